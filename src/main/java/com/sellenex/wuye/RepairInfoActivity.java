/*
 * Shows one repair bill passed in the launching Intent, with sections that depend on its state, a
 * grid of attached images, video and voice, a QR image and owner details, and lets the user cancel
 * a state-1 bill or send a state-3 bill on to acceptance. onCreate builds the image options, then
 * runs init, initData and setListener in that order. init binds views, inflates the cancel popup
 * content and requests room info. initData reads the "data", "room_id" and "state" extras, picks
 * the layout for the state and fills the media grid and text fields. The shared Handler takes the
 * server replies (-68 room info, -72 cancel result, -10000 new save token) and the what-1
 * countdown ticks that animate a playing voice clip. Voice playback state lives in playState,
 * mediaPlayer and progress, which the grid click listener, the completion callback and the handler
 * all read and change.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.bean.Type;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.FileUtils;
import com.sellenex.util.ImageLoader;
import com.sellenex.util.ImageLoader3;
import com.sellenex.util.ImageUtils;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StringUtil;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.GridViewForScrollView;
import com.sellenex.wuye.real.RepairBill;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;

public class RepairInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Media entries built by getList and shared with GridAdapter, which holds the same list
	 * object, so the sort and the adapter see the same order.
	 */
	private List<Type> types = new ArrayList<Type>();
	private TextView cancle;
	private View view1;
	private RelativeLayout selectCummon;
	/**
	 * Orders entries by their numeric type, so images (1) come first, then video (2), then voice
	 * (3).
	 */
	Comparator comp = new SortComparator();
	private ImageView imageView1;
	private ImageView imageView2;
	private TextView name;
	private TextView address;
	private Activity context;
	private Gson gson;
	private TextView tvWorkingProperty;
	private TextView tvRepairNo;
	private TextView information;
	private ImageView ivWorkingDetails;
	private LinearLayout llRootDetails;
	private ImageView iv2;
	private TextView tvImplementState;
	private ImageView ivImplementState;
	private RelativeLayout rrExecutionStatus;
	private LinearLayout llRoot;
	private EditText word;
	/**
	 * Becomes true after the first cancel tap, once showPopwindow has built the popup; later taps
	 * only call menuWindow.show().
	 */
	private boolean isFlag;
	private TextView next;
	private GridViewForScrollView gridview;
	private GridAdapter adapter;
	private ImageOptions mOptions;
	private ImageView imageCode;
	private String reason;
	private RepairBill item;
	/**
	 * True from a successful start of a voice clip until it completes or is tapped again; the
	 * handler drops countdown ticks while it is false.
	 */
	private boolean playState;
	private MediaPlayer mediaPlayer;
	private ImageView iv1;
	private TextView tvOrderTime;
	private View ivLine3Top;
	private View ivLine2Bottom;
	private View lvLine;
	private ImageView iv3;
	private LinearLayout llRootAcceptance;
	private RelativeLayout rr3;
	private TextView tvServiceQuality;
	private TextView tvSatisfactionDegree;
	private TextView tvAcceptanceState;
	private ImageView ivAcceptanceState;
	private TextView tvOtherRecommendations;
	private TextView tvAppointmentTime;
	private TextView tvCounterFee;
	private TextView tvMaterialScience;
	private TextView tvUserFee;
	private TextView tvIntoTime;
	private TextView tvOutTime;
	private TextView tvCompleteTime;
	private TextView tvExecutionStatus;
	private String room_id;
	/**
	 * The "state" extra, "1" to "5"; onClick reads it again when the execution section is toggled.
	 */
	private String flag;
	private boolean isShow;
	private UpdateProgress progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.repair_info_main);

		context = this;

		gson = new Gson();
		// Used by GridAdapter for image and video thumbnails; RGB_565 stores 2 bytes per pixel
		// instead of 4.
		mOptions = new ImageOptions.Builder()
				// 设置加载过程中的图片
				.setLoadingDrawableId(R.drawable.dl1x_101)
				// 设置加载失败后的图片
				.setFailureDrawableId(R.drawable.dl1x_101)
				.setConfig(Bitmap.Config.RGB_565)
				// 设置使用缓存，忽略gif
				.setUseMemCache(true).setIgnoreGif(true).build();

		// init must run first because initData writes to views it binds, and setListener needs
		// view1, which init inflates.
		init();
		initData();
		setListener();

	}

	@Override
	protected void onDestroy() {
		// Frees the player of any voice clip started from the grid when the screen goes away.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	private void initData() {
		// item and the "state" extra must be set: item is dereferenced throughout and the state is
		// compared with equals directly. A state outside "1" to "5" leaves every view as inflated.
		item = (RepairBill) getIntent().getSerializableExtra("data");
		room_id = getIntent().getStringExtra("room_id");
		flag = getIntent().getStringExtra("state");
		// "status":1 待处理 2 未完 3 已处理待验收 4 完成 5 已取消
		if (flag.equals("1")) {
			tvImplementState.setText("待处理");
			cancle.setVisibility(View.VISIBLE);
			next.setVisibility(View.GONE);
			llRoot.setVisibility(View.GONE);
			ivLine3Top.setVisibility(View.GONE);
			ivLine2Bottom.setVisibility(View.GONE);
			lvLine.setVisibility(View.GONE);
			rr3.setVisibility(View.GONE);
			iv3.setVisibility(View.GONE);
			llRootAcceptance.setVisibility(View.GONE);
			rrExecutionStatus.setVisibility(View.VISIBLE);
			tvExecutionStatus.setText("待处理");
			iv2.setImageResource(R.drawable.hot_05);
		} else if (flag.equals("2")) {
			tvImplementState.setText("处理中");
			cancle.setVisibility(View.GONE);
			next.setVisibility(View.GONE);
			llRoot.setVisibility(View.GONE);
			ivLine3Top.setVisibility(View.GONE);
			ivLine2Bottom.setVisibility(View.GONE);
			lvLine.setVisibility(View.GONE);
			rr3.setVisibility(View.GONE);
			iv3.setVisibility(View.GONE);
			llRootAcceptance.setVisibility(View.GONE);
			rrExecutionStatus.setVisibility(View.VISIBLE);
			tvExecutionStatus.setText("未完成");
			iv2.setImageResource(R.drawable.hot_05);
		} else if (flag.equals("3")) {
			tvImplementState.setText("已处理");
			cancle.setVisibility(View.GONE);
			next.setVisibility(View.VISIBLE);
			ivLine3Top.setVisibility(View.GONE);
			ivLine2Bottom.setVisibility(View.GONE);
			lvLine.setVisibility(View.GONE);
			rr3.setVisibility(View.GONE);
			iv3.setVisibility(View.GONE);
			llRootAcceptance.setVisibility(View.GONE);
			llRoot.setVisibility(View.VISIBLE);
			rrExecutionStatus.setVisibility(View.GONE);
			iv2.setImageResource(R.drawable.hot_05);

		} else if (flag.equals("4")) {
			tvImplementState.setText("已完成");
			cancle.setVisibility(View.GONE);
			next.setVisibility(View.GONE);
			llRoot.setVisibility(View.VISIBLE);
			rrExecutionStatus.setVisibility(View.GONE);
			iv3.setImageResource(R.drawable.hot_05);

			tvAcceptanceState.setText("已验收");

			RepairBill.acceptance a = item.getAcceptance();

			tvServiceQuality.setText(a.getService_quality());
			tvSatisfactionDegree.setText(a.getSatisfied());
			tvOtherRecommendations.setText(a.getContents());

		} else if (flag.equals("5")) {
			tvImplementState.setText("已取消");
			cancle.setVisibility(View.GONE);
			next.setVisibility(View.GONE);
			llRoot.setVisibility(View.GONE);
			rrExecutionStatus.setVisibility(View.VISIBLE);
			tvExecutionStatus.setText("已取消");
			ivLine3Top.setVisibility(View.GONE);
			ivLine2Bottom.setVisibility(View.GONE);
			lvLine.setVisibility(View.GONE);
			rr3.setVisibility(View.GONE);
			iv3.setVisibility(View.GONE);
			llRootAcceptance.setVisibility(View.GONE);
			rrExecutionStatus.setVisibility(View.VISIBLE);
			tvExecutionStatus.setText("已取消");
			iv2.setImageResource(R.drawable.hot_05);

		}
		// Fills the media grid before the text fields; it appends to types, so it runs only once.
		getList();
		tvWorkingProperty.setText(item.getParent_class());
		tvRepairNo.setText("工单编号：" + item.getRepair_no());

		if (StringUtil.isEmpty(item.getDescription())) {
			information.setVisibility(View.GONE);
		} else {
			information.setText(item.getDescription());
		}

		// Shows the serving time when one is set and falls back to the repair time when it is
		// empty.
		if (!TextUtils.isEmpty(item.getServing_time())) {
			tvAppointmentTime.setText(item.getServing_time());
		} else {
			tvAppointmentTime.setText(item.getRepair_time());
		}
		// Only the service charge gets a unit suffix; the material fee and total cost are shown as
		// sent.
		tvCounterFee.setText(item.getService_charge() + "元");
		tvMaterialScience.setText(item.getMaterial_fee());
		tvUserFee.setText(item.getTotal_cost());
		tvIntoTime.setText(item.getCome_in_time());
		tvOutTime.setText(item.getCome_out_time());
		tvCompleteTime.setText(item.getFinished_time());
		name.setText(item.getOwner_name());
		address.setText(item.getCity_name() + "•" + item.getRoom_address());
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int w = dm.widthPixels;
		ViewGroup.LayoutParams params = imageCode.getLayoutParams();
		// Makes the QR image a square of 80% of the screen width; a 1080 px wide screen gives 864
		// x 864.
		params.width = params.height = (int) ((double) w * 0.80);
		imageCode.setLayoutParams(params);
		imageCode.setTag(item.getRepair_qrcode());
		ImageLoader3.getImageLoader().showImageView(imageCode,
				item.getRepair_qrcode(), context);

	}

	/**
	 * Binds every view used later and inflates the cancel popup content without a parent. Its word
	 * field is reused each time the popup opens.
	 */
	public void init() {
		cancle = (TextView) findViewById(R.id.cancle);
		selectCummon = (RelativeLayout) findViewById(R.id.select_cummon);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		name = (TextView) findViewById(R.id.name);
		address = (TextView) findViewById(R.id.address);
		next = (TextView) findViewById(R.id.next);
		tvWorkingProperty = (TextView) findViewById(R.id.tv_Working_property);
		tvRepairNo = (TextView) findViewById(R.id.tv_repair_no);
		iv1 = (ImageView) findViewById(R.id.iv_1);
		tvOrderTime = (TextView) findViewById(R.id.tv_Order_time);
		ivWorkingDetails = (ImageView) findViewById(R.id.iv_working_details);
		llRootDetails = (LinearLayout) findViewById(R.id.ll_root_details);
		information = (TextView) findViewById(R.id.information);
		gridview = (GridViewForScrollView) findViewById(R.id.gridview);
		tvAppointmentTime = (TextView) findViewById(R.id.tv_appointment_time);
		iv2 = (ImageView) findViewById(R.id.iv_2);
		tvImplementState = (TextView) findViewById(R.id.tv_implement_state);
		ivImplementState = (ImageView) findViewById(R.id.iv_implement_state);
		tvCounterFee = (TextView) findViewById(R.id.tv_Counter_Fee);
		tvMaterialScience = (TextView) findViewById(R.id.tv_Material_Science);
		tvUserFee = (TextView) findViewById(R.id.tv_user_fee);
		tvIntoTime = (TextView) findViewById(R.id.tv_into_time);
		tvOutTime = (TextView) findViewById(R.id.tv_out_time);
		tvCompleteTime = (TextView) findViewById(R.id.tv_complete_time);
		rrExecutionStatus = (RelativeLayout) findViewById(R.id.rr_Execution_status);
		tvExecutionStatus = (TextView) findViewById(R.id.tv_Execution_status);
		llRoot = (LinearLayout) findViewById(R.id.ll_root);
		view1 = LayoutInflater.from(context).inflate(R.layout.dialog_cancles,
				null);
		word = (EditText) view1.findViewById(R.id.word);

		imageCode = (ImageView) findViewById(R.id.image_code);
		ivLine2Bottom = findViewById(R.id.iv_line2_bottom);
		ivLine3Top = findViewById(R.id.iv_line3_top);
		lvLine = findViewById(R.id.lv_line);
		iv3 = (ImageView) findViewById(R.id.iv_3);
		rr3 = (RelativeLayout) findViewById(R.id.rr3);
		tvAcceptanceState = (TextView) findViewById(R.id.tv_acceptance_state);
		ivAcceptanceState = (ImageView) findViewById(R.id.iv_acceptance_state);
		llRootAcceptance = (LinearLayout) findViewById(R.id.ll_root_acceptance);
		tvServiceQuality = (TextView) findViewById(R.id.tv_Service_quality);
		tvSatisfactionDegree = (TextView) findViewById(R.id.tv_Satisfaction_degree);
		tvOtherRecommendations = (TextView) findViewById(R.id.tv_Other_recommendations);

		// All three sections start marked selected (expanded), so the first tap on rr1, rr2 or rr3
		// in onClick collapses them.
		llRootDetails.setSelected(true);
		llRoot.setSelected(true);
		llRootAcceptance.setSelected(true);
		// room_id is read here as well as in initData because xutils2 runs inside init and needs
		// it before initData.
		room_id = getIntent().getStringExtra("room_id");
		xutils2();
		// The user's avatar URL comes from shared preferences, not from the bill.
		String avatar = SharedPreUtils.getString("avatar", "", context);
		imageView1.setTag(avatar);
		ImageLoader.getImageLoader().showImageView(imageView1, avatar, context);

	}

	public void getList() {
		// Images become type 1 with only a file path; they never get a File, so the click guard
		// lets them through.
		if (item.getImages().size() > 0) {
			for (int i = 0; i < item.getImages().size(); i++) {
				Type t = new Type();
				t.setFilepath(item.getImages().get(i));
				t.setType("1");
				types.add(t);
			}
		}
		if (!TextUtils.isEmpty(item.getVideo())) {
			// A video becomes type 2: its thumbnail goes in filepath for the grid cell and its
			// path in path.
			Type t = new Type();
			t.setFilepath(item.getVideo_img());
			t.setType("2");
			t.setPath(item.getVideo());
			File f = FileUtils.setFile(
					SharedPreUtils.getString("app_video_url", "", context),
					item.getVideo());
			// The file is attached only if one is resolved. The video and voice click handlers
			// ignore an item without a file.
			if (f != null) {
				t.setFile(f);
			}
			types.add(t);
		}
		if (!TextUtils.isEmpty(item.getVoice())) {
			// A voice becomes type 3 with its length in time, which the grid shows and the
			// countdown thread parses as a whole number.
			Type t = new Type();
			t.setTime(item.getVoice_time());
			t.setType("3");
			t.setPath(item.getVoice());
			File f = FileUtils.setFile(
					SharedPreUtils.getString("app_voice_url", "", context),
					item.getVoice());
			if (f != null) {
				t.setFile(f);
			}
			types.add(t);
		}
		// Collections.sort is stable, so images keep their order. For [voice, image, video] the
		// result is [image, video, voice], and a grid position equals an image's index among the
		// images.
		Collections.sort(types, comp);
		adapter = new GridAdapter(context, types);
		gridview.setAdapter(adapter);

	}

	/**
	 * dialog_yes and dialog_cancle live in view1, the popup content, so they are looked up there,
	 * not in the activity layout.
	 */
	public void setListener() {
		findViewById(R.id.rr1).setOnClickListener(this);
		findViewById(R.id.rr2).setOnClickListener(this);
		findViewById(R.id.rr3).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.cancle).setOnClickListener(this);
		view1.findViewById(R.id.dialog_yes).setOnClickListener(this);
		view1.findViewById(R.id.dialog_cancle).setOnClickListener(this);
		next.setOnClickListener(this);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Video and voice entries without a local file do nothing when tapped.
				if (!types.get(position).getType().equals("1") && types.get(position).getFile() == null) {
					return;
				}
				if (types.get(position).getType().equals("1")) {
					// Passes the whole list as JSON and the tapped position; because images sort
					// first, that position selects the same image in the viewer.
					startActivity(new Intent(context, BigImg1.class).putExtra(
							"select", position).putExtra("list",
							gson.toJson(types)));
				} else if (types.get(position).getType().equals("2")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Uri uri = Uri.fromFile(types.get(position).getFile());
					intent.setDataAndType(uri, "video/*");
					startActivity(intent);
				} else if (types.get(position).getType().equals("3")) {
					// The first tap on a voice cell starts playback and the next tap stops it,
					// whichever voice cell is tapped.
					if (playState == false) {
						// Releases any earlier player before making a new one, so only one clip
						// holds a player.
						if (mediaPlayer != null) {
							mediaPlayer.release();
						}
						mediaPlayer = new MediaPlayer();
						String path = types.get(position).getFile()
								.getAbsolutePath();
						try {
							mediaPlayer.setDataSource(path);
							mediaPlayer.prepare();
							mediaPlayer.start();
							playState = true;
							// The countdown starts only after start() succeeds; an exception from
							// setDataSource or prepare leaves playState false and no thread
							// running.
							progress = new UpdateProgress(Integer.parseInt(types.get(
									position).getTime()));
							progress.start();
							mediaPlayer
									.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										@Override
										public void onCompletion(
												MediaPlayer mp) {
											// Resets the voice cell to show its full length when
											// the clip ends on its own.
											adapter.setflag(0, false);
											if (playState) {
												playState = false;
											}
										}
									});
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						// Interrupting the countdown stops further ticks; a tick already queued is
						// dropped by the handler once playState is false.
						if (progress != null) {
							progress.interrupt();
						}
						adapter.setflag(0, false);
						// Stops only a player that is still playing; either way playState is
						// cleared so the next tap starts afresh.
						if (mediaPlayer.isPlaying()) {
							mediaPlayer.stop();
							playState = false;
						} else {
							playState = false;
						}
					}
				}
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.cancle:
			// Clears any earlier reason each time the cancel popup opens.
			word.getText().clear();
			if (!isFlag) {
				this.showPopwindow(view1);
				isFlag = true;
			} else {
				menuWindow.show();
			}

			break;
		case R.id.dialog_cancle:
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
			}
			break;
		case R.id.dialog_yes:
			reason = word.getText().toString();
			// An empty reason shows a toast and leaves the popup open; no request is sent.
			if (TextUtils.isEmpty(reason)) {
				ToastUtil.show("取消原因不能为空");
			} else {
				if (menuWindow.isShowing()) {
					menuWindow.dismiss();
				}
				// The progress dialog shown here is dismissed by the -72 reply or by xutils when
				// there is no network.
				dialog.show();
				xutils();

			}
			break;
		case R.id.next:
			// Goes to the acceptance screen with the bill's repair_id and closes this one.
			startActivity(new Intent(context, YanshouActivity.class).putExtra(
					"repair_id", item.getRepair_id()));
			finish();
			break;
		case R.id.rr1:
			// Each section's selected state records whether it is expanded; the tap flips it,
			// hides or shows the section and swaps the arrow icon.
			if (llRootDetails.isSelected()) {
				llRootDetails.setVisibility(View.GONE);
				ivWorkingDetails.setImageResource(R.drawable.sj1x_011);
				llRootDetails.setSelected(false);
			} else {
				llRootDetails.setSelected(true);
				llRootDetails.setVisibility(View.VISIBLE);
				ivWorkingDetails.setImageResource(R.drawable.sj1x_012);
			}
			break;
		case R.id.rr2:
			if (llRoot.isSelected()) {
				// In states 1, 2 and 5 llRoot is hidden and rrExecutionStatus stands in for the
				// execution section, so that is the view toggled; in other states llRoot is
				// toggled.
				if (flag.equals("2") | flag.equals("5") | flag.equals("1")) {
					rrExecutionStatus.setVisibility(View.GONE);
				} else {
					llRoot.setVisibility(View.GONE);
				}
				ivImplementState.setImageResource(R.drawable.sj1x_011);
				llRoot.setSelected(false);
			} else {
				llRoot.setSelected(true);

				if (flag.equals("2") | flag.equals("5") | flag.equals("1")) {
					rrExecutionStatus.setVisibility(View.VISIBLE);
				} else {
					llRoot.setVisibility(View.VISIBLE);
				}
				ivImplementState.setImageResource(R.drawable.sj1x_012);
			}
			break;
		case R.id.rr3:
			if (llRootAcceptance.isSelected()) {
				llRootAcceptance.setSelected(false);
				llRootAcceptance.setVisibility(View.GONE);

				ivAcceptanceState.setImageResource(R.drawable.sj1x_011);
			} else {

				llRootAcceptance.setSelected(true);
				llRootAcceptance.setVisibility(View.VISIBLE);
				ivAcceptanceState.setImageResource(R.drawable.sj1x_012);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Requests the room's details with the stored member id and session key; the reply is handled
	 * under -68 in the handler.
	 */
	public void xutils2() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id",
					SharedPreUtils.getString("member_id", "", context));
			map.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			map.put("room_id", room_id);
			Encrypt.setMap(map, "ml_api", "user", "get_room_info");
			// Handler code -68 ties this request to its branch in handleMessage.
			Futil.xutils("https://api.example/", map, handler, -68);
		} else {
			ToastUtil.show("无网络");
		}
	}

	// 取消订单
	public void xutils() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id",
					SharedPreUtils.getString("member_id", "", context));
			map.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			map.put("save_token",
					SharedPreUtils.getString("save_token", "", context));
			map.put("clrepair[repair_id]", item.getRepair_id());
			map.put("clrepair[cancel_reason]", reason);
			Encrypt.setMap(map, "ml_api", "repair", "repair_cancel");
			Futil.xutils("https://api.example/", map, handler, -72);
		} else {
			// Dismisses the progress dialog that dialog_yes opened, since no reply will arrive to
			// close it.
			ToastUtil.show("无网络");
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Draws one cell per media entry. flag and time, set by setflag, drive the voice cell's
	 * countdown display, and each setflag call redraws every cell.
	 */
	public class GridAdapter extends BaseAdapter {

		/**
		 * This flag is the adapter's own field and shadows the activity's state flag inside the
		 * adapter.
		 */
		boolean flag;
		int time;

		public void setflag(int i, boolean fl) {
			flag = fl;
			time = i;
			GridAdapter.this.notifyDataSetChanged();
		}

		private LayoutInflater inflater;
		List<Type> types;

		public GridAdapter(Context context, List<Type> list) {
			inflater = LayoutInflater.from(context);
			types = list;
		}

		@Override
		public int getCount() {
			int count = types.size();
			return count;
		}

		@Override
		public Object getItem(int position) {
			return types.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Cells are recycled, so the holder caches the child views and every branch below sets
			// each view's visibility again.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.photo_item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				holder.show = (LinearLayout) convertView
						.findViewById(R.id.show);
				holder.stbo = (ImageView) convertView.findViewById(R.id.stbo);
				holder.image_view = (ImageView) convertView
						.findViewById(R.id.image_view);
				holder.time = (TextView) convertView.findViewById(R.id.luyin_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (types.get(position).getType().equals("1")) {
				holder.image.setVisibility(View.VISIBLE);
				holder.show.setVisibility(View.GONE);
				holder.image_view.setVisibility(View.GONE);
				// Image entries are loaded from the app_image_url prefix plus the entry's file
				// path.
				ImageUtils.setImages(SharedPreUtils.getString("app_image_url",
						"", context), types.get(position).getFilepath(),
						holder.image, 6, R.drawable.ic_launcher, mOptions);

			} else if (types.get(position).getType().equals("2")) {
				// Video cells show the thumbnail with image_view also visible, and use the
				// app_video_url prefix.
				holder.image.setVisibility(View.VISIBLE);
				holder.image_view.setVisibility(View.VISIBLE);
				holder.show.setVisibility(View.GONE);
				ImageUtils.setImages(SharedPreUtils.getString("app_video_url",
						"", context), types.get(position).getFilepath(),
						holder.image, 6, R.drawable.ic_launcher, mOptions);
			} else if (types.get(position).getType().equals("3")) {
				holder.image.setImageBitmap(types.get(position).getBm());
				holder.image.setVisibility(View.GONE);
				holder.image_view.setVisibility(View.GONE);
				holder.show.setVisibility(View.VISIBLE);
				// Shows the clip's full length, for example 5'', unless a countdown is running.
				holder.time.setText(types.get(position).getTime() + "''");
				if (flag) {
					holder.time.setText(time + "''");
					// While playing, the icon alternates on each tick: 3 gives icon_n_36, 2 gives
					// icon_n_37, 1 gives icon_n_36 again.
					if (time % 2 == 0) {
						holder.stbo.setImageResource(R.drawable.icon_n_37);
					} else {
						holder.stbo.setImageResource(R.drawable.icon_n_36);
					}
				}
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
			public ImageView image_view;
			public ImageView stbo;
			LinearLayout show;
			TextView time;
		}
	}

	/**
	 * Counts down a voice clip's length in steps of about 0.9 s. For a voice time of 3 it posts
	 * arg1 = 2, 1, 0 at about 0.9, 1.8 and 2.7 s. The thread ends on its own, or when it is
	 * interrupted because playback is stopped.
	 */
	private class UpdateProgress extends Thread {
		int time;

		public UpdateProgress(int t) {
			time = t;
		}

		@Override
		public void run() {
			for (int i = 0; i < time; i++) {
				try {
					Thread.sleep(900);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Returning on interrupt ends the countdown at once, so no tick is posted
					// after playback is stopped.
					return;
				}
				// With time 3 the loop posts 2, 1 and 0; the last tick sets the voice cell to 0''.
				handler.obtainMessage(1, time - i - 1, 0).sendToTarget();
			}

		}
	}

	/**
	 * Returns the difference of the two parsed type numbers; types are single digits, so the
	 * subtraction cannot overflow. A type that is not a number throws NumberFormatException.
	 */
	public class SortComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			Type s1 = (Type) o1;
			Type s2 = (Type) o2;
			int result = Integer.parseInt(s1.getType())
					- Integer.parseInt(s2.getType());
			return result;

		}
	}

	/**
	 * Created with the activity on the main thread, so every branch below runs there and can touch
	 * views directly.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Ticks are applied only while playState is true, so a tick queued before a stop
			// cannot bring the countdown back.
			if (msg.what == 1 && playState) {
				adapter.setflag(msg.arg1, true);
			} else if (msg.what == -10000) {
				JSONObject result = (JSONObject) msg.obj;
				try {
					// The state is read as an int and turned into a string before comparing, so a
					// state sent as text that is not a number throws JSONException.
					String code = result.getInt("state") + "";
					if (code.equals("1")) {
						String save_token = result.getJSONObject("return_data")
								.getString("save_token");
						SharedPreUtils
								.putString("save_token", save_token, context);
						// A fresh save token is stored before the cancel request is sent again, so
						// xutils reads the new value.
						xutils();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -72) {
				JSONObject result = (JSONObject) msg.obj;
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					String code = result.getInt("state") + "";
					if (code.equals("1")) {
						ToastUtil.show("取消成功");
						finish();
					} else if (code.equals("4")) {
						// State 4 triggers a token refresh; its reply arrives here as -10000 and
						// resends the cancel request.
						getSave_Token(handler);
					} else {
						ToastUtil.show(result.getString("return_data"));

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -68) {
				JSONObject result = (JSONObject) msg.obj;
				try {
					String code = result.getInt("state") + "";
					if (code.equals("1")) {

						Log.v("TAG", "------------");

						JSONObject json2 = result.getJSONObject("return_data");
						Log.v("TAG", json2.toString() + "------------");

						JSONObject json3 = json2.getJSONObject("room_data");

						// The room reply overwrites the owner name and address that initData took
						// from the bill, whenever it arrives; the address joins room_address and
						// community_name with no separator.
						name.setText(json3.getString("owner_name"));
						address.setText(json3.getString("room_address")
								+ json3.getString("community_name"));

						// Keeps the save token from the room reply for a later cancel request.
						SharedPreUtils.putString("save_token",
								json2.getString("save_token"), context);

					} else {
						ToastUtil.show(result.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		};
	};

}
