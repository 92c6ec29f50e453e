/*
 * Shows one shop item's detail page: onCreate binds the views, then posts a "detail" request for
 * the item named by the "id" extra. A successful response is stored under a per-item key before
 * parsing, and a failed request rebuilds the page from that stored JSON. setThread parses the
 * response, appends picture URLs, calls setView to build the looping image pager and its dots,
 * then fills the item object and text fields. Clicks change a quantity kept between 1 and 10, open
 * other pages, dial a stored phone or post a "car" request that redraws the cart icon. In both
 * responses state "4" shows the message, then after two seconds opens RegistActivity, calls
 * Futil.clearValues and Sysapplication exit.
 */
package com.sellenex.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.activity.AboutActivity;
import com.sellenex.activity.ShangpinpingjiaActivity;
import com.sellenex.activity.ShengchengdingdanActivity;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;
import com.sellenex.alnera.httptools.LoadNetImageView;

import item.ShangchengDetailItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShangchengDetailActivity extends Activity implements
		View.OnClickListener {
	private LinearLayout back;
	private android.content.Intent intent;
	private Context context;
	private TextView shichangjia,price,shangjia,title;//商场价格，会员价格，商家
	private RelativeLayout shangpinjieshao;// 商品介绍
	private RelativeLayout shangpinpingjia;// 商品评价
	private RelativeLayout shangpinzixun;// 商品资讯
	
	private String id;
	private int position;
	private ViewPager poster;
	private PagerAdapter pagerAdapter;// 图片适配器
	/**
	 * One pager page view per entry; with more than one URL it holds two wrap copies beyond
	 * img_urls, so its size is n + 2.
	 */
	private ArrayList<LoadNetImageView> imgs = new ArrayList<LoadNetImageView>();
	private ArrayList<String> img_urls = new ArrayList<String>();
	/**
	 * Gets one map per preview picture with the single key "img", filled alongside img_urls.
	 */
	private ArrayList<Map<String, String>> xinwen_datas = new ArrayList<Map<String, String>>();// 预览图片数据
	private ArrayList<RadioButton> radioBtns;// 点容器
	private RadioGroup radiobtnContainer;
	private FrameLayout framelayout;
	private ImageView detail_gouwuche,image_jia,image_jian;
	private TextView lijigoumai,jiarugouwuche,text_num;
	private ShangchengDetailItem item;
	/**
	 * Quantity re-read from text_num on each plus or minus click, so the text field is the real
	 * source of the value.
	 */
	private int num;
	/**
	 * Set in init, so getActivity returns the instance that most recently ran onCreate.
	 */
	private static Activity act;
	private ScrollView shangcheng_detail_scroll;
	/**
	 * Both the detail and add-to-cart requests post here and differ only in their "type"
	 * parameter.
	 */
	private String url=Command.SHOP;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shangchengdetail_activity);
		// Registers this page with the application object, whose exit() is called on state "4".
		Sysapplication.getInstance().addActivity(this);
		// init must run first: it finds the views setListener uses, reads the id xutls sends and
		// creates the adapter setView notifies.
		init();
		setListener();
		xutls();
	}

	@Override
	protected void onResume() {
		// Redraws the cart icon from the "car" value that a successful add-to-cart stores, so
		// returning to this page shows the latest value.
		if(Futil.getValue2(context, "car", 2)!=null){
			Futil.getImageView(Futil.getValue2(context, "car", 2).toString(),
					detail_gouwuche);
		}
		super.onResume();
	}
	private void init() {
		act=this;
		context = this;
		intent = getIntent();
		// This id is sent with both requests and also forms the cache key "shangchengdetail" + id.
		id=intent.getStringExtra("id");
		detail_gouwuche=(ImageView)findViewById(R.id.detail_gouwuche);
		shangcheng_detail_scroll=(ScrollView)findViewById(R.id.shangcheng_detail_scroll);
		title=(TextView)findViewById(R.id.title);
		shangjia=(TextView)findViewById(R.id.shangjia);
		price=(TextView)findViewById(R.id.price);
		shichangjia=(TextView)findViewById(R.id.shichangjia);
		shangpinjieshao=(RelativeLayout)findViewById(R.id.shangpinjieshao);
		shangpinpingjia=(RelativeLayout)findViewById(R.id.shangpinpingjia);
		shangpinzixun=(RelativeLayout)findViewById(R.id.shangpinzixun);
		back=(LinearLayout)findViewById(R.id.back);
		image_jia=(ImageView)findViewById(R.id.imageview_jia);
		image_jian=(ImageView)findViewById(R.id.imageview_jian);
		text_num=(TextView)findViewById(R.id.text_num);
		lijigoumai=(TextView)findViewById(R.id.lijigoumai);
		jiarugouwuche=(TextView)findViewById(R.id.jiarugouwuche);
		
		radioBtns = new ArrayList<RadioButton>();
		radiobtnContainer = (RadioGroup) findViewById(R.id.radio_container);
		poster = (ViewPager) findViewById(R.id.poster);
		
		framelayout = (FrameLayout) findViewById(R.id.framelayout);
		DisplayMetrics detrics = new DisplayMetrics();
		detrics = context.getResources().getDisplayMetrics();
		int widthPixcel = detrics.widthPixels;// 获取手机像素宽度  
        int heightPixels = detrics.heightPixels;// 获取手机像素高度
        
        // Makes the picture frame square at the screen width, so a 1080-pixel-wide screen gives a
        // 1080 by 1080 frame.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthPixcel, widthPixcel);// 宽度和高度都设为手机分辨率宽度
		framelayout.setLayoutParams(params);

		// 适配器
		pagerAdapter = new PagerAdapter() {
			@Override
			public void destroyItem(ViewGroup container, int position,// 页卡销毁
					Object object) {
				// Pages are the prebuilt views in imgs, so removing by position just detaches the
				// view for later reuse.
				container.removeView(imgs.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {// 建立页卡
				// The view must have no parent here; the pager detaches it through destroyItem
				// before the same page is instantiated again.
				container.addView(imgs.get(position));
				return imgs.get(position);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {// 判断是否由对象生成页卡
				return view == object;
			}

			// With n > 1 URLs the count is n + 2 including wrap copies; otherwise it is 0 or 1,
			// and it stays 0 until setView fills imgs.
			@Override
			public int getCount() {// 返回页卡总数
				// 当图片大于1时，执行无限循环
				return img_urls.size() > 1 ? imgs.size() : img_urls.size();
			}
		};
		poster.setAdapter(pagerAdapter); 

	}

	/**
	 * For n > 1 urls imgs becomes [last, 0..n-1, first], so 3 urls give 5 pages: page 0 copies
	 * url 2 and page 4 copies url 0. One url gives one page, and no url no page.
	 */
	public final void setView() {
		// 图片数量大于1时，首尾各多加一张，实现循环轮播
		if (img_urls.size() > 1) {
			// 将最后一个图片位置，添加到第一个位置上，起到循环作用
			LoadNetImageView img = new LoadNetImageView(context);
			// Wrap copy of the last URL, placed at page 0.
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setImageUrl(context, img_urls.get(img_urls.size() - 1));
			Log.v("TAG", "666"+img_urls.get(img_urls.size() - 1));
			// Next, the loop adds one page per URL in order, at pages 1 through n.
			imgs.add(img);
			// 循环添加图片
			for (int i = 0; i < img_urls.size(); i++) {
				// 确保点索引是0,1,2
				int mi = (i) % img_urls.size();
				img = new LoadNetImageView(context);
				img.setScaleType(ImageView.ScaleType.FIT_CENTER);
				img.setImageUrl(context, img_urls.get(i % img_urls.size()));
				Log.v("TAG", "666"+img_urls.get(i % img_urls.size()));
				imgs.add(img);
			}
			img = new LoadNetImageView(context);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setImageUrl(context, img_urls.get(0));
			// Wrap copy of the first URL, placed at page n + 1.
			imgs.add(img);
		} else if (img_urls.size() == 1) {
			// 单图片显示
			LoadNetImageView img = new LoadNetImageView(context);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setImageUrl(context, img_urls.get(0));
			imgs.add(img);
		}

		// getCount reads imgs and img_urls, so the pager must be told their sizes changed before
		// pages are requested.
		pagerAdapter.notifyDataSetChanged();
		// Page 1 is the first real picture when wrap copies exist; with one page the pager clamps
		// this to page 0.
		poster.setCurrentItem(1);// 设置当前图片位置
		// 当滑动图片时，改变点的颜色
		poster.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {// 参数为选择的页卡序号
				// Landing on a wrap copy jumps without animation to the matching real page: with 3
				// URLs, page 0 jumps to page 3 and page 4 jumps to page 1.
				if (img_urls.size() > 1) {// 当图片大于一个时，执行以下操作
					if (arg0 < 1) {// 当第一个图片被选中时
						arg0 = img_urls.size();
						poster.setCurrentItem(arg0, false);// 将选中图片位置转跳到最后一个图片处
						((RadioButton) radiobtnContainer.getChildAt(0))
								.setChecked(true);// 设置第一个按钮被选中
					} else if (arg0 > img_urls.size()) {// 当选中的图片超过总数
						poster.setCurrentItem(1, false);
						arg0 = 1;
						((RadioButton) radiobtnContainer.getChildAt(img_urls.size() - 1))
								.setChecked(true);
					}

				}
				// The dot index is (position - 1) mod dot count, so with 3 dots page 1 checks dot
				// 0 and page 3 checks dot 2.
				position = arg0;
				// 设置点的选中状态
				if (radioBtns.size() > 1) {// 当点容器大于1时才执行点的选中设置
					// 先全部设为未被选中
					for (int i = 0; i < radiobtnContainer.getChildCount(); i++) {
						((RadioButton)radiobtnContainer.getChildAt(0)).setChecked(false);
					}
					// 再设置索引点被选中
					((RadioButton) radiobtnContainer
							.getChildAt(((position - 1) % radioBtns.size())))
							.setChecked(true);

				}

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});

		// Dots are added only for more than one picture, each 30 by 30 pixels with 30-pixel
		// margins and not clickable, with the first checked at start.
		if (img_urls.size() > 1) {
			// 依次添加轮盘点
			for (int i = 0; i < img_urls.size(); i++) {
				RadioButton r = new RadioButton(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						30,
						30);
				params.setMargins(30, 30, 30, 30);
				r.setButtonDrawable(R.drawable.radiobtn_bg);
				r.setLayoutParams(params);
				r.setClickable(false);// 设置点不可对其点击
				if (i == 0)// 第一个点为被选中状态
				{
					r.setChecked(true);
				}
				radioBtns.add(r);
				radiobtnContainer.addView(r);// 将按钮加入到容器中
			}

		}

	}
	private void setListener() {
		detail_gouwuche.setOnClickListener(this);
		shangpinjieshao.setOnClickListener(this);
		shangpinpingjia.setOnClickListener(this);
		shangpinzixun.setOnClickListener(this);
		back.setOnClickListener(this);
		image_jia.setOnClickListener(this);
		image_jian.setOnClickListener(this);
		lijigoumai.setOnClickListener(this);
		jiarugouwuche.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.imageview_jian:
			// The field text must parse as an integer; minus stops at 1, so 1 stays 1 and 4
			// becomes 3.
			num=Integer.parseInt(text_num.getText().toString());
			if(num>1){
				num--;
			}
			text_num.setText(num+"");
			break;
		case R.id.imageview_jia:
			num=Integer.parseInt(text_num.getText().toString());
			// Plus stops at 10, so 10 stays 10 and 9 becomes 10.
			if(num<10){
				num++;
			}
			text_num.setText(num+"");
			break;
		case R.id.detail_gouwuche:
			intent=new Intent(context, GouwucheActivity.class);
			startActivity(intent);
			break;
		case R.id.lijigoumai:
			intent = new Intent(context, ShengchengdingdanActivity.class);
			intent.putExtra("type", 0);
			// item is created only when a state "1" detail response is parsed in setThread.
			intent.putExtra("item", item);
			intent.putExtra("num", text_num.getText().toString());
			startActivity(intent);
			break;
		case R.id.jiarugouwuche:
			xutls_jiarugouwuche();
			break;
		case R.id.shangpinjieshao:
			// Pages without an intro URL show a message instead of opening AboutActivity.
			if(item.getWp_intro()==null){
				Futil.setMessage(context, "暂无介绍");
				return;
			}
			intent = new Intent(context, AboutActivity.class);
			intent.putExtra("url", item.getWp_intro());
			// AboutActivity receives the intro URL plus the integer 1 under "id".
			intent.putExtra("id", 1);
			startActivity(intent);
			break;
		case R.id.shangpinpingjia:
			intent = new Intent(context, ShangpinpingjiaActivity.class);
			intent.putExtra("id", id);
			startActivity(intent);
			break;
		case R.id.shangpinzixun:
			// The phone comes from the single "detail_phone" entry that setThread saves, so it is
			// the one from the most recently parsed detail response.
			if(Futil.getValue(context, "detail_phone", 2)!=null){
				intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+Futil.getValue(context, "detail_phone", 2).toString()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}else{
				Futil.setMessage(context, "暂无商家手机");
			}
			break;
		}
	}

	public void xutls(){
		HashMap<String, String> params = new HashMap<String, String>();
		// "detail" tells the shared URL to return this item's data.
		params.put("type", "detail");
		params.put("id", id);
		// 添加其他参数
		AddStableParams.addStableParams(params);
		params.put(Command.MEMBER_ID, Futil.getValue(context,
				Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY, Futil.getValue(context,
				Command.SESSION_KEY, 2).toString());
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
			@Override
			public void onSuccessed(JSONObject result) {
				// The raw response is kept under "shangchengdetail" and the id before it is parsed.
				Futil.saveValue(context, "shangchengdetail"+id, result.toString(), 2);
				setThread(result);
			}

			@Override
			public void onFailed(HttpException error, String msg) {
				// On network failure the page is built from the JSON stored for this item;
				// unparsable text leaves the page unchanged.
				JSONObject result=null;
				try {
					result=new JSONObject(Futil.getValue(context, "shangchengdetail"+id, 2).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(result!=null){
					setThread(result);
				}
			}
		}).getHttpHandler();
	}
	public void setThread(JSONObject result) {
		try {
			Log.v("TAG", "测试1");
			// A missing "state" or "return_data" throws JSONException, which the final catch logs,
			// leaving the page unchanged.
			String state = result.getString("state");
			if (state.equals("1")) {
				JSONObject json2 = result.getJSONObject("return_data");
				// Each preview_pic entry must hold an "img" string; its URLs are appended, so
				// repeat calls add more pages and dots.
				JSONArray array2 = json2.getJSONArray("preview_pic");
				for (int j = 0; j < array2.length(); j++) {
					Map<String, String> map = new HashMap<String, String>();
					JSONObject json3 = array2.getJSONObject(j);
					String img = json3.getString("img");
					map.put("img", img);
					xinwen_datas.add(map);
					img_urls.add(img);
				}
				// Pictures are set up before the item fields are read, so a missing field such as
				// "phone" leaves the pictures shown while the text stays unset and the scroll view
				// stays in its earlier state.
				setView();//设置图片
				item=new ShangchengDetailItem();
				String goods_id=json2.getString("goods_id");
				String goods_name=json2.getString("goods_name");
				String goods_price=json2.getString("goods_price");
				String goods_des=json2.getString("goods_des");
				String addtime=json2.getString("addtime");
				String market_price=json2.getString("market_price");
				String businessman=json2.getString("businessman");
				String tran_expenses=json2.getString("tran_expenses");
				String preferential=json2.getString("preferential");
				String intro=json2.getString("intro");
				String phone=json2.getString("phone");
				String wp_intro=json2.getString("wp_intro");
				// Saved globally for the call button, not under this item's id.
				Futil.saveValue(context, "detail_phone", phone, 2);
				item.setIntro(intro);
				item.setWp_intro(wp_intro);
				item.setGoods_id(goods_id);
				item.setAddtime(addtime);
				item.setBusinessman(businessman);
				item.setGoods_des(goods_des);
				item.setGoods_name(goods_name);
				item.setGoods_price(goods_price);
				item.setMarket_price(market_price);
				item.setTran_expenses(tran_expenses);
				item.setPreferential(preferential);
				
				//设置内容
				shangjia.setText("商家:\t"+businessman);
				title.setText(goods_name);
				price.setText("￥"+goods_price);
				shichangjia.setText("\t\t\t市场价:￥"+market_price);
				
				// Reached only after every field above parsed, so the content appears all at once.
				shangcheng_detail_scroll.setVisibility(View.VISIBLE);
			} else if (state.equals("4")) {
				String return_data = result.getString("return_data");
				Futil.setMessage(context, return_data);
				Handler handlerpost = new Handler();
				handlerpost.postDelayed(new Runnable() {
					public void run() {
						intent = new Intent(context, RegistActivity.class);
						startActivity(intent);
						Futil.clearValues(context);
						Sysapplication.getInstance().exit();
					}
				}, 2000);
			} else {
				// Any other state shows the server's return_data text as the message.
				String return_data = result.getString("return_data");
				Futil.setMessage(context, return_data);
			}

		} catch (JSONException e2) {
			e2.printStackTrace();
		}
	}
	public void xutls_jiarugouwuche(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "car");
		params.put("id", id);
		// The quantity sent is the current text of the counter, already kept between 1 and 10 by
		// the click handlers.
		params.put("goods_num", text_num.getText().toString());
		// 添加其他参数
		AddStableParams.addStableParams(params);
		params.put(Command.MEMBER_ID, Futil.getValue(context,
				Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY, Futil.getValue(context,
				Command.SESSION_KEY, 2).toString());
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
			@Override
			public void onSuccessed(JSONObject result) {
				try {
					String state = result.getString("state");
					if (state.equals("1")) {
					 // The "car" value is stored with saveValue2 and drawn on the cart icon at
					 // once; onResume reads the same key later.
					 String car=result.getString("car");
					 Futil.saveValue2(context, "car", car, 2);
					 Futil.getImageView(Futil.getValue2(context, "car", 2).toString(), detail_gouwuche);
					 Futil.setMessage(context, result.getString("return_data"));
					} else if (state.equals("4")) {
						String return_data = result.getString("return_data");
						Futil.setMessage(context, return_data);
						Handler handlerpost = new Handler();
						handlerpost.postDelayed(new Runnable() {
							public void run() {
								intent = new Intent(context, RegistActivity.class);
								startActivity(intent);
								Futil.clearValues(context);
								Sysapplication.getInstance().exit();
							}
						}, 2000);
					} else {
						String return_data = result.getString("return_data");
						Futil.setMessage(context, return_data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(HttpException error, String msg) {
				// A failed add-to-cart request only shows a message; no stored data is used here.
				Futil.setMessage(context, "暂无网络");
			}
		}).getHttpHandler();
	}
	/**
	 * Returns the static act field, which is null until some instance has run init.
	 */
	public static Activity getActivity(){
		return act;
	}

}
