/*
 * Shows one activity's details and lets the current user join or leave it and toggle interest in
 * it. The activity comes either as a parcelable "data" extra or is fetched by "activity_id"
 * through xUtils, and initData then fills the views and two horizontal avatar lists. A join or
 * interest click sets type, calls getSave_Token and shows dialog; the handler then dispatches on
 * message codes -10000, -143, -144 and -175 to send the action request and update local lists.
 * Successful changes post the updated mData on EventBus, and leaving returns "chage" and "pos"
 * with result code 103 when a position was passed.
 */
package com.sellenex.discovery.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.google.gson.Gson;
import com.sellenex.banner.BannerItem;
import com.sellenex.banner.SimpleImageBanner;
import com.sellenex.bean.EvenbusBean;
import com.sellenex.bean.bean.ActivityBean;
import com.sellenex.control.Futil;
import com.sellenex.discovery.activity.adapter.HengRecyclerViewAdapter;
import com.sellenex.discovery.activity.bean.TouXiang;
import com.sellenex.lly.DetailDataActivity;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Screen for one activity; mData is the single source for all displayed values and is mutated in
 * place after join or interest changes so other screens receive the new state.
 */
public class DetailsActivity extends BaseActivity implements View.OnClickListener {

	private ImageView back;//返回
	private RelativeLayout tvStartJoin;//开始参加

	private TextView mTvBao;//参与人数
	private TextView mTvCan;//有意向人数
	private TextView tvActivityBottomInterestNumber;//喜欢的数量
	private CheckBox checkBox;//点击参加
	private Activity context;
	private ImageView mImageView;
	private RelativeLayout dad_next;
	private boolean is_fav;
	/**
	 * True when the current user is among the participants; set in initData and flipped in the
	 * -143 reply.
	 */
	private boolean is_entry;
	/**
	 * Either "start_join" or "interest"; set before the token request so the -10000 reply knows
	 * which request to send next.
	 */
	private String type;
	private ImageView imageInterest;

	private ActivityBean.ReturnDataBean mData;
	private String mFrom;
	/**
	 * Position in the caller's list, or -1 when none was passed; only a value other than -1 makes
	 * back return a result.
	 */
	private int mPos = -1;

