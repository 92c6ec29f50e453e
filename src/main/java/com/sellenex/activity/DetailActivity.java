/*
 * Shows one post, chosen by the "id" extra. It requests the post's details and comments, fills the
 * header views, builds an image carousel and a comment list, and lets the user send a praise or
 * comment request, share the text or delete the post. onCreate runs init; onResume calls xutls,
 * whose response goes to setThread, which on page 1 calls setView to build the carousel. Pull-down
 * and pull-up reload comment pages through xults_pinglun and setThread_pinglun, which share datas,
 * dpage and page_total with setThread. Failed requests replay the last stored JSON for this post,
 * and a state of "4" leads to RegistActivity and exit.
 */
package com.sellenex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.sellenex.adapter.DetailTalkAdapter;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.sellenex.utils.SetViewHeight;
import com.sellenex.view.MyListView;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;
import com.sellenex.alnera.httptools.LoadNetImageView;

import item.PinglunItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此班级各部分数据，在刷新不能用同一种数据请求，功能不同
 * */
public class DetailActivity extends Activity implements ViewPager.OnPageChangeListener,
		AdapterView.OnItemClickListener, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView> {
	private ImageView openslidingmenu, delete, shouye_taolun;
	private PullToRefreshScrollView detail_scrollview;
	private LinearLayout back, linearlayout;
	private MyListView listView;
	/**
	 * Post id taken from the launching intent's "id" extra; sent as bbs_id in every request and
	 * part of the keys under which responses are stored.
	 */
	private String bbs_id;
	/**
	 * Comment rows for the list. setThread and setThread_pinglun append to it, onResume clears it,
	 * and pinglun and onPullDownToRefresh replace it with a new list, so each load builds a new
	 * adapter from this field.
	 */
	private List<PinglunItem> datas;
	private DetailTalkAdapter adapter;

	private RadioGroup radiobtnContainer;
	private ViewPager poster;

	private float density;

	private DetailActivity act;

	private PagerAdapter pagerAdapter;

	private TextView fabuzheyonghuming, fabushijian, neirong, pinglun, zanshu,
			biaoti, leixing;

	private LoadNetImageView fabuzhetouxiang;
	private LinearLayout button_fenxiang, button_zan, button_pinglun;

	/**
	 * Carousel page last set by the anonymous page listener; onPageScrollStateChanged also writes
	 * the scroll state into it.
	 */
	private int position;
	private Context context;
	private Intent intent;
	private FrameLayout fr;
	/**
	 * One map per image with the key "img"; xutls recreates it empty and setThread and setThread2
	 * fill it.
	 */
	private ArrayList<Map<String, String>> xinwen_datas;
	/**
	 * Image URLs of the post in server order; their count n sets the carousel layout (n + 2 pages
	 * when n > 1).
	 */
	private ArrayList<String> img_urls;
	/**
	 * Views the pager shows. The adapter reads this list directly, so it must hold a view for
	 * every position below getCount().
	 */
	private ArrayList<LoadNetImageView> imgs;
	private ArrayList<RadioButton> radioBtns;
	private GridView grid;
	private EditText input;
	/**
	 * Every request posts to this one endpoint; the "type" parameter selects the action.
	 */
	private String url = Command.BBS;
	/**
	 * Set to 1 after a comment request succeeds.
	 */
	private int change = 0;
	private String comment_id = "";
	/**
	 * Page count from the last response; 0 means none known yet, which turns off the last-page
	 * check in setThread and setThread_pinglun.
	 */
	private int page_total = 0;
	/**
	 * Two-step flag for onPageScrollStateChanged: the first idle state on item 3 sets it, and the
	 * next one sends the pager to item 0.
	 */
	private boolean toNext = false;
	/**
	 * 1-based comment page sent by xults_pinglun; reset to 1 on resume, on pull-down and after a
	 * new comment, and raised by one on pull-up.
	 */
	private int dpage = 1;
	private int change_two = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_activity);
		Sysapplication.getInstance().addActivity(this);
		init();
		setListener();

	}

	@Override
	protected void onResume() {

		super.onResume();

		// Both branches end in xutls. Clearing first matters because setThread appends the
		// returned comments to datas, so each resume, including a return from Pinglun, would
		// otherwise repeat the rows.
		dpage = 1;
		if (datas.isEmpty()) {
			xutls();
		} else {
			datas.clear();
			xutls();
		}
	}

	/**
	 * 初始化一些引用
	 */
	private void init() {
		act = this;
		context = this;
		delete = (ImageView) findViewById(R.id.delete);
		delete.setOnClickListener(this);
		detail_scrollview=(PullToRefreshScrollView) findViewById(R.id.detail_scrollview);
		detail_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
		detail_scrollview.setOnRefreshListener(this);
		linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
		DisplayMetrics detrics = context.getResources().getDisplayMetrics();
		density = detrics.density;
		intent = getIntent();
		bbs_id = intent.getStringExtra("id");
		Futil.saveValue(context,Command.BBS_ID,bbs_id,2);
		// Only an "my" extra of exactly 1 shows the delete button; a missing extra defaults to 2
		// and hides it.
		if (intent.getIntExtra("my", 2) == 1) {
			delete.setVisibility(View.VISIBLE);
		} else {
			delete.setVisibility(View.GONE);
		}

		back = (LinearLayout) findViewById(R.id.back);
		listView = (MyListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		datas = new ArrayList<PinglunItem>();
		radiobtnContainer = (RadioGroup) findViewById(R.id.radio_container);
		poster = (ViewPager) findViewById(R.id.poster);
		fabuzhetouxiang = (LoadNetImageView) findViewById(R.id.touxiang);
		fabuzheyonghuming = (TextView) findViewById(R.id.yonghuming);
		fabushijian = (TextView) findViewById(R.id.shijian);
		neirong = (TextView) findViewById(R.id.content);
		pinglun = (TextView) findViewById(R.id.pinglunshu);
		zanshu = (TextView) findViewById(R.id.zanshu);
		leixing = (TextView) findViewById(R.id.type);
		button_pinglun = (LinearLayout) findViewById(R.id.button_pinglun);
		button_zan = (LinearLayout) findViewById(R.id.button_zan);
		button_fenxiang = (LinearLayout) findViewById(R.id.button_fenxiang);
		button_pinglun.setOnClickListener(this);
		button_zan.setOnClickListener(this);
		button_fenxiang.setOnClickListener(this);
		fr = (FrameLayout) findViewById(R.id.fr);
		img_urls = new ArrayList<String>();
		imgs = new ArrayList<LoadNetImageView>();
		// This adapter does not own its views; it adds and removes entries of imgs. So imgs must
		// be filled before notifyDataSetChanged and must not be emptied while pages are still
		// attached.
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
				// Each page object is its image view, so identity comparison is enough.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				// With more than one URL the count is imgs.size(), which includes the two
				// wrap-around pages from setView (3 URLs give 5 pages). With one URL or none it is
				// the URL count, so a placeholder in imgs is not counted when there are no URLs.
				return img_urls.size() > 1 ? imgs.size() : img_urls.size();
			}
		};
		poster.setAdapter(pagerAdapter);

	}

	private void setListener() {
		back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.delete:
			Futil.showDialog(context, "是否删除当前发布信息", "取消删除", "确认删除",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only DialogInterface.BUTTON_NEGATIVE sends the
							// delete request; any other button just closes the dialog.
							if (which == DialogInterface.BUTTON_NEGATIVE) {
								xutils_delete();
							}
						}
					});

			break;

		case R.id.button_pinglun:
			startActivity(new Intent(context, Pinglun.class));
			break;

		case R.id.button_zan:
			Futil.move(v);
			zan();
			break;

		case R.id.button_fenxiang:
			Futil.move(v);
			shareClick();
			break;

		default:
			break;
		}
	}

	/**
	 * 分享一些想要说的话
	 * */
	public void shareClick() {
		// Builds a plain-text ACTION_SEND from the text now in neirong, so it shares whatever
		// setThread last displayed; the chooser takes the activity title as its heading.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
		intent.putExtra(Intent.EXTRA_TEXT,"我在示例社区正在讨论，小伙伴们也快来吧.."+neirong.getText().toString()+"。");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, getTitle()));

	}

	/**
	 * Posts a comment on this post. The comment_id parameter, not the field of the same name, is
	 * sent as given. On state "1" it sets both counters from the top level of the response, not
	 * from return_data, then reloads comment page 1.
	 */
	public void pinglun(String pinglun2, String comment_id) {
		HashMap<String, String> params = new HashMap<>();
		params.put("type", "comment");
		params.put("comment_id", comment_id);
		params.put("bbs_id", bbs_id);
		params.put("content", pinglun2);
		// Member id and session key come from values read through Futil; every request in this
		// class sends them except the delete request.
		params.put(Command.MEMBER_ID,
				Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY,
				Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		AddStableParams.addStableParams(params);
		
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {

			@Override
			public void onSuccessed(JSONObject result) {
				try {
					if (result.getString("state").equals("1")) {
						Futil.setMessage(context,
								result.getString("return_data"));
						change = 1;
						dpage = 1;
						// A new list rather than clear(): the old adapter keeps its list until
						// setThread_pinglun builds an adapter over this one.
						datas = new ArrayList<>();
						String praise_num = result.getString("praise_num");
						zanshu.setText(praise_num);
						String comment_num = result.getString("comment_num");
						pinglun.setText(comment_num);
						// 页面刷新操作（评论列表）
						xults_pinglun();
					} else {
						Futil.setMessage(context,
								result.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(HttpException error, String msg) {
				Futil.setMessage(context, "请检查网络");
			}
		}).getHttpHandler();
	}

	/**
	 * 赞
	 * */
	public void zan() {
		// Sends a "praise" request. On state "1", return_data is written into zanshu as the new
		// count.
		HashMap<String, String> params = new HashMap<>();
		params.put("type", "praise");
		params.put("bbs_id", bbs_id);
		params.put(Command.MEMBER_ID,
				Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY,
				Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		AddStableParams.addStableParams(params);
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {

			@Override
			public void onSuccessed(JSONObject result) {
				try {
					String state = result.getString("state");
					if (state.equals("1")) {
						zanshu.setText(result.getString("return_data"));
					} else if (state.equals("4")) {
						Futil.setMessage(context,
								result.getString("return_data"));
						Handler handlerpost = new Handler();
						handlerpost.postDelayed(new Runnable() {

							@Override
							public void run() {
								intent = new Intent(context,
										RegistActivity.class);
								startActivity(intent);
								Sysapplication.getInstance().exit();
							}
						}, 2 * 1000);
					} else {
						Futil.setMessage(context,
								result.getString("return_data"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(HttpException error, String msg) {
				Futil.setMessage(context, "请检查网络");
			}
		}).getHttpHandler();
	}

	/**
	 * 帖子详情请求
	 */
	public void xutls() {
		// Resets the carousel before the info request. The pager is detached first so that, while
		// it removes its pages, its adapter can still find the old views in imgs. Only then are
		// the lists emptied and the adapter attached again with zero pages.
		xinwen_datas = new ArrayList<Map<String, String>>();
		radioBtns = new ArrayList<RadioButton>();
		poster.setAdapter(null);
		img_urls.clear();
		imgs.clear();
		poster.setAdapter(pagerAdapter);
		// Indicator buttons from an earlier load are removed so setView can add a fresh set.
		radiobtnContainer.removeAllViews();
		HashMap<String, String> params = new HashMap<>();
		params.put("type", "info");
		params.put("bbs_id", bbs_id);
		params.put(Command.MEMBER_ID,
				Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY,
				Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		AddStableParams.addStableParams(params);
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
			@Override
			public void onSuccessed(JSONObject result) {
				// The raw response is stored under "detail" plus the post id. onFailed parses the
				// same key, so a failed request shows the last successful response.
				Futil.saveValue(context, "detail" + bbs_id, result.toString(),
						2);
				setThread(result);

			}

			@Override
			public void onFailed(HttpException error, String msg) {
				// If the stored text does not parse, the JSONException is caught, result stays
				// null and nothing is drawn.
				JSONObject result = null;
				try {
					result = new JSONObject(Futil.getValue(context, "detail"
							+ bbs_id, 2).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (result != null) {
					setThread(result);
				}
			}

		}).getHttpHandler();
	}

	/**
	 * 请求数据之后第二步，逻辑合成与如何显示在页面上
	 */
	@SuppressLint("NewApi")
	public void setThread(JSONObject result) {
		// Applies an info response: fills the header, collects image URLs, appends the first
		// comments to datas and records page_total. All of this sits in one try, so a missing key
		// stops the update midway and leaves the views already set.
		try {
			// The pull indicator is stopped before the last-page check, so a pull that ends there
			// does not keep spinning.
			detail_scrollview.onRefreshComplete();
			// Last-page guard: with page_total 3 and dpage 4 the response is dropped and a message
			// shown. On the first load page_total is still 0, so the check is skipped.
			if (page_total > 0 && page_total < dpage) {
				Futil.setMessage(context, "已达到最后一页");
			} else {
				String state = result.getString("state");
				if (state.equals("1")) {

					JSONObject data = result.getJSONObject("return_data");
					String praise_num = data.getString("praise_num");
					zanshu.setText(praise_num);
					String comment_num = data.getString("comment_num");
					pinglun.setText(comment_num);
					// The title value is unused, but getString throws when the key is missing,
					// which ends the update here.
					data.getString("title");
					String content = data.getString("content");
					neirong.setText(content);
					String time = data.getString("time");
					fabushijian.setText(time);
					String bbs_type = data.getString("bbs_type");
					leixing.setText(bbs_type);
					String photohead = data.getString("photohead");
					// An empty photohead shows the bundled touxiang drawable instead of loading
					// from the network.
					if (photohead.equals("")) {
						fabuzhetouxiang.setImageResource(R.drawable.touxiang);
					} else {
						fabuzhetouxiang.setImageUrl(context, photohead);
					}
					String member_name = data.getString("member_name");
					fabuzheyonghuming.setText(member_name);
					JSONObject object = data.getJSONObject("img");
					JSONArray array2 = object.getJSONArray("img");
					// Each URL goes into both xinwen_datas and img_urls. With no images, one
					// placeholder view goes straight into imgs, which sends setView to its first
					// branch.
					if (array2.length() != 0) {
						for (int j = 0; j < array2.length(); j++) {

							Map<String, String> map = new HashMap<String, String>();
							JSONObject object2 = array2.getJSONObject(j);
							String img = object2.getString("img");
							map.put("img", img);
							xinwen_datas.add(map);
							img_urls.add(img);
						}
					}else {
						LoadNetImageView img=new LoadNetImageView(context);
						img.setScaleType(ImageView.ScaleType.CENTER_CROP);
						img.setBackground(getResources().getDrawable(R.drawable.touxiang));
						imgs.add(img);
					}

					JSONArray array = data.getJSONArray("list");
					if (array.length() != 0) {
						for (int i = 0; i < array.length(); i++) {
							PinglunItem item = new PinglunItem();
							String id = array.getJSONObject(i).getString("id");
							String quote_member_name = array.getJSONObject(i)
									.getString("quote_member_name");
							String quote_content = array.getJSONObject(i)
									.getString("quote_content");
							String member_name2 = array.getJSONObject(i)
									.getString("member_name");
							String content2 = array.getJSONObject(i).getString(
									"content");
							String time2 = array.getJSONObject(i).getString(
									"time");
							String photohead2 = array.getJSONObject(i)
									.getString("photohead");
							item.setId(id);
							item.setContent(content2);
							item.setMember_name(member_name2);
							item.setPhotohead(photohead2);
							item.setQuote_content(quote_content);
							item.setQuote_member_name(quote_member_name);
							item.setTime(time2);
							datas.add(item);
						}
					}
					JSONObject page = data.getJSONObject("page");
					// A non-numeric page_total throws NumberFormatException, which is not a
					// JSONException and so passes this method's catch.
					page_total = Integer
							.parseInt(page.getString("page_total"));
					// The carousel is built only for page 1, so image views are added once per
					// xutls.
					if (dpage == 1) {
						setView();
					}
					// A new adapter is set on each load instead of notifying the old one, because
					// datas may now be a different list from the one the old adapter holds.
					adapter = new DetailTalkAdapter(context, datas, act);
					listView.setAdapter(adapter);
					linearlayout.setVisibility(View.VISIBLE);
				} else if (state.equals("4")) {
					Futil.setMessage(context, result.getString("return_data"));
					Handler handlerpost = new Handler();
					handlerpost.postDelayed(new Runnable() {

						@Override
						public void run() {
							intent = new Intent(context, RegistActivity.class);
							startActivity(intent);
							Futil.clearValues(context);
							Sysapplication.getInstance().exit();
						}
					}, 2 * 1000);
				} else {
					Futil.setMessage(context, result.getString("return_data"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	

	/**
	 * Builds the carousel pages from img_urls and, when there is more than one image, one
	 * indicator button per image. It must run after setThread has filled img_urls and after xutls
	 * has emptied imgs and radioBtns.
	 */
	@SuppressLint("NewApi")
	public final void setView() {

		// imgs already has a view here only when setThread added the no-image placeholder. In that
		// case fr is hidden and a second placeholder is appended, without notifyDataSetChanged.
		if (imgs.size() != 0) {
			fr.setVisibility(View.GONE);
			LoadNetImageView img=new LoadNetImageView(context);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setBackground(getResources().getDrawable(R.drawable.touxiang));
			imgs.add(img);
		} else {
			
			if (imgs.size() == 0) {
				// More than one image gets a wrap-around layout, with copies of the last and first
				// image at the two ends. For 3 URLs, count is 5 and index runs 2,0,1,2,0. With one
				// URL, count is 1 and index is 0. With none, the loop never runs, so the modulo by
				// zero is never evaluated.
				int count = img_urls.size() > 1 ? img_urls.size() + 2 : img_urls.size();
				for (int i = 0; i < count; i++) {
					LoadNetImageView img=new LoadNetImageView(context);
					int index = (i + img_urls.size() - 1) % img_urls.size();
					img.setScaleType(ImageView.ScaleType.FIT_CENTER);
					img.setImageUrl(context,
							img_urls.get(index));
					imgs.add(img);
				}
				pagerAdapter.notifyDataSetChanged();
				// Item 1 is the first real image, since item 0 is the copy of the last.
				poster.setCurrentItem(1);
				poster.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						// Landing on a padding page jumps, without animation, to the real page
						// with the same image: item 0 goes to item n and item n + 1 goes to item
						// 1.
						if (img_urls.size() > 1) {
							if (arg0 < 1) {
								poster.setCurrentItem(img_urls.size(), false);
								((RadioButton) radiobtnContainer.getChildAt(0))
										.setChecked(true);
								arg0 = img_urls.size();
							} else if (arg0 > img_urls.size()) {
								poster.setCurrentItem(1, false);
								((RadioButton) radiobtnContainer.getChildAt(img_urls.size()-1))
								.setChecked(true);
								arg0 = 1;
							}
						}
						position = arg0;
						// Indicators exist only when there is more than one image. For a real page
						// p in 1..n, button (p - 1) modulo the button count is checked, so with 3
						// images page 3 checks button 2.
						if (radioBtns.size() > 1) {

							for (int i = 0; i < radiobtnContainer
									.getChildCount(); i++) {
								((RadioButton) radiobtnContainer.getChildAt(0))
										.setChecked(false);
							}

							((RadioButton) radiobtnContainer
									.getChildAt((position - 1)
											% radioBtns.size()))
									.setChecked(true);
						}

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
				if (img_urls.size() > 1) {
					for (int i = 0; i < img_urls.size(); i++) {
						RadioButton r = new RadioButton(context);
						// Each button is 30 by 30 with 30 margins on every side. LayoutParams
						// takes raw pixels, so density does not scale these.
						int margin = 30;
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(margin, margin);
						params.setMargins(margin, margin, margin, margin);
						r.setButtonDrawable(R.drawable.radiobtn_bg);
						r.setLayoutParams(params);
						// The buttons only mark the position; they do not take taps.
						r.setClickable(false);
						// The first button starts checked, matching setCurrentItem(1).
						if (i == 0) {
							r.setChecked(true);
						}
						radioBtns.add(r);
						radiobtnContainer.addView(r);
					}
				}
			}else {
				LoadNetImageView img=new LoadNetImageView(context);
				img.setScaleType(ImageView.ScaleType.FIT_CENTER);
				img.setBackground(getResources().getDrawable(R.drawable.touxiang));
				imgs.add(img);		
			}
		}
	}

	/**
	 * Stores the scroll state in position. The pager is sent to item 0 only on an idle state (0)
	 * while item 3 is current and toNext is already set. The first such idle state only sets
	 * toNext.
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		position = arg0;
		if (toNext == true && poster.getCurrentItem() == 3 && arg0 == 0) {
			position = 0;
			poster.setCurrentItem(position);
			toNext = false;
		} else {
			if (poster.getCurrentItem() == 3 && arg0 == 0)
				toNext = true;
		}

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {

	}

	/**
	 * 自动加载,评论列表
	 */
	public void xults_pinglun() {
		// Requests comment page dpage. Callers set dpage first: 1 on pull-down and after a
		// comment, one higher on pull-up.
		HashMap<String, String> params = new HashMap<>();
		params.put("type", "comment_list");
		params.put("dpage", String.valueOf(dpage));
		params.put("bbs_id", bbs_id);
		AddStableParams.addStableParams(params);
		params.put(Command.MEMBER_ID,
				Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY,
				Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
			@Override
			public void onSuccessed(JSONObject result) {
				// The key has no page number, so on failure the last stored comment page is
				// replayed whatever page was asked for.
				Futil.saveValue(context, "detail_pinglun" + bbs_id,
						result.toString(), 2);
				setThread_pinglun(result);

			}

			@Override
			public void onFailed(HttpException error, String msg) {
				JSONObject result = null;
				try {
					result = new JSONObject(Futil.getValue(context,
							"detail_pinglun" + bbs_id, 2).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (result != null) {
					setThread_pinglun(result);
				} else {
					// With nothing to replay, the spinner stops and a pull-up's step is undone. A
					// failed request for page 3 leaves dpage at 2, so the next pull-up asks for
					// page 3 again.
					detail_scrollview.onRefreshComplete();
					if (dpage > 1) {
						dpage--;
					}
				}
			}

		}).getHttpHandler();
	}

	/**
	 * 评论列表，请求完之后操作
	 */
	public void setThread_pinglun(JSONObject result) {
		// Appends one comment page to datas and rebuilds the list; unlike setThread, it leaves the
		// header and carousel as they are.
		try {
			detail_scrollview.onRefreshComplete();
			// Same last-page guard as setThread. dpage is not lowered here, so with page_total 2,
			// pull-ups to 3 and then 4 both stop here until a pull-down resets dpage to 1.
			if (page_total > 0 && page_total < dpage) {
				Futil.setMessage(context, "已达到最后一页");
			} else {
				Log.v("TAG", "测试1");
				String state = result.getString("state");
				if (state.equals("1")) {
					JSONObject data = result.getJSONObject("return_data");
					JSONArray array = data.getJSONArray("list");

					for (int i = 0; i < array.length(); i++) {
						PinglunItem item = new PinglunItem();
						String id = array.getJSONObject(i).getString("id");
						String quote_member_name = array.getJSONObject(i)
								.getString("quote_member_name");
						String quote_content = array.getJSONObject(i)
								.getString("quote_content");
						String member_name = array.getJSONObject(i).getString(
								"member_name");
						String content = array.getJSONObject(i).getString(
								"content");
						String time = array.getJSONObject(i).getString("time");
						String photohead = array.getJSONObject(i).getString(
								"photohead");
						item.setId(id);
						item.setContent(content);
						item.setMember_name(member_name);
						item.setPhotohead(photohead);
						item.setQuote_content(quote_content);
						item.setQuote_member_name(quote_member_name);
						item.setTime(time);
						datas.add(item);
					}
					JSONObject page = data.getJSONObject("page");
					page_total = Integer
							.parseInt(page.getString("page_total"));
					adapter = new DetailTalkAdapter(context, datas, act);
					listView.setAdapter(adapter);
					// Called after setAdapter so the helper works from the new adapter's rows.
					SetViewHeight.setListViewHeightBasedOnChildren(listView);
					adapter.notifyDataSetChanged();
				} else if (state.equals("4")) {
					Futil.setMessage(context, result.getString("return_data"));
					Handler handlerpost = new Handler();
					handlerpost.postDelayed(new Runnable() {

						@Override
						public void run() {
							intent = new Intent(context, RegistActivity.class);
							startActivity(intent);
							Futil.clearValues(context);
							Sysapplication.getInstance().exit();
						}
					}, 2 * 1000);
				} else {
					Futil.setMessage(context, result.getString("return_data"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Repeats the info request without resetting anything and passes the result to setThread2. It
	 * depends on xutls having run, because setThread2 adds to xinwen_datas and img_urls.
	 */
	public void xutls2() {
		HashMap<String, String> params = new HashMap<>();
		params.put("type", "info");
		params.put("bbs_id", bbs_id);
		params.put(Command.MEMBER_ID,
				Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY,
				Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		AddStableParams.addStableParams(params);
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
			@Override
			public void onSuccessed(JSONObject result) {
				Futil.saveValue(context, "detail" + bbs_id, result.toString(),
						2);
				setThread2(result);

			}

			@Override
			public void onFailed(HttpException error, String msg) {
				JSONObject result = null;
				try {
					result = new JSONObject(Futil.getValue(context, "detail"
							+ bbs_id, 2).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (result != null) {
					setThread2(result);
				}
			}

		}).getHttpHandler();
	}

	/**
	 * Like setThread but without the refresh stop, the last-page check and page_total. It appends
	 * image URLs without building views for them, and appends comments to datas before notifying
	 * the current adapter.
	 */
	public void setThread2(JSONObject result) {
		try {
			Log.v("TAG", "测试1");
			String state = result.getString("state");
			if (state.equals("1")) {

				JSONObject data = result.getJSONObject("return_data");
				String praise_num = data.getString("praise_num");
				zanshu.setText(praise_num);
				String comment_num = data.getString("comment_num");
				pinglun.setText(comment_num);
				data.getString("title");
				String content = data.getString("content");
				neirong.setText(content);
				String time = data.getString("time");
				fabushijian.setText(time);
				String bbs_type = data.getString("bbs_type");
				leixing.setText(bbs_type);
				String photohead = data.getString("photohead");
				if (photohead.equals("")) {
					fabuzhetouxiang.setImageResource(R.drawable.touxiang);
				} else {
					fabuzhetouxiang.setImageUrl(context, photohead);
				}
				String member_name = data.getString("member_name");
				fabuzheyonghuming.setText(member_name);
				JSONObject object = data.getJSONObject("img");
				JSONArray array2 = object.getJSONArray("img");
				if (array2.length() != 0) {
					for (int j = 0; j < array2.length(); j++) {

						Map<String, String> map = new HashMap<String, String>();
						JSONObject object2 = array2.getJSONObject(j);
						String img = object2.getString("img");
						map.put("img", img);
						xinwen_datas.add(map);
						img_urls.add(img);
					}
				}

				JSONArray array = data.getJSONArray("list");
				if (array.length() != 0) {
					for (int i = 0; i < array.length(); i++) {
						PinglunItem item = new PinglunItem();
						String id = array.getJSONObject(i).getString("id");
						String quote_member_name = array.getJSONObject(i)
								.getString("quote_member_name");
						String quote_content = array.getJSONObject(i)
								.getString("quote_content");
						String member_name2 = array.getJSONObject(i).getString(
								"member_name");
						String content2 = array.getJSONObject(i).getString(
								"content");
						String time2 = array.getJSONObject(i).getString("time");
						String photohead2 = array.getJSONObject(i).getString(
								"photohead");
						item.setId(id);
						item.setContent(content2);
						item.setMember_name(member_name2);
						item.setPhotohead(photohead2);
						item.setQuote_content(quote_content);
						item.setQuote_member_name(quote_member_name);
						item.setTime(time2);
						datas.add(item);
					}
				}
				// adapter stays null until setThread first succeeds; calling this before then
				// throws NullPointerException.
				adapter.notifyDataSetChanged();
			} else if (state.equals("4")) {
				Futil.setMessage(context, result.getString("return_data"));
				Handler handlerpost = new Handler();
				handlerpost.postDelayed(new Runnable() {

					@Override
					public void run() {
						intent = new Intent(context, RegistActivity.class);
						startActivity(intent);
						Futil.clearValues(context);
						Sysapplication.getInstance().exit();
					}
				}, 2 * 1000);
			} else {
				Futil.setMessage(context, result.getString("return_data"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
	

	/**
	 * 删除此条信息
	 * */
	public void xutils_delete() {
		// Sends a "del" request with only bbs_id and the AddStableParams values. State "1" shows
		// the message and finishes this screen.
		HashMap<String, String> params = new HashMap<>();
		params.put("type", "del");
		params.put("bbs_id", bbs_id);
		AddStableParams.addStableParams(params);
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {

			@Override
			public void onSuccessed(JSONObject result) {
				try {
					String state = result.getString("state");
					if (state.equals("1")) {
						Futil.setMessage(context,
								result.getString("return_data"));
						finish();
					} else if (state.equals("4")) {
						Futil.setMessage(context,
								result.getString("return_data"));
						Handler handlerpost = new Handler();
						handlerpost.postDelayed(new Runnable() {

							@Override
							public void run() {
								intent = new Intent(context,
										RegistActivity.class);
								startActivity(intent);
								Futil.clearValues(context);
								Sysapplication.getInstance().exit();
							}
						}, 2 * 1000);
					} else {
						Futil.setMessage(context,
								result.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(HttpException error, String msg) {
				Futil.setMessage(context, "暂无网络");
			}
		}).getHttpHandler();
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-down reloads only comments, from page 1, into a new list; the header and carousel
		// keep their values until the next onResume.
		dpage=1;
		datas=new ArrayList<PinglunItem>();
		xults_pinglun();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// dpage moves forward before the request; when no stored page can be replayed, the failure
		// path in xults_pinglun moves it back.
		dpage++;	
		xults_pinglun();
	}

}
