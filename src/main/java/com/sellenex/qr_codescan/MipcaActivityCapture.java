/*
 * Runs a camera barcode-scanning screen and routes each decoded result by its text. Camera setup
 * follows the preview surface's lifecycle: onResume either opens the camera at once or waits for
 * surfaceCreated, and onPause stops the decode handler and closes the camera driver. handleDecode
 * reads a type and a code from a URL query string or a JSON object. Types R, V and SD first
 * request a save token (reply tag -852), then post the scanned pair (reply tag -146). The shared
 * mHandler dispatches each reply by its tag, and the type and code fields carry state between the
 * two requests.
 */
package com.sellenex.qr_codescan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sellenex.bean.CommunitDao;
import com.sellenex.control.Futil;
import com.sellenex.lly.DetailDataActivity;
import com.sellenex.loginactivity.AudioSuccessActivity;
import com.sellenex.loginactivity.SendCodeActivity;
import com.sellenex.loginactivity.YezhuIdActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.DialogVisitors;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.wuye.RepairInfoActivity1;
import com.sellenex.wuye.real.RepairBill;
import com.sellenex.zhineng.activity.LLKActivity;
import com.sellenex.zhineng.bean.YaoShi;
import com.sellenex.zxing.camera.CameraManager;
import com.sellenex.zxing.decoding.CaptureActivityHandler;
import com.sellenex.zxing.decoding.InactivityTimer;
import com.sellenex.zxing.view.ViewfinderView;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SurfaceHolder.Callback so that the creation and destruction of the preview surface
 * drive camera setup through hasSurface.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback {

	/**
	 * Decode-loop handler. It is created only after the camera driver opens and is set to null in
	 * onPause, so sending restart_preview to it assumes the camera is running.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Tells onResume whether the surface already exists, in which case surfaceCreated will not
	 * fire again.
	 */
	private boolean hasSurface;
	/**
	 * Reset to null on every onResume, and passed as given to CaptureActivityHandler.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;

	private ImageView mShan;
	/**
	 * Flashlight state shown by the icon. Each tap flips it and calls flashHandler once.
	 */
	private boolean shankai = false;
	private Button next;
	private LinearLayout linearlayout;
	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_DURATION = 200L;
	private Activity context;
	/**
	 * Set by handleDecode for types R, V and SD. VisitorPasses reads it, the -146 branch
	 * dispatches on it, and it is cleared after a state "1" reply.
	 */
	private String type;
	private String code;
	private TextView textview_title;
	/**
	 * The "from" intent extra. When it equals the literal checked in onBackPressed and the back
	 * button, leaving the screen also starts LLKActivity.
	 */
	private String mFrom;
	/**
	 * Shown while an invite-code submission is pending and dismissed in the -32 branch. myDialog
	 * plays the same role for the -146 request.
	 */
	private MyDialog mMyDialog;
	private MyDialog myDialog;
	private CommunitDao Cdao;
	@Override
	public void onBackPressed() {
		// TextUtils.isEmpty guards against a null extra before equals is called.
		if(!TextUtils.isEmpty(mFrom) && mFrom.equals("扫码开门")){
			startActivity(new Intent(context,LLKActivity.class));
		}
		super.onBackPressed();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		mMyDialog = DialogUtils.GetDialog(MipcaActivityCapture.this);
		// CameraManager must be initialised here, before CameraManager.get() is called in onResume
		// and onPause.
		CameraManager.init(MipcaActivityCapture.this);
		context = MipcaActivityCapture.this;
		Cdao=new CommunitDao(MipcaActivityCapture.this);
		myDialog=DialogUtils.GetDialog(context);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		linearlayout=(LinearLayout)findViewById(R.id.linearlayout);
		textview_title =  findViewById(R.id.textview_title);
		Button addCodeButton =  findViewById(R.id.add_code);
		mShan = (ImageView) findViewById(R.id.shanguang);
		next =  findViewById(R.id.next);
		Intent i = getIntent();
		mFrom = i.getStringExtra("from");
		// Defaults to 520 when the extra is absent. With 1, the invite-code "next" button is shown
		// and the bottom layout is hidden. Any other value shows the layout and hides both
		// buttons, but only 520 sets the title text.
		int id = getIntent().getIntExtra("id", 520);
		if (id == 1) {
			textview_title.setText("扫一扫");
			next.setVisibility(View.VISIBLE);
			linearlayout.setVisibility(View.GONE);

		} else if (id == 520) {
			textview_title.setText("扫一扫");
			linearlayout.setVisibility(View.VISIBLE);
			addCodeButton.setVisibility(View.GONE);
			next.setVisibility(View.GONE);
		}else{
			linearlayout.setVisibility(View.VISIBLE);
			addCodeButton.setVisibility(View.GONE);
			next.setVisibility(View.GONE);
		}
		// Same LLKActivity rule as onBackPressed, but it ends the screen with finish().
		findViewById(R.id.button_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!TextUtils.isEmpty(mFrom) && mFrom.equals("扫码开门")){
							startActivity(new Intent(context,LLKActivity.class));
						}
						finish();
					}
				});
		//添加二维码
		findViewById(R.id.add_code).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialogexit = new Dialog(context, R.style.circularDialog);
				upDate(dialogexit);
			}
		});
		//输入邀请码
		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context,SendCodeActivity.class));
			}
		});
		// Starts as false, so the first onResume registers this activity as the surface callback
		// instead of opening the camera.
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}
	/*
	 * 输入邀请码
	 */
	public void upDate(final Dialog dialogexit){
		dialogexit.setCanceledOnTouchOutside(true);
		dialogexit.setCancelable(true);
		final View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_tongyong_et,null);
		int c = 0x99999999;//半透明颜色
		view.setBackgroundColor(c);
		dialogexit.setContentView(view);
		WindowManager.LayoutParams params = dialogexit.getWindow()
				.getAttributes();
		final EditText et=view.findViewById(R.id.et_remarks);
		TextView tv_villagename=view.findViewById(R.id.tv_villagename);
		tv_villagename.setText("填写邀请码");
		//取消按钮
		view.findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogexit.dismiss();
			}
		});
		view.findViewById(R.id.tv_njoinvillage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = et.getText().toString();
				dialogexit.dismiss();
				if(!s.trim().isEmpty()){
					SubmitDate(s);
					mMyDialog.show();
				}else{
					ToastUtil.show("请输入邀请码！");
				}
			}
		});
		context.getWindowManager().getDefaultDisplay();
		// Sizes the dialog window to its content before it is shown.
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogexit.getWindow().setAttributes(params);
		dialogexit.show();
	}
	/**
	 * Builds a qrcode_audit request with is_qrcode "N". The user id and owner type come from
	 * static fields of YezhuIdActivity, and the community id from the first row of the local DAO.
	 * An SQLException is only printed, so mycommunity_id is then absent from the map. The reply
	 * arrives tagged -32.
	 */
	private void SubmitDate(String inviteCode) {
		HashMap<String, String> map = new HashMap<>();
		Encrypt.setMap(map, "ml_api", "user", "qrcode_audit");
		map.put("user_id", YezhuIdActivity.member_id);
		try {
			map.put("mycommunity_id", Cdao.getCalls().get(0).getMycommunity_id());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		map.put("session_key", SharedPreUtils.getString("session_key", context));
		map.put("qrcode_pwd", inviteCode);
		map.put("owner_type", YezhuIdActivity.owner_type);
		map.put("is_qrcode", "N");
		Futil.xutils("https://v4.api.example/", map, mHandler, -32);

	}

	/**
	 * Receives the network replies. msg.obj is cast to JSONObject before the switch, for every
	 * tag.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject obj = (JSONObject)msg.obj;
			switch (msg.what) {
				// Save-token reply. On state "1", the nested save_token is passed to
				// VisitorPasses. Otherwise return_data is shown in an error dialog.
				case -852:

					try {
						String state = obj.getString("state");
						if (state.equals("1")) {
							JSONObject obj1 = obj.getJSONObject("return_data");
							String save_token = obj1.getString("save_token");
							VisitorPasses(save_token);
						} else {
							String return_data = obj.getString("return_data");
							showMessage("错误", return_data);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				// Reply to the scanned type/code post. The branch follows the type stored by
				// handleDecode.
				case -146:
					JSONObject state = (JSONObject) msg.obj;
					LogG.V(state.toString());
					myDialog.dismiss();
					try {
						if (state.getString("state").equals("1")) {
							// Type V passes the return_data JSON text to a visitor dialog. R opens
							// the repair details. SD builds a door key.
							if (type.equals("V")) {
								JSONObject jsonObject = state.getJSONObject("return_data");
								DialogVisitors d=new DialogVisitors(MipcaActivityCapture.this,jsonObject.toString());
								d.showDialog();
							} else if (type.equals("R")) {
								openScannedRepair(state);
							} else if (type.equals("SD")) {
								//扫描设备二维码打开
								YaoShi ys = new YaoShi();
								JSONObject obj1 = state.getJSONObject("return_data");
								String door_eq_id = obj1.getString("door_eq_id");
								String door_eq_name = obj1.getString("door_eq_name");
								String device_sncode = obj1.getString("device_sncode");
								String deviceId = obj1.getString("deviceId");
								String sdkKey = obj1.getString("sdkKey");
								String sdkKey_time = obj1.getString("sdkKey_time");
								String door_type = obj1.getString("door_type");
								String is_oneline = obj1.getString("is_oneline");
								String key_id = obj1.getString("key_id");
								ys.setSdkKey_time(sdkKey_time);
								ys.setSdkKey(sdkKey);
								ys.setKey_id(key_id);
								ys.setDevice_sncode(device_sncode);
								ys.setDeviceId(deviceId);
								ys.setDoor_eq_id(door_eq_id);
								ys.setDoor_eq_name(door_eq_name);
								ys.setDoor_type(door_type);
								ys.setIs_oneline(is_oneline);

								// The filled YaoShi goes to LLKActivity under the "sdkKey" extra
								// with "canjia" true, and the scanner then finishes.
								Intent i = new Intent(context, LLKActivity.class);
								i.putExtra("canjia",true);
								i.putExtra("sdkKey", ys);
								startActivity(i);
								finish();

							}
							// Cleared after a state "1" reply so that a later reply does not reuse
							// the old type.
							type = "";
						}else if(state.getString("state").equals("0")){
							String data = state.getString("return_data");
							showMessage("错误",data);
						}
					} catch (JSONException e) {
						// Parse failures go to showMessage, whose OK button restarts the preview.
						showMessage("错误",e.getMessage());
					}
					break;
				// Invite-code audit reply. Here state is read as an int, while the other branches
				// compare strings.
				case -32:
					mMyDialog.dismiss();
					try {
						if (obj.getInt("state") == 1) {
							Log.d("TAG==", obj.toString());

							ToastUtil.show(obj.getString("return_data"));
							// 清除选中小区
							SharedPreUtils.putString("cityNmamw", "", context);
							SharedPreUtils.putString("city_id", "", context);
							SharedPreUtils.putString("VillageName", "",context);
							SharedPreUtils.putString("Village_id", "",context);
							SharedPreUtils.putString("room_number", "",context);
							SharedPreUtils.putString("room_id", "",context);
							SharedPreUtils.putString("building_no", "",context);
							SharedPreUtils.putString("building_id", "",context);
							SharedPreUtils.putString("unit_number", "",context);
							SharedPreUtils.putString("mycommunity_ids", "",context);
							Intent i1 = new Intent(context,
									AudioSuccessActivity.class);
							i1.putExtra("id", 3);
							startActivity(i1);
							finish();

						} else if (obj.getInt("state") == 0) {
							String data = obj.getString("return_data");
							showMessage("错误",data);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}

	};
	/**
	 * Posts the auto_qrc request with the stored type and code under the subd[...] keys, plus the
	 * member id and session key from preferences. The reply comes back as -146. Without a network
	 * connection, only a toast is shown.
	 */
	private void VisitorPasses(String saveToken) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<>();
			map.put("user_id",
					SharedPreUtils.getString("member_id", "", context));
			map.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			map.put("save_token", saveToken);
			map.put("subd[qr_type]", type);
			map.put("subd[qr_code]", code);
			Encrypt.setMap(map, "ml_api", "qrc", "auto_qrc");
			LogG.V(map.toString());
			Futil.xutils("https://v4.api.example/", map, mHandler,
					-146);
		} else {
			ToastUtil.show("无网络");
		}
	}
	/*
	 * 扫描报修二维码
	 */
	private void openScannedRepair(JSONObject obj) {
		try {
			JSONObject return_data = obj.getJSONObject("return_data");
			RepairBill  bill =new  RepairBill();
			String paid_time = return_data.getString("paid_time");
			String sort_class = return_data.getString("sort_class");
			String parent_class = return_data.getString("parent_class");
			String serving_time = return_data.getString("serving_time");
			String repair_id = return_data.getString("repair_id");
			String repair_status = return_data.getString("repair_status");
			String repair_time = return_data.getString("repair_time");
			String repair_no = return_data.getString("repair_no");
			String pay_type = return_data.getString("pay_type");
			String description = return_data.getString("description");
			String paid_fee = return_data.getString("paid_fee");
			String room_id = return_data.getString("room_id");
			String is_paid = return_data.getString("is_paid");
			String cancel_reason = return_data.getString("cancel_reason");
			String repair_qrcode = return_data.getString("repair_qrcode");
			bill.setPaid_time(paid_time);
			bill.setSort_class(sort_class);
			bill.setParent_class(parent_class);
			bill.setServing_time(serving_time);
			bill.setRepair_id(repair_id);
			bill.setRepair_status(repair_status);
			bill.setRepair_time(repair_time);
			bill.setRepair_no(repair_no);
			bill.setPay_type(pay_type);
			bill.setDescription(description);
			bill.setPaid_fee(paid_fee);
			bill.setRoom_id(room_id);
			bill.setIs_paid(is_paid);
			bill.setCancel_reason(cancel_reason);
			bill.setRepair_qrcode(repair_qrcode);
			JSONObject ivv_json = return_data.getJSONObject("ivv_json");
			JSONArray voice = ivv_json.getJSONArray("voice");

			// Each voice entry is written into the same bill fields. For example, with two entries
			// the bill keeps the second entry's voice and voice_time. The video loop below works
			// the same way.
			if (voice.length() > 0) {
				for (int i = 0; i < voice.length(); i++) {
					JSONObject voice_array = voice.getJSONObject(i);
					String voice_array_voice = voice_array.getString("voice");
					String voice_time = voice_array.getString("voice_time");
					bill.setVoice(voice_array_voice);
					bill.setVoice_time(voice_time);
				}
			}


				// Unlike voice and video, every image URL is collected into a list. An empty array
				// gives an empty list.
				JSONArray images = ivv_json.getJSONArray("images");
				List<String> squareLists = new ArrayList<>();
				for (int i = 0; i < images.length(); i++) {
					JSONObject images_array = images.getJSONObject(i);
					String images_array_images = images_array
							.getString("images");
					squareLists.add(images_array_images);
				}
				bill.setImages(squareLists);

			JSONArray video = ivv_json.getJSONArray("video");
			if (video.length() > 0) {
				for (int i = 0; i < video.length(); i++) {
					JSONObject voice_array = video.getJSONObject(i);
					String video_array_video = voice_array.getString("video");
					String video_img = voice_array.getString("video_img");
					bill.setVideo(video_array_video);
					bill.setVideo_img(video_img);
				}
		}

			JSONObject repaird = return_data.getJSONObject("repaird");
			String come_in_time = repaird.getString("come_in_time");
			String come_out_time = repaird.getString("come_out_time");
			String service_charge = repaird.getString("service_charge");
			String total_cost = repaird.getString("total_cost");
			String repair_master_name = repaird.getString("repair_master_name");
			String finished_time = repaird.getString("finished_time");
			String material_fee = repaird.getString("material_fee");
			String owner_cost = repaird.getString("owner_cost");
			bill.setCome_in_time(come_in_time);
			bill.setCome_out_time(come_out_time);
			bill.setService_charge(service_charge);
			bill.setTotal_cost(total_cost);
			bill.setRepair_master_name(repair_master_name);
			bill.setFinished_time(finished_time);
			bill.setMaterial_fee(material_fee);
			bill.setOwner_cost(owner_cost);
			JSONObject room_info = return_data.getJSONObject("room_info");
			String city_name = room_info.getString("city_name");
			String owner_name = room_info.getString("owner_name");
			String room_address = room_info.getString("room_address");
			String community_name = room_info.getString("community_name");
			room_info.getString("room_id");
			bill.setCity_name(city_name);
			bill.setOwner_name(owner_name);
			bill.setRoom_address(room_address);
			bill.setCommunity_name(community_name);
			Intent intent = null;
			if (repair_status.equals("待处理")) {

			} else if (repair_status.equals("处理中")) {

			} else if (repair_status.equals("已分配")) {

			} else if (repair_status.equals("已处理")) {

			} else if (repair_status.equals("已完成")) {


			} else if (repair_status.equals("已取消")) {

			} else if (repair_status.equals("已无效")) {

			}
				// Whatever the status, the detail screen is opened with the repair id only.
				intent = new Intent(context, RepairInfoActivity1.class);
				intent.putExtra("repair_id", bill.getRepair_id());
				startActivity(intent);
		} catch (JSONException e) {
			showMessage("错误",e.getMessage());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Clearing these means each resume builds a new CaptureActivityHandler with default
		// formats and charset, as long as the old handler was nulled in onPause.
		decodeFormats = null;
		characterSet = null;

		// The beep is disabled when the ringer mode is not normal, for example silent or vibrate.
		// initBeepSound then creates no player if none exists yet.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;


		// 打开LED灯
		mShan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//开关灯

				if (!shankai) {
					shankai = true;
					mShan.setImageResource(R.drawable.zxing_scan_flashlight_on);
					CameraManager.get().flashHandler();
				} else {
					shankai = false;
					mShan.setImageResource(R.drawable.zxing_scan_flashlight_off);
					CameraManager.get().flashHandler();
				}
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The decode thread is stopped before the camera is released. Nulling the handler lets
		// initCamera create a new one on the next resume.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		// Stops the inactivity timer and frees the beep player. mediaPlayer is nulled so
		// playBeepSoundAndVibrate cannot start a released player.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}

		super.onDestroy();
	}


	/**
	 * 处理解码结果
	 * @param result
	 * @param barcode
	 */
	public void handleDecode(final Result result, Bitmap barcode) {
		// The inactivity timer is reset and the user is alerted before the text is parsed.
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String resultString = result.getText();
		Log.v("TAG==", resultString);
		if (resultString.equals("")) {
			Toast.makeText(this, "Scan failed!", Toast.LENGTH_SHORT).show();
		} else {
			//二维码显示内容包含http
			if (resultString.contains("http")) {
				if (resultString.contains("qr_type")) {
					// index > 0 needs a '?' that is not the first character. For text ending in
					// ?qr_type=R&qr_code=123, the query splits into "qr_type=R" and "qr_code=123",
					// which gives type R and code 123.
					int index = resultString.indexOf("?");
					if (index > 0) {
						resultString = resultString.substring(index + 1);
						String[] split = resultString.split("&");
						// Fewer than two parameters restarts the preview so that scanning goes on.
						// Type and code are taken by position, not by parameter name.
						if (split.length < 2) {
							handler.sendEmptyMessage(R.id.restart_preview);
							return;
						}
						String qr_type = split[0];
						String qr_code = split[1];
						// indexOf returns -1 when there is no '=', so substring(0) keeps the whole
						// parameter. For example, "abc" stays "abc".
						String qr_code_1 = qr_code.substring(qr_code.indexOf("=") + 1);
						int in = qr_type.indexOf("=");
						int in1 = qr_type.indexOf("&");
						qr_type = qr_type.substring(in + 1);
						// R, V and SD take the save-token path. A submits the code as an invite
						// with is_qrcode "Y". U opens the member detail screen. Any other type
						// restarts the preview.
						switch (qr_type) {
							case "R"://扫描报修二维码
								type=qr_type;
								code=qr_code_1;
								Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context),mHandler, -852);
								myDialog.show();
								break;
							case "V"://扫描访客二维码
								type=qr_type;
								code=qr_code_1;
								Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context),mHandler, -852);
								myDialog.show();
								break;
							case "A":
								SubmitDate1(qr_code_1);
								mMyDialog.show();
								break;
							case "SD":
								type=qr_type;
								code=qr_code_1;
								Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context),
										mHandler, -852);
								myDialog.show();
								break;
							case "U":
								Intent intent = new Intent(getApplicationContext(), DetailDataActivity.class);
								intent.putExtra("chat_account", "");
								//传递会员主键id
								intent.putExtra("member_id", qr_code_1);
								startActivity(intent);
								finish();
								break;
							default:
								handler.sendEmptyMessage(R.id.restart_preview);
								break;

						}
					} else {
						handler.sendEmptyMessage(R.id.restart_preview);
					}
				}else {
					// A URL without qr_type is opened with ACTION_VIEW. If no app can handle it,
					// the raw text is shown instead.
					Uri uri = Uri.parse(resultString);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						context.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						showMessage("扫描到的内容", resultString);
					}
				}
			} else {
				// A non-empty stored verify_type stops further handling. Only the value "2" is
				// cleared here.
				String verify_type = SharedPreUtils.getString("verify_type", "", context);
				if (verify_type != null && !verify_type.isEmpty()) {
					if (verify_type.equals("2")) {
						SharedPreUtils.putString("verify_type", "", context);
					}
				} else {
					JSONObject json = null;
					try {
						// A parse failure leaves json null, so the raw text is shown below.
						json = new JSONObject(resultString);
					} catch (JSONException e) {
					}
					if (json != null) {
						String qr_type = json.optString("qr_type");
						// An empty qr_type leads to no action. Type U with a code opens the member
						// detail. Any other JSON is toasted and returned to the caller as the
						// "result" extra with RESULT_OK.
						if (!TextUtils.isEmpty(qr_type)){
							String qr_code_1 = json.optString("qr_code");
							if(!TextUtils.isEmpty(qr_code_1) && qr_type.equals("U")){
								Intent intent = new Intent(getApplicationContext(), DetailDataActivity.class);
								intent.putExtra("chat_account", "");
								//传递会员主键id
								intent.putExtra("member_id", qr_code_1);
								startActivity(intent);
								finish();
							}else{
								ToastUtil.show(resultString);
								Intent intent=new Intent();
								intent.putExtra("result",resultString);
								setResult(RESULT_OK,intent);
								finish();
							}
						}
					}else{
						showMessage("扫描到的内容", resultString);
					}
				}
			}
		}
	}
	/**
	 * Non-cancelable dialog with text formatted as "title:message". Its only button sends
	 * restart_preview, so scanning resumes only after the user confirms. This uses handler, which
	 * is null after onPause.
	 */
	private void showMessage(String title, String message) {
		new AlertDialog.Builder(this).setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				handler.sendEmptyMessage(R.id.restart_preview);
				dialog.dismiss();
			}
		}).setCancelable(false).setMessage(String.format("%s:%s",title,message)).show();
	}

	/**
	 * Same audit request as SubmitDate, but the user id comes from preferences, owner_type is "1",
	 * and is_qrcode is "Y".
	 */
	private void SubmitDate1(String qr_code_1) {
		HashMap<String, String> map = new HashMap<>();
		Encrypt.setMap(map, "ml_api", "user", "qrcode_audit");
		map.put("user_id", SharedPreUtils.getString("member_id", "", context));
		try {
			map.put("mycommunity_id", Cdao.getCalls().get(0).getMycommunity_id());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		map.put("session_key",
				SharedPreUtils.getString("session_key", "", context));
		map.put("qrcode_pwd", qr_code_1);
		map.put("owner_type", "1");
		map.put("is_qrcode", "Y");
		map.toString();
		Futil.xutils("https://v4.api.example/", map, mHandler, -32);
	}

	/**
	 * Opens the camera on the given surface. An IOException returns silently with no decode
	 * handler. A RuntimeException is treated as denied camera permission, and one DialogPermission
	 * instance is reused for the prompt.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			if(dialogPermission == null){
				dialogPermission = new DialogPermission(MipcaActivityCapture.this);
				dialogPermission.setTitle("相机权限被禁止！是否去开启");
				dialogPermission.showDialog2();
			}else{
				dialogPermission.setTitle("相机权限被禁止！是否去开启");
				dialogPermission.showDialog2();
			}
			return;
		}
		// The handler is created only when it is null, so a second surfaceCreated-driven call does
		// not start a second decode loop.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}
	DialogPermission dialogPermission;

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Ensures the camera opens once per surface, even if the callback fires again.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Makes the next onResume wait for surfaceCreated rather than open the camera on a surface
		// that is gone.
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * Prepares one player for the raw beep resource on the music stream, so the volume keys
	 * control it. If any IOException occurs, mediaPlayer is set back to null and no sound plays.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			// The volume on STREAM_SYSTEM is not adjustable, and users found it
			// too loud,
			// so we now play on the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// Both channels play at BEEP_VOLUME, which is 0.10 of full level.
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepSoundAndVibrate() {
		// start replays from the beginning because beepListener rewinds the player after each
		// completion.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		// vibrate is set to true on every resume, so each decode vibrates for VIBRATE_DURATION,
		// which is 200 ms.
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}
}
