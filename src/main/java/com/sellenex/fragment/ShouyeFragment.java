/*
 * Builds a home screen with a looping banner of notice images, a pull-to-refresh grid of paged
 * notices, and buttons that open other screens. onCreateView inflates the layout only once and
 * then calls init, setListener, xutls2 (notice list) and xutls (banner and version data), in that
 * order. Each response is cached under its own key, and a failed request falls back to parsing
 * that cached copy. setThread fills the banner lists and calls setView, which builds pages and
 * dots and starts a thread that posts to handler every three seconds to move the pager.
 */
package com.sellenex.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lidroid.xutils.exception.HttpException;
import com.sellenex.activity.GonggaoDetailActivity;
import com.sellenex.activity.GonggaoListActivity;
import com.sellenex.activity.HomeActivity;
import com.sellenex.activity.PinglunActivity;
import com.sellenex.adapter.Shouye1Adapter;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.sellenex.utils.SetViewHeight;
import com.sellenex.view.MyGridView_shouye;
import com.sellenex.wuye.BianminfuwuActivity;
import com.sellenex.wuye.Bianminfuwu_lianxiActivity;
import com.sellenex.wuye.CommunityActivity;
import com.sellenex.wuye.HomeLeaseActivity;
import com.sellenex.wuye.HomeLeaseActivity2;
import com.sellenex.wuye.MoneyQueryActivity;
import com.sellenex.wuye.MoneyQueryBiaozhunActivity;
import com.sellenex.wuye.RushiweixiuActivity;
import com.sellenex.wuye.ShequluntanActivity;
import com.sellenex.wuye.ShequluntanListActivity;
import com.sellenex.wuye.XinxizixunActivity;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;
import com.sellenex.alnera.httptools.LoadNetImageView;

import item.ShouyeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is registered in setListener and init as the click, grid-item and pull-to-refresh
 * listener. Its ViewPager callbacks are separate from the anonymous listener that setView installs
 * on poster.
 */
public class ShouyeFragment extends Fragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		AdapterView.OnItemClickListener ,PullToRefreshBase.OnRefreshListener2<ScrollView>{

	private Context context;
	private Intent intent;
	private View view;
	private PullToRefreshScrollView scrollView;
	private ImageView qiandao ,openslidingmenu,shouye_taolun;

	private float density;

	/** 十二个按钮 */
	private ImageButton button1, button2, button3, button4, button5, button6,button7,
	button8,button9,button10,button11,button12;
	/** 文本 */
	private TextView type;
	private CustomView moveImageView, ImageView01;
	private MyGridView_shouye shouye_gridView;
	
	/** ViewPager滚动到哪页的标识 */
	private int position;
	private ViewPager poster;
	private PagerAdapter pagerAdapter;
	private List<ImageView> viewList;
	private RadioGroup radiobtnContainer;
	private ArrayList<RadioButton> radioBtns;
	private LinearLayout huodongzhaoji,rediantaolun,yihaigonggao;

	/**
	 * Set at the first idle state on item 3, and consumed at the next one.
	 */
	private boolean toNext = false;

	/**
	 * Appended in step with xinwen_datas by setThread, so index i in both lists describes the same
	 * notice; the banner click handlers depend on that.
	 */
	private ArrayList<String> img_urls = new ArrayList<String>();// 公用的图片链接
	private ArrayList<Map<String, String>> xinwen_datas = new ArrayList<Map<String, String>>();// 公用的新闻数据
	/** 轮播图的图片控件 */
	private ArrayList<LoadNetImageView> imgs = new ArrayList<LoadNetImageView>();

	/**
	 * Grid rows. A pull-down replaces this list, and each page response appends to it, so page 2's
	 * items follow page 1's.
	 */
	private List<ShouyeItem> datas;
	private Shouye1Adapter adapter;
	
