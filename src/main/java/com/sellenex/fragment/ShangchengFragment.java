/*
 * Shop home screen. A POST request sends the page number plus member id and session key, and each
 * reply is rendered by setThread. A successful reply is cached as text, and a failed request
 * renders that cached copy instead. State "1" fills a looping image carousel (first load only),
 * two category shortcut images, and a list of categories with their goods. State "4" sends the
 * user to registration and finishes the host. Other states hide the shop controls. Pull-down
 * reloads page 1 without rebuilding the carousel, while pull-up only ends the refresh with a
 * message.
 */
package com.sellenex.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.sellenex.activity.ChanpinSousuoActivity;
import com.sellenex.activity.ClassifyActivity;
import com.sellenex.activity.HomeActivity;
import com.sellenex.activity.SecondFenleiActivity;
import com.sellenex.activity.WodedingdanActivity;
import com.sellenex.activity.XieyiActivity;
import com.sellenex.adapter.ShangchengListAdapter;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.shopping.GouwucheActivity;
import com.sellenex.shopping.ShangchengDetailActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.sellenex.utils.SetViewHeight;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;
import com.sellenex.alnera.httptools.LoadNetImageView;

import item.ShangchengshouyeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShangchengFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
	private Context context;
	private View view;
	private Intent intent;
	private EditText shangcheng_search;
	private ImageView gouwuche;
	private ImageView gerenzhongxin;
	private ListView shangcheng_listview;
	private List<ShangchengshouyeItem> datas;
	private PullToRefreshScrollView shangcheng_scrollView;
	private ImageView slidingmenu;
	private LoadNetImageView img_left;
	private LoadNetImageView img_right;

	private List<Map<String, String>> datas_img;
	private List<Map<String, String>> datas1;
	private Map<String, String> map1;
	private Map<String, String> map2;
	private List<Map<String, String>> datas2;
	private List<List<Map<String, String>>> datas2_2;
	private ShangchengListAdapter adapter2;
	private ImageView produce_fragment_search;
	private TextView empty_shangchengdetail;

	private FrameLayout fr;// 轮播图
	private ViewPager poster;
	private PagerAdapter pagerAdapter;
	/**
	 * Pages of the ViewPager. With n > 1 carousel images it holds n + 2 views: a copy of the last
	 * image, the n images, then a copy of the first.
	 */
	private ArrayList<LoadNetImageView> imgs = new ArrayList<LoadNetImageView>();
	private ArrayList<String> img_urls = new ArrayList<String>();
	private LinearLayout fs;
	private LinearLayout my_ticket_charge;
	private int position;
	private RadioGroup radiobtnContainer;
	private ArrayList<RadioButton> radioBtns;
	/**
	 * Kept in step with img_urls: entry j holds the link opened when the carousel view for image j
	 * is tapped.
	 */
	private ArrayList<Map<String, String>> xinwen_datas=new ArrayList<Map<String,String>>();

	private String url = Command.SHOP;
	private int page_total = 0;// 记录返回的总页数、
	private int dpage = 1;// 请求最新资讯页
	private boolean next = false;// true 向下加载更多
	/**
	 * False until the first pull-down. While false, carousel data is appended and setView may run;
	 * after that, reloads leave the carousel as it is.
	 */
	private boolean viewp=false;

	@SuppressLint("InflateParams") 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// As in the settings screen, the view is inflated once and the first request starts then.
		// It is detached from any earlier parent because a view can have only one.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.shangcheng_fragment, null);
			init();
			setListener();
			xutls();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the cart image from the "car" value that setThread stores on each successful load.
		Futil.getImageView(Futil.getValue2(context, "car", 2).toString(),
				gouwuche);
	}

	private void init() {
		context = getActivity();

		datas_img = new ArrayList<Map<String, String>>();
		datas1 = new ArrayList<Map<String, String>>();
		datas2_2 = new ArrayList<List<Map<String, String>>>();
		datas = new ArrayList<ShangchengshouyeItem>();
		radioBtns = new ArrayList<RadioButton>();
		shangcheng_listview = (ListView) view
				.findViewById(R.id.shangcheng_listview);
		empty_shangchengdetail = (TextView) view
				.findViewById(R.id.empty_shangchengdetail);
		img_left = (LoadNetImageView) view.findViewById(R.id.img_left);
		img_right = (LoadNetImageView) view.findViewById(R.id.img_right);
		gerenzhongxin = (ImageView) view.findViewById(R.id.gerenzhongxin);
		shangcheng_scrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.shangcheng_scrollView);
		// BOTH enables pull-down and pull-up. These reach onPullDownToRefresh and
		// onPullUpToRefresh through the listener set on the next line.
		shangcheng_scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		shangcheng_scrollView.setOnRefreshListener(this);
		shangcheng_scrollView.setFocusable(true);
		fr = (FrameLayout) view.findViewById(R.id.fr);
		my_ticket_charge = (LinearLayout) view
				.findViewById(R.id.my_ticket_charge);
		fs = (LinearLayout) view.findViewById(R.id.fs);
		shangcheng_search = (EditText) view
				.findViewById(R.id.shangcheng_search);
		produce_fragment_search = (ImageView) view
				.findViewById(R.id.produce_fragment_search);
		gouwuche = (ImageView) view.findViewById(R.id.gouwuche);
		radiobtnContainer = (RadioGroup) view.findViewById(R.id.radio_container);
		slidingmenu = (ImageView) view.findViewById(R.id.shangcheng_imageview);

		poster = (ViewPager) view.findViewById(R.id.poster);
		// The page objects are the views themselves, so isViewFromObject is an identity check.
		// getCount follows imgs, which is why setView calls notifyDataSetChanged after filling it.
		pagerAdapter = new PagerAdapter() {
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(imgs.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(imgs.get(position));
				return imgs.get(position);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return imgs.size();
			}
		};
		poster.setAdapter(pagerAdapter);
	}

	private void setListener() {
		gerenzhongxin.setOnClickListener(this);
		produce_fragment_search.setOnClickListener(this);
		gouwuche.setOnClickListener(this);
		slidingmenu.setOnClickListener(this);
		img_left.setOnClickListener(this);
		img_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.produce_fragment_search:// 搜索
			// An empty search box shows a prompt instead of opening the search screen.
			if (shangcheng_search.getText().toString().length() == 0) {
				Futil.setMessage(context, "请输入你想要搜索的商品");
			} else {
				intent = new Intent(context, ChanpinSousuoActivity.class);
				intent.putExtra("search", shangcheng_search.getText()
						.toString());
				startActivity(intent);
			}
			break;
		case R.id.shangcheng_imageview:// 二级分类
			intent = new Intent(context, ClassifyActivity.class);
			startActivity(intent);
			break;
		case R.id.gouwuche:// 购物车
			intent = new Intent(context, GouwucheActivity.class);
			startActivity(intent);
			break;
		case R.id.gerenzhongxin:// 我的订单
			intent = new Intent(context, WodedingdanActivity.class);
			startActivity(intent);
			break;
		case R.id.img_left:
			if (datas_img.size() < 1) {
				break;
			}
			intent = new Intent(context, SecondFenleiActivity.class);
			// Requires loaded category data: entry 0 backs the left shortcut and entry 1 backs the
			// right one. Before that, a tap does nothing.
			intent.putExtra("id",  datas_img.get(0).get("callback"));
			for(int i = 0; i < datas_img.size(); i++)
			{
				Log.v("TAG", "callback--->" + datas_img.get(i).get("callback"));
			}
			intent.putExtra("rq", "shortcut");
			startActivity(intent);
			break;
		case R.id.img_right:
			if (datas_img.size() < 2) {
				break;
			}
			intent = new Intent(context, SecondFenleiActivity.class);
			intent.putExtra("id",  datas_img.get(1).get("callback"));
			Log.v("TAG", "callback--->" + datas_img.get(1).get("callback"));
			intent.putExtra("rq", "shortcut");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the detail screen with the id of the entry at the tapped position in datas.
		intent = new Intent(context, ShangchengDetailActivity.class);
		intent.putExtra("id", datas.get(position).getId());
		startActivity(intent);
	}

	// 数据
	public void xutls() {
		HashMap<String, String> params = new HashMap<String, String>();
		// rq=1 is added only when next is true. The fixed parameters from AddStableParams, then
		// the member id and session key read from storage, follow the page number.
		if (next == true) {// 向上拉动
			params.put("rq", "1");
		}
		params.put("page", dpage + "");
		AddStableParams.addStableParams(params);
		params.put(Command.MEMBER_ID,
				Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY,
				Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {

			@Override
			public void onSuccessed(JSONObject result) {
				// The raw reply is cached under "shangchengfragment" before rendering, so a later
				// failure can render this copy.
				Futil.saveValue(context, "shangchengfragment", result
						.toString(), 2);
				setThread(result);

			}

			@Override
			public void onFailed(HttpException error, String msg) {
				// 请求失败时使用缓存的数据
				JSONObject result = null;
				try {
					result = new JSONObject(Futil.getValue(context,
							"shangchengfragment", 2).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (result != null) {
					setThread(result);
				} else {
					shangcheng_scrollView.onRefreshComplete();
				}
			}
		}).getHttpHandler();
	}

	public void setThread(JSONObject result) {
		try {
			// Stopping the refresh indicator first ends it whichever branch follows.
			shangcheng_scrollView.onRefreshComplete();
			// Shows the last-page message only when a total is known (above 0) and the requested
			// page is past it.
			if (page_total > 0 && page_total < dpage) {
				Futil.setMessage(context, "已达到最后一页");
			} else {
				String state = result.getString("state");
				if (state.equals("1")) {
					String car = result.getString("car");
					Futil.saveValue2(context, "car", car, 2);
					Futil.getImageView(Futil.getValue2(context, "car", 2)
							.toString(), gouwuche);
					JSONObject data = result.getJSONObject("return_data");

					// Carousel entries are appended, not replaced, so this runs only while viewp
					// is false, before any pull-down.
					if (viewp==false) {
						JSONArray array2 = data.getJSONArray("scrollPic");
						for (int j = 0; j < array2.length(); j++) {
							Map<String, String> map = new HashMap<String, String>();
							JSONObject object2 = array2.getJSONObject(j);
							String url = object2.getString("url");// 最新资讯url
							String img = object2.getString("img");// 最新资讯img
							map.put("url", url);
							map.put("img", img);
							xinwen_datas.add(map);
							img_urls.add(img);
						}
					}
					// 图片
					JSONArray array3 = data.getJSONArray("category");
					// Entries are replaced on every load, so index 0 and 1 point at the latest
					// categories.
					datas_img.clear();
					for (int i = 0; i < array3.length(); i++) {
						Map<String, String> map = new HashMap<String, String>();
						String img = array3.getJSONObject(i).getString("img");
						String callback = array3.getJSONObject(i).getString(
								"callback");

						map.put("img", img);
						map.put("callback", callback);
						datas_img.add(map);
					}
					img_left.setImageUrl(context, datas_img.get(0).get("img"));
					img_right.setImageUrl(context, datas_img.get(1).get("img"));

					JSONArray array = data.getJSONArray("goodsInfo");

					// Each goodsInfo entry adds one category map to datas1 and its goods list at
					// the same index in datas2_2. For example, categories with 3 and 1 goods give
					// datas1 of size 2 and datas2_2 sizes [3, 1].
					datas1.clear();
					datas2_2.clear();
					for (int i = 0; i < array.length(); i++) {
						map1 = new HashMap<String, String>();
						datas2 = new ArrayList<Map<String, String>>();

						String cat_id = array.getJSONObject(i).getString(
								"cat_id");
						String cat_name = array.getJSONObject(i).getString(
								"cat_name");

						map1.put("cat_id", cat_id);
						map1.put("cat_name", cat_name);
						datas1.add(map1);
						
						JSONArray array2 = array.getJSONObject(i).getJSONArray(
								"goods");
						for (int j = 0; j < array2.length(); j++) {
							map2 = new HashMap<String, String>();

							String id = array2.getJSONObject(j).getString("id");
							String goods_img = array2.getJSONObject(j)
									.getString("goods_img");
							String goods_name = array2.getJSONObject(j)
									.getString("goods_name");
							String goods_price = array2.getJSONObject(j)
									.getString("goods_price");

							map2.put("id", id);
							map2.put("goods_img", goods_img);
							map2.put("goods_name", goods_name);
							map2.put("goods_price", goods_price);
							datas2.add(map2);
						}
						datas2_2.add(datas2);
					}
					adapter2 = new ShangchengListAdapter(context, datas1,
							datas2_2);
					shangcheng_listview.setAdapter(adapter2);
					// The list sits inside a scroll view, so its height is set from its rows to
					// show them all.
					SetViewHeight.setListViewHeightBasedOnChildren(shangcheng_listview);
					adapter2.notifyDataSetChanged();
					// 轮播图
					if (dpage == 1) {// 如果是第一页刷新
						if(viewp==false){
							setView();
						}
						
					}
				} else if(state.equals("4"))
				{
					Futil.setMessage(context, result.getString("return_data"));
					intent = new Intent(context, RegistActivity.class);
					startActivity(intent);
					// The cast assumes the host is HomeActivity. The host is finished only if it
					// is still attached and not already finishing.
					HomeActivity act = (HomeActivity) getActivity();
					if (act != null && !act.isFinishing()) {
						act.finish();
					}
				}else {
					// Any state other than "1" or "4" hides the menu, order and cart buttons and
					// the scroll content, and shows the empty text.
					slidingmenu.setVisibility(View.GONE);
					gerenzhongxin.setVisibility(View.GONE);
					gouwuche.setVisibility(View.GONE);
					empty_shangchengdetail.setVisibility(View.VISIBLE);
					shangcheng_scrollView.setVisibility(View.GONE);
					Futil.setMessage(context, result.getString("return_data"));

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	//轮播图
	public void setView() {
		// With images A, B, C, imgs becomes [C, A, B, C, A] and page 1 (A) is shown first. Only
		// the middle views get click listeners, with view i opening xinwen_datas entry i. A single
		// image gets one view and no wrap copies.
		if (img_urls.size() > 1) {
			LoadNetImageView firstImg = new LoadNetImageView(context);
			firstImg.setImageUrl(context, img_urls.get(img_urls.size() - 1));
			imgs.add(firstImg);
			for (int i = 0; i < img_urls.size(); i++) {
				final int index = (i) % img_urls.size();
				LoadNetImageView img = new LoadNetImageView(context);
				img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				img.setImageUrl(context, img_urls.get((i) % img_urls.size()));
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						intent = new Intent(context, XieyiActivity.class);
						intent.putExtra("id", 6);
						intent.putExtra("url", xinwen_datas.get(index).get("url"));
						startActivity(intent);
					}
				});
				imgs.add(img);
			}
			LoadNetImageView lastImg = new LoadNetImageView(context);
			lastImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			lastImg.setImageUrl(context, img_urls.get(0));
			Log.v("TAG", "666"+img_urls.get(0));
			imgs.add(lastImg);
		} else if (img_urls.size() == 1) {
			LoadNetImageView img = new LoadNetImageView(context);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setImageUrl(context, img_urls.get(0));
			imgs.add(img);
		}
		pagerAdapter.notifyDataSetChanged();
		poster.setCurrentItem(1);
		
		poster.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				// Wrap-around: landing on page 0 jumps without animation to page n (the real last
				// image), and landing past n jumps to page 1. With n = 3, page 4 becomes page 1.
				if (img_urls.size() > 1) {
					if (arg0 < 1) {
						arg0 = img_urls.size();
						poster.setCurrentItem(arg0, false);
						((RadioButton) radiobtnContainer.getChildAt(0))
								.setChecked(true);
					} else if (arg0 > img_urls.size()) {
						poster.setCurrentItem(1, false);
						arg0 = 1;
						((RadioButton) radiobtnContainer.getChildAt(img_urls
								.size() - 1)).setChecked(true);
					}
				}
				position = arg0;
				Log.v("TAG", "position---"+arg0);
				// The indicator checked is (position - 1) % n, so pages 1 to 3 check buttons 0 to
				// 2.
				if (radioBtns.size() > 1) {
					for (int i = 0; i < radiobtnContainer.getChildCount(); i++) {
						RadioButton rb_over = (RadioButton) radiobtnContainer.getChildAt(0);
						rb_over.setChecked(false);
					}
					RadioButton r = (RadioButton) radiobtnContainer
							.getChildAt((position-1) % radioBtns.size());
					r.setChecked(true);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
			
		// One indicator is added per image, only when there is more than one. Each is 30 px square
		// with 30 px margins, cannot be tapped, and the first one starts checked.
		if (img_urls.size() > 1) {
			for (int i = 0; i < img_urls.size(); i++) {
				RadioButton r = new RadioButton(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						30, 30);
				params.setMargins(30, 30, 30, 30);
				r.setButtonDrawable(R.drawable.radiobtn_bg);
				r.setLayoutParams(params);
				r.setClickable(false);
				if (i == 0) {
					r.setChecked(true);
				}
				radioBtns.add(r);
				radiobtnContainer.addView(r);
			}
		}

	}

	/***
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Resets to page 1 and sets viewp, so the reload refreshes the shortcuts and goods but
		// does not append to or rebuild the carousel.
		next = false;
		viewp=true;
		dpage = 1;
		xutls();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// No request is made: the indicator is closed at once and a no-more-data message is shown.
		shangcheng_scrollView.onRefreshComplete();
		Futil.setMessage(context, "暂无更多数据");
	}
}