	private RelativeLayout mLL_Fei;
	private TextView mFeiYONG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_activity_details);
		context = this;
		// Circular, center-cropped avatar options; they must exist before getData, because
		// initData binds the avatar with them.
		this.mOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setCrop(true).setFailureDrawableId(R.drawable.touxiang)//失败时显示的图像
				.setConfig(Bitmap.Config.RGB_565).setCircular(true).setLoadingDrawableId(R.drawable.touxiang)
				.setPlaceholderScaleType(ImageView.ScaleType.FIT_XY).setUseMemCache(true).setIgnoreGif(true).build();
		// Order matters: init finds views and builds adapters, initListerner finds mImageView, and
		// only then can getData call initData, which uses all of them.
		init();
		initListerner();
		getData();
	}

	/***
	 * 获取数据
	 */
	private void getData() {
		Intent intent = getIntent();
		mPos = intent.getIntExtra("pos", -1);
		mFrom = intent.getStringExtra("from");
		mData = intent.getParcelableExtra("data");
		mHouse_id = intent.getStringExtra("activity_id");
		// A passed bean wins over an id; with neither, mData stays null and onClick ignores
		// everything except back.
		if (mData != null) {
			initData();
		} else {
			if (!TextUtils.isEmpty(mHouse_id)) {
				// The Gson instance is only created on the fetch path, where the -175 reply uses
				// it to parse the response.
				mGson = new Gson();
				xUtils();
			}
		}
	}

	public void xUtils() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			Encrypt.setMap(map, "ml_api", "activity", "activity_info");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("activity_id", mHouse_id);
			// The reply arrives on handler with what = -175, which parses it and calls initData.
			Futil.xutils("https://v4.api.example/", map, handler, -175);
		} else {
			// Without a network only a toast is shown; nothing is retried.
			ToastUtil.show("无网络");
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Entries and the adapter list are built in the same order, so an index in one addresses
		// the same person in the other; setStartJoin relies on this.
		List<ActivityBean.ReturnDataBean.EntryListBean> entry_list = mData.getEntry_list();
		// The header counts entries, e.g. three entries give "3人已参与".
		mTvBao.setText(entry_list.size() + "人已参与");
		for (int i = 0; i < entry_list.size(); i++) {
			ActivityBean.ReturnDataBean.EntryListBean entryListBean = entry_list.get(i);
			String avatar = entryListBean.getAvatar();
			String member_id = entryListBean.getMember_id();
			TouXiang touXiang = new TouXiang();
			touXiang.setAvatar(avatar);
			touXiang.setUserid(member_id);
			mBaoXiangs.add(touXiang);
		}
		mAdapter.notifyDataSetChanged();
		List<ActivityBean.ReturnDataBean.FavListBean> fav_list = mData.getFav_list();
		// A missing interest list is replaced by an empty one stored back into mData, so later
		// size calls and setInterest's add have a list to work on.
		if (fav_list == null) {
			fav_list = new ArrayList<>();
			mData.setFav_list(fav_list);
		}
		mTvCan.setText(fav_list.size() + "人感兴趣");
		for (int i = 0; i < fav_list.size(); i++) {
			ActivityBean.ReturnDataBean.FavListBean favListBean = fav_list.get(i);
			String avatar = favListBean.getAvatar();
			String member_id = favListBean.getMember_id();
			TouXiang touXiang = new TouXiang();
			touXiang.setUserid(member_id);
			touXiang.setAvatar(avatar);
			mCanXiangs.add(touXiang);
		}
		mAdapter1.notifyDataSetChanged();

		String avatar = mData.getAvatar();
		if (!TextUtils.isEmpty(avatar)) {
			x.image().bind(mImageView, avatar, mOptions);
		}

		List<ActivityBean.ReturnDataBean.ImagesJsonBean> images_json = mData.getImages_json();
		List<BannerItem> list = new ArrayList<BannerItem>();
		// Each image file becomes one banner item titled "lunbo" plus its index.
		for (int i = 0; i < images_json.size(); i++) {
			BannerItem bannerItem = new BannerItem();
			bannerItem.imgUrl = images_json.get(i).getFile();
			bannerItem.title = "lunbo" + i;
			list.add(bannerItem);
		}
		// With no images the banner is hidden instead of scrolling an empty source.
		if (list.size() == 0) {
			mSibTheMostComlexUsage.setVisibility(View.GONE);
		} else {
			mSibTheMostComlexUsage.setVisibility(View.VISIBLE);
			mSibTheMostComlexUsage.setSelectAnimClass(ZoomInEnter.class).setSource(list).startScroll();
		}
		tvName.setText(mData.getNick_name());
		// Any sex value other than the two matched ones hides the icon but keeps its space, since
		// INVISIBLE still takes part in layout.
		if (mData.getSex().equals("女")) {
			ivSex.setImageResource(R.drawable.xq1x_05);
		} else if (mData.getSex().equals("男")) {
			ivSex.setImageResource(R.drawable.xq1x_04);
		} else {
			ivSex.setVisibility(View.INVISIBLE);
		}
		tvSubject.setText(mData.getSubject());
		tvActivityTime.setText(mData.getStart_time() + " —— " + mData.getEnd_time());
		tvActivityAddress.setText(mData.getAddress());
		tvActivityInfo.setText(mData.getContent());
		String is_free = mData.getIs_free();
		// Only the exact value "Y" hides the fee row; null, empty or any other value shows it with
		// the fee text.
		if (!TextUtils.isEmpty(is_free) && is_free.equals("Y")) {
			mLL_Fei.setVisibility(View.GONE);
		} else {
			mLL_Fei.setVisibility(View.VISIBLE);
			mFeiYONG.setText(mData.getActivity_fee());
		}

		if (mData.getFav_list() == null) {
			tvActivityBottomInterestNumber.setText("0");
		} else {
			tvActivityBottomInterestNumber.setText(mData.getFav_list().size() + "人感兴趣");
		}

		// Matches the stored nick_name against each entry: the first match marks the user as
		// joined and returns, while each non-match resets the state. For [A, me], i=0 sets false
		// and i=1 sets true and stops; an empty list leaves the default false.
		if (mData.getEntry_list() != null) {
			for (int i = 0; i < mData.getEntry_list().size(); i++) {
				if (SharedPreUtils.getString("nick_name", context).equals(mData.getEntry_list().get(i).getNick_name())) {
					checkBox.setSelected(true);
					is_entry = true;
					return;
				}
				is_entry = false;
				checkBox.setSelected(false);
			}
		}
	}

	/**
	 * 设置监听
	 */
	private void initListerner() {
		back.setOnClickListener(this);
		dad_next.setOnClickListener(this);
		tvStartJoin.setOnClickListener(this);
		findViewById(R.id.rr_interest).setOnClickListener(this);
		findViewById(R.id.rr_interest_bottom).setOnClickListener(this);
		// mImageView is found here rather than in init, so this method has to run before initData
		// binds the avatar.
		mImageView = (ImageView) this.findViewById(R.id.imageView1);
		mImageView.setOnClickListener(this);
	}

	private RecyclerView mBao;
	private RecyclerView mCan;

	private List<TouXiang> mCanXiangs;
	private List<TouXiang> mBaoXiangs;
	private HengRecyclerViewAdapter mAdapter;
	private HengRecyclerViewAdapter mAdapter1;

	// 轮播图
	private SimpleImageBanner mSibTheMostComlexUsage;
	private TextView tvName;
	private ImageView ivSex;
	private TextView tvSubject;
	private TextView tvActivityTime;
	private TextView tvActivityAddress;
	private TextView tvActivityInfo;

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		dad_next = (RelativeLayout) findViewById(R.id.dad_next);
		mBao = (RecyclerView) findViewById(R.id.rl_bao);
		mCan = (RecyclerView) findViewById(R.id.rl_can);
		mTvBao = (TextView) findViewById(R.id.tv_bao_number);
		mTvCan = (TextView) findViewById(R.id.tv_can_number);
		mFeiYONG = (TextView) findViewById(R.id.shoufei);
		mLL_Fei = (RelativeLayout) findViewById(R.id.ll_feiyong);

		// The adapters keep these same list instances, so later add and remove calls plus
		// notifyDataSetChanged are what refresh the rows.
		mCanXiangs = new ArrayList<TouXiang>();
		mBaoXiangs = new ArrayList<TouXiang>();
		mAdapter = new HengRecyclerViewAdapter(context, mBaoXiangs);
		mBao.setAdapter(mAdapter);
		mBao.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		mAdapter1 = new HengRecyclerViewAdapter(context, mCanXiangs);
		mCan.setAdapter(mAdapter1);
		mCan.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

		// back is looked up a second time here; both lookups give the same view.
		back = (ImageView) findViewById(R.id.back);
		tvStartJoin = (RelativeLayout) findViewById(R.id.tv_start_join);
		tvActivityBottomInterestNumber = (TextView) findViewById(R.id.tv_activity_bottomInterest_number);
		checkBox = (CheckBox) findViewById(R.id.checkBox);

		mSibTheMostComlexUsage = (SimpleImageBanner) findViewById(R.id.sib_the_most_comlex_usage);
		tvName = (TextView) findViewById(R.id.tv_name);
		ivSex = (ImageView) findViewById(R.id.iv_sex);
		tvSubject = (TextView) findViewById(R.id.tv_subject);
		tvActivityTime = (TextView) findViewById(R.id.tv_activity_time);
		tvActivityAddress = (TextView) findViewById(R.id.tv_activity_address);
		tvActivityInfo = (TextView) findViewById(R.id.tv_activity_info);
		imageInterest = (ImageView) findViewById(R.id.image_interest);// 感兴趣按钮，选中，不选中
	}

	/**
	 * Sends the join or leave request with the token obtained in the -10000 reply; the answer
	 * comes back as -143.
	 */
	public void starJoin(String save_token) {
		HashMap<String, String> map = new HashMap<String, String>();
		Encrypt.setMap(map, "ml_api", "activity", "activity_entry");
		map.put("save_token", save_token);
		map.put("user_id", SharedPreUtils.getString("member_id", "", context));
		map.put("session_key", SharedPreUtils.getString("session_key", "", context));
		map.put("subd[activity_id]", mData.getActivity_id());
		// A selected checkbox means the user is already in, so "N" asks to leave; otherwise "Y"
		// asks to join.
		if (checkBox.isSelected()) {
			map.put("subd[is_entry]", "N");
		} else {
			map.put("subd[is_entry]", "Y");
		}
		// 日志中不输出会话凭据
		HashMap<String, String> logged = new HashMap<String, String>(map);
		logged.remove("session_key");
		logged.remove("save_token");
		LogG.V(logged.toString());
		Futil.xutils("https://v4.api.example/", map, handler, -143);
	}