	/** ViewPager循环滚动的handler */
	private Handler handler = new Handler() {
		// msg.what is ignored. Each message advances the position field and shows that page.
		public void handleMessage(Message msg) {
			position++;
			poster.setCurrentItem(position);
		};
	};
	private Thread thread,thread_cq;
	
	/**
	 * Holds the id of the last list item parsed by setThread2.
	 */
	private String ids = null;
	/**签到*/
	private String url_qiandao = Command.QIANDAO;
	private String android_url;
	private String url = Command.NOTICE;
	/**
	 * Volatile because the scroll thread reads it and onDestroy writes it on another thread.
	 * Setting it false ends the loop after the current sleep.
	 */
	private volatile boolean flag = true;
	/**
	 * Page number sent as dpage. It starts at 1, goes up on pull-up, and goes back down when that
	 * request fails.
	 */
	private int dpage = 1;
	/**
	 * Taken from the last successful list response. While it is 0 the last-page check in
	 * setThread2 is skipped.
	 */
	private int page_total = 0 ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view outlives repeated onCreateView calls, so inflation, listener setup and both initial
		// requests happen only the first time.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.shouye_fragment, null);
			// 初始化方法
			init();
			// 设置监听器
			setListener();

			xutls2();
			
			xutls();
			
		}
		//去掉重复的view
		ViewGroup root = (ViewGroup) view.getParent();
		// A reused view can still be attached to its old parent. Android throws
		// IllegalStateException when a view that already has a parent is added again, so it is
		// detached first.
		if (root != null) {
			root.removeView(view);
		}
		return view;
	}

	/**
	 * Must run after init, because it uses the views and the context that init assigns.
	 */
	private void setListener() {
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		button4.setOnClickListener(this);
		button5.setOnClickListener(this);
		button6.setOnClickListener(this);
		button7.setOnClickListener(this);
		button8.setOnClickListener(this);
		button9.setOnClickListener(this);
		button10.setOnClickListener(this);
		button11.setOnClickListener(this);
		button12.setOnClickListener(this);
		shouye_taolun.setOnClickListener(this);
		qiandao.setOnClickListener(this);
		openslidingmenu.setOnClickListener(this);
		huodongzhaoji.setOnClickListener(this);
		yihaigonggao.setOnClickListener(this);
		rediantaolun.setOnClickListener(this);
		shouye_gridView.setOnItemClickListener(this);	
		
		// Created before xutls2 is called from onCreateView, so setThread2 always has a list to
		// append to.
		datas = new ArrayList<ShouyeItem>();
		// 获取屏幕密度
		DisplayMetrics detrics = context.getResources().getDisplayMetrics();
		density = detrics.density;

		// The host must be a HomeActivity, or this cast throws ClassCastException.
		HomeActivity act = (HomeActivity)getActivity();
		SlidingMenu menu=act.getSliding();
		menu.addIgnoredView(poster);		
	}

	public void getIntent(){
		}
	
	/**
	 * 初始化方法
	 */
	private void init() {
		
		// Stored once and used for every Intent, message and saved value in this class.
		context = getActivity();
		radioBtns=new ArrayList<RadioButton>();
		
		shouye_taolun = (ImageView) view.findViewById(R.id.shouye_taolun);
		qiandao = (ImageView) view.findViewById(R.id.qiandao);
        //可下拉的scrollView  
        scrollView = (PullToRefreshScrollView)view.findViewById(R.id.scrollview_shouye);
        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(this);
		
		button1 = (ImageButton) view.findViewById(R.id.button1);
		button2 = (ImageButton) view.findViewById(R.id.button2);
		button3 = (ImageButton) view.findViewById(R.id.button3);
		button4 = (ImageButton) view.findViewById(R.id.button4);
		button5 = (ImageButton) view.findViewById(R.id.button5);
		button6 = (ImageButton) view.findViewById(R.id.button6);
		button7 = (ImageButton) view.findViewById(R.id.button7);
		button8 = (ImageButton) view.findViewById(R.id.button8);
		button9 = (ImageButton) view.findViewById(R.id.button9);
		button10 = (ImageButton) view.findViewById(R.id.button10);
		button11 = (ImageButton) view.findViewById(R.id.button11);
		button12 = (ImageButton) view.findViewById(R.id.button12);
		
		openslidingmenu = (ImageView) view.findViewById(R.id.openslidingmenu);
		huodongzhaoji = (LinearLayout) view.findViewById(R.id.huodongzhaoji);
		rediantaolun = (LinearLayout) view.findViewById(R.id.rediantaolun);
		shouye_gridView = (MyGridView_shouye) view.findViewById(R.id.shouye_gridView);
		yihaigonggao = (LinearLayout) view.findViewById(R.id.yihaigonggao);
		
		poster = (ViewPager) view.findViewById(R.id.poster);
		radiobtnContainer = (RadioGroup) view
				.findViewById(R.id.radio_container);
		type = (TextView) view.findViewById(R.id.type);
		
		//向ViewPager中加入View
		pagerAdapter = new PagerAdapter() {
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Removes the same instance that instantiateItem added for this position.
				container.removeView(imgs.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(imgs.get(position));
				return imgs.get(position);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// The key object for each page is the page view itself, so an identity check is
				// enough.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return imgs.size();
			}
		};
		poster.setAdapter(pagerAdapter);
		
		// 轮播图的滑动不触发侧滑菜单
		HomeActivity act = (HomeActivity)getActivity();
		SlidingMenu menu=act.getSliding();
		menu.addIgnoredView(poster);
	}

	/**
	 * news is the pager scroll state, where 0 is SCROLL_STATE_IDLE. At item 3, the first idle
	 * state sets toNext; the next idle state there jumps to item 0 and clears it.
	 */
	@Override
	public void onPageScrollStateChanged(int news) {
		///如果到滑到最后一页，那么滑到第一页的动画，滑到了最后一页的后一页
		position = news;  
		if (toNext && poster.getCurrentItem() == 3 && news == 0) {  
		    position = 0; 
		    poster.setCurrentItem(position);  
		    toNext = false;  
		} 
		///如果到滑到最后一页，那么滑到第一页的动画，滑到了最后一页
		else if (poster.getCurrentItem() == 3 && news == 0) {  
		    toNext = true;  
		}  
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	@Override
	public void onClick(View v) {
		// Each view id starts one screen. The HomeLease screens tell cases apart by an "id" extra.
		switch (v.getId()) {
		case R.id.button2:
			intent = new Intent(context, RushiweixiuActivity.class);
			startActivity(intent);
			break;
		case R.id.button3:
			intent = new Intent(context,GonggaoListActivity.class);
			startActivity(intent);
			break;
		case R.id.button1:
			intent = new Intent(context,MoneyQueryActivity.class);
			startActivity(intent);
			break;
		case R.id.button4:
			intent = new Intent(context,Bianminfuwu_lianxiActivity.class);
			startActivity(intent);
			break;
		case R.id.button5:
			intent = new Intent(context,XinxizixunActivity.class);
			startActivity(intent);
			break;
		case R.id.button6:
			intent = new Intent(context,MoneyQueryBiaozhunActivity.class);
			startActivity(intent);
			break;
		case R.id.yihaigonggao:
			intent = new Intent(context,GonggaoListActivity.class);
			startActivity(intent);
			break;
		case R.id.huodongzhaoji:
			intent = new Intent(context,ShequluntanListActivity.class);
			// Passed as a String, while the HomeLease buttons pass ints, so each receiver must
			// read the type it is given.
			intent.putExtra("id", "0");
			startActivity(intent);
			break;
		case R.id.rediantaolun:
			intent = new Intent(context,HomeLeaseActivity.class);
			// HomeLeaseActivity receives 4 here, and 1 or 2 from button10 and button11.
			intent.putExtra("id", 4);
			startActivity(intent);
			break;
		case R.id.qiandao:
			///签到接口
			xutils_qiandao();
			break;
		case R.id.openslidingmenu:
			///打开侧滑柜
			// 调用HomeActivity的openSlidingMenu方法，打开SlidingMenu
			HomeActivity home = (HomeActivity) getActivity();
			home.openSlidingMenu();
			break;
		case R.id.shouye_taolun:
			intent = new Intent(context,PinglunActivity.class);
			startActivity(intent);
			break;
		case R.id.button7:
			intent=new Intent(context,ShequluntanActivity.class);
			startActivity(intent);
			break;
		case R.id.button8:
			intent = new Intent(context,CommunityActivity.class);
			startActivity(intent);
			break;
		case R.id.button9:
			intent = new Intent(context,BianminfuwuActivity.class);
			startActivity(intent);
			break;
		case R.id.button10:
			intent = new Intent(context,HomeLeaseActivity.class);
			intent.putExtra("id", 1);
			startActivity(intent);
			break;
		case R.id.button11:
			intent = new Intent(context,HomeLeaseActivity.class);
			intent.putExtra("id", 2);
			startActivity(intent);
			break;
		case R.id.button12:
			intent = new Intent(context,HomeLeaseActivity2.class);
			intent.putExtra("id", 3);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	
	
	///设置签到
	private void xutils_qiandao(){
		// Sends type=sign plus the stable params. State 1 shows success with return_data appended,
		// 4 shows the message and logs out, and 0 shows the message. Any other state and any
		// failure show nothing.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "sign");
		AddStableParams.addStableParams(params);
		GetJSONObjectPostUtil jsonObjectPostUtil = new GetJSONObjectPostUtil(url_qiandao, params, new GetJsonListener() {
			@Override
			public void onSuccessed(JSONObject jsonobject) {
				try {
					String state = jsonobject.getString("state");
					if (state.equals("1")) {
						Futil.setMessage(context, "签到成功  +"+jsonobject.getString("return_data"));
					} else if(state.equals("4")){
						Futil.setMessage(context, jsonobject.getString("return_data"));
						// Handler() binds to the calling thread's Looper, so this callback must
						// run on a thread that has one.
						Handler handlerpost = new Handler();
						handlerpost.postDelayed(new Runnable() {
							@Override
							public void run() {
								// After the 2000 ms delay, the registration screen is started
								// first. Only then are stored values cleared and the application
								// exited.
								intent = new Intent(context, RegistActivity.class);
								startActivity(intent);
								Futil.clearValues(context);
								Sysapplication.getInstance().exit();
							}
						}, 2000);
					} else if(state.equals("0")){
						Futil.setMessage(context, jsonobject.getString("return_data"));		
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(HttpException error, String msg) {

			}
		});
		jsonObjectPostUtil.getHttpHandler();		
	}
	
	

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the grid position and indexes datas, which is the list the current adapter was
		// built from. The same id is sent under both "ids" and "id".
		intent=new Intent(context,GonggaoDetailActivity.class);
		intent.putExtra("ids", datas.get(arg2).getId());
		intent.putExtra("id", datas.get(arg2).getId());
		startActivity(intent);
	}

	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Resets to page 1 and attaches an empty adapter, so the grid clears before the reply
		// arrives. page_total keeps its last value.
		dpage = 1;
		datas = new ArrayList<ShouyeItem>();
		adapter = new Shouye1Adapter(context, datas);
		shouye_gridView.setAdapter(adapter);
		xutls2();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The page is raised before the request. If the request fails, onFailed in xutls2 lowers
		// it again.
		dpage++;
		xutls2();
	}

	
	
	
	///ScrollView的滚动图等数据
    public void xutls(){
    	// Requests the head data: banner notices and version info.
    	HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "head");
		AddStableParams.addStableParams(params);
		GetJSONObjectPostUtil jsonObjectPostUtil = new GetJSONObjectPostUtil(url, params,new GetJsonListener() {
			@Override
			public void onSuccessed(JSONObject jsonobject) {
				// The raw response is cached so that onFailed can reuse it when there is no
				// network.
				Futil.saveValue(context, "shouyefragment_notice", jsonobject.toString(), 2);
				setThread(jsonobject);
			}
			
			@Override
			public void onFailed(HttpException error, String msg) {
				Futil.setMessage(context, "暂无网络");
				JSONObject jobj= null;
				try {
					// Falls back to the last cached head response. If parsing fails, jobj stays
					// null and nothing is shown.
					jobj= new JSONObject(Futil.getValue(context, "shouyefragment_notice", 2).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (jobj != null) {
					setThread(jobj);
				}
			}
		});
		jsonObjectPostUtil.getHttpHandler();
    }
    
    /**
     * Parses a head response. State 1 fills the banner lists, stores version info and builds the
     * banner. State 4 sends the user to registration. Any other state shows return_data.
     */
    public void setThread(JSONObject jsonobject){
		try {
			String state = jsonobject.getString("state");
			if (state.equals("1")) {
				JSONObject jobj=jsonobject.getJSONObject("return_data");

				//获取新闻数据
				JSONArray jsonData = jobj.getJSONArray("notice");
				// Each notice adds its id and image to xinwen_datas and its image to img_urls, at
				// the same index.
				for (int i = 0; i < jsonData.length(); i++) {
					/** 每条新闻的数据 */
					Map<String, String> xinwen = new HashMap<String, String>();
					JSONObject xinwen_shuju = jsonData.getJSONObject(i);
					/** 详情id */
					String id = xinwen_shuju.getString("id");
					/** 图片 */
					String img = xinwen_shuju.getString("img");

					xinwen.put("id", id);
					xinwen.put("img", img);
					
					xinwen_datas.add(xinwen);

					img_urls.add(img);

				}
				
				// Both version values are saved before the comparison, whether or not the dialog
				// is shown.
				JSONObject jobj_version=jobj.getJSONObject("version");
				String android1=jobj_version.getString("android");
				android_url=jobj_version.getString("android_url");
				
				Futil.saveValue2(context, "android_new", android1, 2);
				Futil.saveValue2(context, "android_url", android_url, 2);
				// Versions are compared part by part between the dots, numerically where a part is
				// a number, so "1.10" counts as newer than "1.9". The prompt also appears only when
				// a value is stored under "android".
				if (Futil.getValue2(context, "android", 2) != null
						&& SettingFragment.compareVersion(android1, Command.SERVISON) > 0) {
					Futil.showDialog(context, "发现新版本是否更新", "暂不更新", "马上更新", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Any button other than DialogInterface.BUTTON_POSITIVE opens
							// android_url.
							if(which!=DialogInterface.BUTTON_POSITIVE){
								intent = new Intent(Intent.ACTION_VIEW,Uri.parse(android_url));
								startActivity(intent);
							}
						}
					});
				}
				// Runs after the version check whether or not the dialog appeared.
				setView();
			}
			else if(state.equals("4")){
				// Opens registration, then finishes the host activity. The null check covers a
				// fragment that is no longer attached.
				Futil.setMessage(context, jsonobject.getString("return_data"));
				intent = new Intent(context, RegistActivity.class);
				startActivity(intent);
				HomeActivity act = (HomeActivity)getActivity();
				if(act != null && !act.isFinishing()){
					act.finish();
				}
			} 
			else {
				Futil.setMessage(context, jsonobject.getString("return_data"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * 设置图片数据
	 */
	public void setView() {
		// 没有轮播图时不设置
		if (img_urls.isEmpty()) {
			// With no images there are no pages, no dots and no scroll thread.
			return;
		}
		//将最后一个ImageView添加进来
		LoadNetImageView img=new LoadNetImageView(context);
		// Example with urls [A,B,C]: imgs becomes [C,A,B,C,A]. The real images sit at pages 1–3,
		// with copies of the last and first images at pages 0 and 4.
		img.setImageUrl(context, img_urls.get(img_urls.size()-1));
		imgs.add(img);
		
		for (int i = 0; i < img_urls.size(); i++) {
			// Because i is always below the size, index equals i.
			final int index = i%img_urls.size();
			img=new LoadNetImageView(context);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setImageUrl(context, img_urls.get(i%img_urls.size()));//循环
			
			//点击ImageView进入详情
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					intent=new Intent(context,GonggaoDetailActivity.class);
					// Only the real pages get this listener. The edge copies at 0 and size+1 do
					// not respond to clicks.
					intent.putExtra("id",xinwen_datas.get(index).get("id"));
					startActivity(intent);
				}
			});
			imgs.add(img);
		}
		//将第一个ImageView也添加进来
		img=new LoadNetImageView(context);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img.setImageUrl(context, img_urls.get(0));
		imgs.add(img);
		//刷新数据
		pagerAdapter.notifyDataSetChanged();
		//设置显示第二个页面
		poster.setCurrentItem(1);
		
		// Replaces any earlier page listener on poster.
		poster.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// With 3 images, selecting page 0 jumps without animation to page 3 (C). Selecting
				// page 4 jumps to page 1 (A). This makes the loop look seamless.
				if (img_urls.size() > 1) {
					if (arg0 < 1) {
						//往前继续滑，跳到上一张图片，即最后一张图片
						arg0 = img_urls.size();
						poster.setCurrentItem(arg0,false);
						((RadioButton) radiobtnContainer.getChildAt(0)).setChecked(true);
						//往后滑动，循环到第一张图片
					} else if (arg0 > img_urls.size()) {
						arg0 = 1;
						poster.setCurrentItem(arg0,false);
						((RadioButton) radiobtnContainer.getChildAt(img_urls.size()-1)).setChecked(true);
					}
				}
				// The resolved page becomes the starting point for the next auto-scroll tick.
				position=arg0;
				// Dots exist only for more than one image. Page p lights dot (p-1)%size, so page 1
				// lights dot 0 and page 3 lights dot 2.
				if (radioBtns.size() > 1) {
					for (int i = 0; i < radiobtnContainer.getChildCount(); i++) {
						((RadioButton) radiobtnContainer.getChildAt(0)).setChecked(false);
					}
					//position从第二页开始，所以要减去第一页
				((RadioButton) radiobtnContainer.getChildAt((position-1)%radioBtns.size())).setChecked(true);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		//轮播图下方的小圆点
		if (img_urls.size() > 1) {
			for (int i = 0; i < img_urls.size(); i++) {
				RadioButton radio = new RadioButton(context);
				// LayoutParams values are in pixels, so the dots do not scale with screen density.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(30, 30);
				params.setMargins(30, 30, 30, 30);
				radio.setLayoutParams(params);
				radio.setButtonDrawable(R.drawable.radiobtn_bg);
				radio.setClickable(false);
				///第一个原点有一个初始化的效果
				if (i == 0) {
					radio.setChecked(true);
				}
				radioBtns.add(radio);
				radiobtnContainer.addView(radio);
			}
		}
		// Each call to setView starts another scroll thread.
		thread();
	}

	// 滚动ViewPager线程
	public void thread() {
		// Every 3000 ms the thread posts, and the handler advances position on the main thread. position is shared with the page
		// listener on the main thread, which resets it after each page change.
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Every 3000 ms a message is sent. With 3 images on page 3, the tick moves to page
				// 4, and onPageSelected turns that into page 1.
				while (flag) {
					try {
						Thread.sleep(3000);
						handler.sendEmptyMessage(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		thread.start();
	}

	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The scroll thread is not interrupted. It notices the flag after it wakes, so up to one
		// more message may reach handler.
		flag = false;
	}
	
	
	
	
	/**
	 * 网络连接请求
	 */
	public void xutls2() {
		
		// Requests one page of the notice list, using the current dpage.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "notice_list");
		params.put("dpage", dpage+"");
		AddStableParams.addStableParams(params);
		GetJSONObjectPostUtil jsonObjectPostUtil = new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
			@Override
			public void onSuccessed(JSONObject jsonobject) {
				// The cache key is the same for every page, so the fallback holds whichever page
				// last succeeded.
				Futil.saveValue(context, "shouyefragment_notice2", jsonobject.toString(), 2);
				setThread2(jsonobject);
			}
			
			@Override
			public void onFailed(HttpException error, String msg) {
				JSONObject jobj = null;
				Futil.setMessage(context, "暂无网络");
				// The refresh indicator is stopped before any fallback parsing.
				scrollView.onRefreshComplete();
				try {
					jobj = new JSONObject(Futil.getValue(context, "shouyefragment_notice2", 2).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The cached copy is used only for page 1, because it is appended to datas and
				// could otherwise duplicate rows. On later pages, dpage is stepped back.
				if (jobj != null && dpage == 1) {
					setThread2(jobj);					
				}
				if (dpage > 1) {
					dpage--;
				}
			}
		});
		jsonObjectPostUtil.getHttpHandler();
		
	}
	public void setThread2(JSONObject jsonobject) {
		// Called first, so the refresh indicator stops on every branch below.
		scrollView.onRefreshComplete();
		// Example: with page_total 3 and dpage 4, only the last-page message is shown and nothing
		// is parsed. When page_total is 0, the check is skipped.
		if (page_total>0&&page_total<dpage) {
			Futil.setMessage(context, "已达到最后一页");
		}else {
			try {
				String state = jsonobject.getString("state");
				if (state.equals("1")) {
					JSONObject jobj=jsonobject.getJSONObject("return_data");
					
					JSONArray jsonData = jobj.getJSONArray("list");
					// Every entry needs id, title, img, time and bbs_type. A missing key throws
					// JSONException, and items added before it stay in datas.
					for (int i = 0; i < jsonData.length(); i++) {
						ShouyeItem item = new ShouyeItem();
						ids = jsonData.getJSONObject(i).getString("id");
						String title = jsonData.getJSONObject(i).getString("title");
						String img = jsonData.getJSONObject(i).getString("img");
						String time = jsonData.getJSONObject(i).getString("time");
						String bbs_type = jsonData.getJSONObject(i).getString("bbs_type");
						item.setId(ids);
						item.setTitle(title);
						item.setImg(img);
						item.setTime(time);
						item.setBbs_type(bbs_type);
						datas.add(item);
					}
					
					// A new adapter is built over the whole list for each response. This keeps the
					// grid in step with datas after pull-down swaps the list.
					adapter = new Shouye1Adapter(context, datas);
					shouye_gridView.setAdapter(adapter);
					SetViewHeight.setGridViewHeightBasedOnChildren(shouye_gridView, 2);
					adapter.notifyDataSetChanged();
					
					JSONObject page=jobj.getJSONObject("page");
					// parseInt throws NumberFormatException on a non-numeric value, and the
					// JSONException catch below does not handle that.
					page_total=Integer.parseInt(page.getString("page_total"));
					String page_no=page.getString("page_no");
					
					
				} else if(state.equals("4")){
					// Same session-end handling as in setThread: show the message, open
					// registration, and finish a host activity that is still alive.
					Futil.setMessage(context, jsonobject.getString("return_data"));
					intent = new Intent(context, RegistActivity.class);
					startActivity(intent);
					HomeActivity act = (HomeActivity)getActivity();
					if(act != null && !act.isFinishing()){
						act.finish();
					}
				} else {
					Futil.setMessage(context, jsonobject.getString("return_data"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		
		
		
		
		
	}
}