//是否感兴趣
	public void Interest(String save_token) {
		// Sends the interest request with the token from the -10000 reply; no direction is sent,
		// and the -144 reply flips local state based on is_fav.
		HashMap<String, String> map = new HashMap<String, String>();
		Encrypt.setMap(map, "ml_api", "activity", "activity_fav");
		map.put("save_token", save_token);
		map.put("user_id", SharedPreUtils.getString("member_id", "", context));
		map.put("session_key", SharedPreUtils.getString("session_key", "", context));
		map.put("activity_id", mData.getActivity_id());
		// 日志中不输出会话凭据
		HashMap<String, String> logged = new HashMap<String, String>(map);
		logged.remove("session_key");
		logged.remove("save_token");
		LogG.V(logged.toString());
		Futil.xutils("https://v4.api.example/", map, handler, -144);
	}


	@Override
	public void onBackPressed() {
		// Same result as the back button, so the caller sees "chage" (-1 unchanged, 0 interest
		// removed, 1 interest added) for position mPos.
		if (mPos != -1) {
			Intent intent = new Intent();
			intent.putExtra("chage", chage);
			intent.putExtra("pos", mPos);
			setResult(103, intent);
		}
		finish();
	}

	private String mHouse_id;
	private Gson mGson;
	private ImageOptions mOptions;
	private int chage = -1;

	/**
	 * Single callback for every request on this screen, told apart by msg.what; it is created with
	 * the activity and runs on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Token reply: type decides which action request follows, and dialog stays shown until
			// that action's reply arrives.
			if (msg.what == -10000) {
				JSONObject obj = (JSONObject) msg.obj;
				try {
					if (obj.getString("state").equals("1")) {
						JSONObject return_data = obj.getJSONObject("return_data");
						String save_token = return_data.getString("save_token");
						if (type.equals("start_join")) {
							starJoin(save_token);
						} else if (type.equals("interest")) {
							Interest(save_token);
						}
					} else {
						// On any failure at the token step the dialog is closed here, because no
						// second request will close it.
						dialog.dismiss();
						Futil.showErrorMessage(context,"操作失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
					Futil.showErrorMessage(context,"操作失败");
				}
			} else if (msg.what == -143) {
				JSONObject obj = (JSONObject) msg.obj;
				// Dismissed before parsing, so the dialog closes even when the reply cannot be
				// read.
				dialog.dismiss();
				try {
					if (obj.getString("state").equals("1")) {
						// On success the joined state and checkbox flip together, then
						// setStartJoin updates the participant lists to match.
						if (is_entry) {
							is_entry = false;
							checkBox.setSelected(false);
							setStartJoin();
						} else {
							is_entry = true;
							checkBox.setSelected(true);
							setStartJoin();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -144) {
				JSONObject obj = (JSONObject) msg.obj;
				dialog.dismiss();
				try {
					if (obj.getString("state").equals("1")) {
						setInterest();
						// The bottom count is read after setInterest has added or removed the
						// user, so it reflects the new size.
						tvActivityBottomInterestNumber.setText(mData.getFav_list().size() + "人感兴趣");
					} else {
						Futil.showErrorMessage(context,"操作失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -175) {
				dialog.dismiss();
				JSONObject obj = (JSONObject) msg.obj;
				try {
					if (obj.getString("state").equals("1")) {
						JSONObject return_data = obj.getJSONObject("return_data");
						// The fetched return_data is parsed into the same bean type the intent
						// would carry, then shown through the same initData path.
						mData = mGson.fromJson(return_data.toString(), ActivityBean.ReturnDataBean.class);
						initData();
					} else {
						Futil.showErrorMessage(context,"获取数据失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Futil.showErrorMessage(context,"获取数据失败");
				}
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Set by setStartJoin when the current user is found among the entries.
	 */
	private boolean flag = false;

	/**
	 * 设置数据
	 */
	private void setStartJoin() {
		// Reset first so a result from an earlier call cannot carry over.
		flag = false;
		if (mData.getEntry_list() != null) {
			int k = 0;
			// Finds the current user by chat_account; with several matches the last index is kept
			// in k.
			for (int i = 0; i < mData.getEntry_list().size(); i++) {
				if (SharedPreUtils.getString("chat_account", context).equals(mData.getEntry_list().get(i).getChat_account())) {
					flag = true;
					k = i;
				}
			}
			if (flag) {//有数据
				// The same index is removed from the avatar list and the entry list, which stay
				// aligned because initData built them in one order.
				mBaoXiangs.remove(k);
				int size = mBaoXiangs.size();
				mTvBao.setText(size + "人已参与");
				mAdapter.notifyDataSetChanged();
				List<ActivityBean.ReturnDataBean.EntryListBean> entry_list = mData.getEntry_list();
				entry_list.remove(k);
				mData.setEntry_list(entry_list);
			} else {// 添加头像
				TouXiang touXiang = new TouXiang();
				String avatar = SharedPreUtils.getString("avatar", "", context);
				String member_id = SharedPreUtils.getString("member_id", context);
				touXiang.setUserid(member_id);
				touXiang.setAvatar(avatar);
				// k is still 0 on this branch, so the user is inserted at the front of both lists.
				mBaoXiangs.add(k, touXiang);
				int size = mBaoXiangs.size();
				mTvBao.setText(size + "人已参与");
				mAdapter.notifyDataSetChanged();

				List<ActivityBean.ReturnDataBean.EntryListBean> entry_list = mData.getEntry_list();
				ActivityBean.ReturnDataBean.EntryListBean entryListBean = new ActivityBean.ReturnDataBean.EntryListBean();
				entryListBean.setSex(SharedPreUtils.getString("sex", context));
				entryListBean.setMember_id(member_id);
				entryListBean.setNick_name(SharedPreUtils.getString("nick_name", context));
				entryListBean.setChat_account(SharedPreUtils.getString("chat_account", context));
				entryListBean.setAvatar(avatar);
				entryListBean.setCommunity_name(SharedPreUtils.getString("mycommunity_id", context));
				entry_list.add(k, entryListBean);
				mData.setEntry_list(entry_list);
			}
			// Other screens learn about the change only when a source name was passed; the event
			// carries the source, position and updated bean.
			if (mData != null && !TextUtils.isEmpty(mFrom)) {
				EvenbusBean bean = new EvenbusBean();
				bean.setFrom(mFrom);
				bean.setPos(mPos);
				bean.setReturnDataBean(mData);
				EventBus.getDefault().post(bean);
			}
		}
	}

	/**
	 * 设置感兴趣时数据的改变
	 */
	private void setInterest() {
		// "Y" means the user currently shows interest, so this branch removes them by chat_account
		// from both lists at the same index. With no match only is_fav changes and chage stays as
		// it was.
		if (mData.getIs_fav().equals("Y")) {
			mData.setIs_fav("N");
			for (int i = 0; i < mData.getFav_list().size(); i++) {
				if (SharedPreUtils.getString("chat_account", context).equals(mData.getFav_list().get(i).getChat_account())) {
					List<ActivityBean.ReturnDataBean.FavListBean> fav_list = mData.getFav_list();
					fav_list.remove(i);
					mData.setFav_list(fav_list);
					mCanXiangs.remove(i);
					int size = mCanXiangs.size();
					mTvCan.setText(size + "人感兴趣");
					mAdapter1.notifyDataSetChanged();
					chage = 0;
					break;
				}
			}
		} else {
			// Adding puts the user first in both fav_list and mCanXiangs so the two stay
			// index-aligned, and chage = 1 is reported back on leaving.
			mData.setIs_fav("Y");
			List<ActivityBean.ReturnDataBean.FavListBean> fav_list = mData.getFav_list();
			ActivityBean.ReturnDataBean.FavListBean favListBean = new ActivityBean.ReturnDataBean.FavListBean();
			favListBean.setSex(SharedPreUtils.getString("sex", context));
			String member_id = SharedPreUtils.getString("member_id", context);
			favListBean.setMember_id(member_id);
			favListBean.setNick_name(SharedPreUtils.getString("nick_name", context));
			String avatar = SharedPreUtils.getString("avatar", "", context);
			favListBean.setChat_account(SharedPreUtils.getString("chat_account", context));
			favListBean.setAvatar(avatar);
			favListBean.setCommunity_name(SharedPreUtils.getString("mycommunity_id", context));
			fav_list.add(0, favListBean);
			mData.setFav_list(fav_list);
			TouXiang touXiang = new TouXiang();
			touXiang.setAvatar(avatar);
			touXiang.setUserid(member_id);
			mCanXiangs.add(0, touXiang);
			int size = mCanXiangs.size();
			mTvCan.setText(size + "人感兴趣");
			mAdapter1.notifyDataSetChanged();
			chage = 1;
		}
		// Posted for both directions, with the same fields as in setStartJoin.
		if (mData != null && !TextUtils.isEmpty(mFrom)) {
			EvenbusBean bean = new EvenbusBean();
			bean.setPos(mPos);
			bean.setReturnDataBean(mData);
			bean.setFrom(mFrom);
			EventBus.getDefault().post(bean);
		}
	}

	@Override
	public void onClick(View v) {
		// Until mData is loaded, every click except back is ignored, which keeps the branches
		// below from reading a null bean.
		if (mData == null && v.getId() != R.id.back) {
			return;
		}
		switch (v.getId()) {
			case R.id.back:// 返回
				if (mPos != -1) {
					Intent intent = new Intent();
					intent.putExtra("chage", chage);
					intent.putExtra("pos", mPos);
					setResult(103, intent);
				}
				finish();
				break;
			case R.id.rr_interest_bottom:// 是否感兴趣
				type = "interest";
				// Only the token is requested here; the actual interest request is sent from the
				// -10000 reply.
				getSave_Token(handler);
				dialog.show();
				break;
			case R.id.dad_next://参与人员
				// An empty list shows a message instead of opening PeopleDetails; tag true lists
				// participants, false lists interested people.
				if (mData.getEntry_list().size() == 0) {
					Futil.showErrorMessage(context,"暂时还没有人参加");
					return;
				}
				Intent intent = new Intent(this, PeopleDetails.class).putExtra("data", mData).putExtra("tag", true);
				startActivity(intent);
				break;
			case R.id.rr_interest://感兴趣
				if (mData.getFav_list().size() == 0) {
					Futil.showErrorMessage(context,"暂时还没有人感兴趣");
					return;
				}
				Intent itent = new Intent(this, PeopleDetails.class).putExtra("data", mData).putExtra("tag", false);
				startActivity(itent);
				break;
			case R.id.tv_start_join:// 开始参加按钮
				// The limit check skips users already in, so they can always leave. With a limit
				// of "10" and ten entries, an outsider gets the toast while a member goes on to
				// the token request.
				boolean joined = false;
				List<ActivityBean.ReturnDataBean.EntryListBean> entry_list = mData.getEntry_list();
				for (int i = 0; i < entry_list.size(); i++) {
					if (entry_list.get(i).getChat_account().equals(SharedPreUtils.getString("chat_account", context))) {
						joined = true;
					}
				}
				if (!joined && mData.getEntry_list().size() >= Integer.parseInt(mData.getPepole_limit())) {
					ToastUtil.show("参与活动人数已达上限");
				} else {
					type = "start_join";
					getSave_Token(handler);
					dialog.show();
				}
				break;
			case R.id.imageView1://个人信息
				// Opens the profile of the member stored on the activity, not the current user's.
				context.startActivity(new Intent(context, DetailDataActivity.class).putExtra("member_id", mData.getMember_id()));
				break;
		}
	}

}
