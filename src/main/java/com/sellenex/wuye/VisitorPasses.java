/*
 * Issues visitor passes for a room, then shows and shares the result. At creation the room of the
 * first locally stored community is loaded and get_room_info is requested; the handler's -68
 * branch fills in the owner name and address, the community fields and the save_token. Tapping
 * generate validates the form and calls getSave_Token(handler); the -10000 branch stores the new
 * token and calls xutils(). The -90 reply to xutils() either fills the pass dialog with the code,
 * QR image and share data, or, on state 4, asks for a token again. The share button builds a web
 * share from those share fields, and picking another room from the cell list reloads the room
 * info.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.district.CellList;
import com.sellenex.util.Encrypt;
import com.sellenex.util.ImageLoader;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StringUtil;
import com.sellenex.util.ToastUtil;
import com.sellenex.alnera.httptools.LoadNetImageView;
import com.dortatec.keyboard.KeyboardInputController;
import com.dortatec.keyboard.OnInputChangedListener;
import com.dortatec.keyboard.PopupKeyboard;
import com.dortatec.keyboard.view.InputView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class VisitorPasses extends BaseActivity implements OnClickListener {

	private InputView mInputView;// 车牌输入窗口
	/**
	 * The popup plate keyboard attached to mInputView in onCreate. It opens when the input view is
	 * tapped, and it is dismissed by a touch on any text field, by back, and after a successful
	 * pass.
	 */
	private PopupKeyboard mPopupKeyboard;
	private Dialog dialogs;
	private View view;
	/**
	 * Views inside the pass dialog (dialogs); only the -90 success branch writes to them.
	 */
	private TextView date, xiaoqu, addr, per, number, ci, yanzhengma;
	private LoadNetImageView tu;
	private TextView tvInviteCode;//邀请码
	private TextView tvVillageName;//小区名
	private ImageView icon;
	private TextView name, address;
	private TextView time;
	private CommunitDao Cdao;
	/**
	 * Form fields for the visitor's name, phone and use count. The generate click reads them, and
	 * they are cleared after a successful pass.
	 */
	private EditText person, Iphone, cishu;
	private TextView mYouXiaoQi;

	/**
	 * room_id comes from the first stored community or from the cell list result, and both
	 * requests send it. The three fields after it are set only by the -68 success branch.
	 */
	private String room_id;
	private String community_id;
	private String community_name;
	private String room_address;
	private String invite_people;
	private String phone;
	private String used_times;
	/**
	 * Holds the text of the start label (time), which is sent as visitor[startTime].
	 */
	private String ex_date;
	private Activity context;
	/**
	 * Bounds for the two pickers. The start is first set to now and the end to three days after
	 * it, and each picker only accepts a value that keeps the start strictly before the end.
	 */
	private Date mStartDate;
	private Date mEndDate;

	/**
	 * Text of the end-date label (mYouXiaoQi). It is sent as visitor[ex_date] and shown in the
	 * pass dialog's title.
	 */
	private String mString;
	/**
	 * Formats the initial labels. getTime uses the same pattern, so both labels always hold text
	 * in one form, and that text is sent to the server unchanged.
	 */
	private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private String initEndDateTimes;

	/**
	 * Built without a Looper, so it runs on the thread that constructs the activity. Every network
	 * reply arrives here and is told apart by msg.what: -10000 for the token, -90 for the pass and
	 * -68 for the room info.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// A state of "1" stores the new save_token and only then sends the pass, so xutils()
			// reads the fresh token. Any other state closes the dialog and shows the server message.
			if (msg.what == -10000) {
				JSONObject object = (JSONObject) msg.obj;
				// A missing or non-integer state throws JSONException, which is only printed;
				// nothing else on screen changes.
				try {
					String  state = object.getInt("state")+"";
					if (state.equals("1")) {
						SharedPreUtils.putString("save_token", object.getJSONObject("return_data").getString("save_token"), context);
						xutils();
					}else {
						dialog.dismiss();
						ToastUtil.show(object.optString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}else if(msg.what==-90){
				JSONObject jsonObject=(JSONObject)msg.obj;
				// The dialog is closed on any pass reply, whether it succeeded or not.
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				try {
					String	state = jsonObject.getInt("state")+"";
					if (state.equals("1")) {
						date.setText("(有效期至" + mString + ")");
						xiaoqu.setText(community_name);
						tvVillageName.setText("-"+community_name+"-");
						addr.setText("房间：" + room_address);
						per.setText(invite_people);
						number.setText(phone);

						// The share fields are kept for share(). Until the first success they hold
						// the default title and content, with a null url and image.
						JSONObject share=jsonObject.getJSONObject("return_data").optJSONObject("share");
						share_title = share.optString("title");
						share_content = share.optString("content");
						share_url = share.optString("url");
						share_images = share.optString("images");
						ci.setText(used_times + "次");
						// pass_code is shown twice, once on the invite code line and once in
						// yanzhengma.
						tvInviteCode.setText("邀请码：" + jsonObject.getJSONObject("return_data").getString("pass_code"));
						String qrc_url = jsonObject.getJSONObject("return_data").getString("qrc_url");
						x.image().bind(tu, qrc_url);
						yanzhengma.setText(jsonObject.getJSONObject("return_data").getString("pass_code"));
						dialogs.show();

						// The form is cleared once the pass is showing. Because the start label is
						// set to "", a second submit without picking a start again stops at the
						// empty-start check, while mStartDate keeps its last value.
						person.getText().clear();
						Iphone.getText().clear();
						cishu.getText().clear();
						time.setText("");
						mPopupKeyboard.getController().updateNumber("");
						mPopupKeyboard.dismiss(context);
					}else if (state.equals("4")) {
						// State 4 asks for a new save_token. The -10000 branch then calls xutils()
						// again with the values captured at submit.
						getSave_Token(handler);
					}else {
						ToastUtil.show(jsonObject.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}else if(msg.what==-68){
				JSONObject jsonObject=(JSONObject)msg.obj;
				// isShowing matters here because after a room change from onActivityResult,
				// getComm() runs without the dialog being shown.
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				JSONObject object1;
				try {
					String state = jsonObject.getInt("state")+"";
					if (state.equals("1")) {
						JSONObject object = jsonObject.getJSONObject("return_data");
						object1 = object.getJSONObject("room_data");
						name.setText(object1.getString("owner_name"));
						address.setText(object1.getString("room_address"));

						// The room reply also carries a save_token, stored under the same key that
						// xutils() reads.
						SharedPreUtils.putString("save_token", object.getString("save_token"), context);

						// These values feed xutils() and the history screen. If this request fails
						// they keep their previous values, which are null before any success.
						community_id = object1.getString("community_id");
						community_name = object1.getString("community_name");
						room_address = object1.getString("room_address");
					}else {
						ToastUtil.show(jsonObject.getString("return_data"));

					}
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}


			super.handleMessage(msg);
		}

		;
	};
	private Dialog selectDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is this activity; the prefs, toasts, dialogs and share calls below use it.
		context = this;
		setContentView(R.layout.home_visitor_passes);

		TextView lockTypeButton = findViewById(R.id.chage_car_lan);
		mInputView = findViewById(R.id.input_view);

		mPopupKeyboard = new PopupKeyboard(this);

		mPopupKeyboard.attach(mInputView, this);
		//通过OnFieldViewSelectedListener，可以监听InputView处于哪个索引位置
		mInputView.addOnFieldViewSelectedListener(new InputView.OnFieldViewSelectedListener() {
			@Override
			public void onSelectedAt(final int index) {
				// Selecting a plate field hides the system soft keyboard, so only the popup plate
				// keyboard takes input there.
				InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mInputView.getWindowToken(), 0);
			}
		});
		//显示OK键位
		mPopupKeyboard.getKeyboardEngine().setHideOKKey(false);
		//为键盘指定车牌控制器
		mPopupKeyboard.getController()
				//设置DEBUG显示输入引擎的解析错误信息
				.setDebugEnabled(true)
				//提供可以切换新能源车牌的按钮
				.bindLockTypeProxy(new KeyboardInputController.ButtonProxyImpl(lockTypeButton) {
					@Override
					public void onNumberTypeChanged(boolean isNewEnergy) {
						super.onNumberTypeChanged(isNewEnergy);
						// The toggle button's label follows the plate type: new-energy or normal.
						if (isNewEnergy){
							lockTypeButton.setText("新能源车牌");
						}else {
							lockTypeButton.setText("普通车牌");
						}
					}
				});

		//监听InputController的键盘事件
		mPopupKeyboard.getController().addOnInputChangedListener(new OnInputChangedListener() {
			@Override
			public void onChanged(final String number, final boolean isCompleted) {
			}

			@Override
			public void onCompleted(final String number, final boolean isCompleted) {
				//键盘选择完毕后，就隐藏通用键盘
				if (!isCompleted) {
					mPopupKeyboard.dismiss(VisitorPasses.this);
				}
			}
		});

		// 关闭PopupKeyboard的气泡效果
		mPopupKeyboard.getKeyboardView().setShowBubble(false);

		mInputView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//显示当前窗口的键盘
				if (!mPopupKeyboard.isShown()) {
					mPopupKeyboard.show(VisitorPasses.this);

				}
			}
		});

		// Order matters: initListerner calls time.setOnClickListener, and time is only assigned in
		// initView.
		initView();
		initListerner();

	}


	private void initListerner() {
		findViewById(R.id.lishi).setOnClickListener(this);
		findViewById(R.id.shengcheng).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.select_cummon).setOnClickListener(this);

		mYouXiaoQi=(TextView) findViewById(R.id.youxiaotime);
		mYouXiaoQi.setOnClickListener(this);
		// The offset is computed in int arithmetic: 3*24*3600*1000 = 259,200,000 ms, which fits in
		// an int.
		mEndDate = new Date(System.currentTimeMillis()+3*24*3600*1000);//当前日期之后的三天
		String endText = sf.format(mEndDate);
		mYouXiaoQi.setText(endText);
		time.setOnClickListener(this);
	}
	
	
	/**
	 * Loads the room, then binds the form and builds the pass dialog. The dialog's views must be
	 * found here because the -90 branch writes to them.
	 */
	private void initView(){
		Cdao = new CommunitDao(this);
		try {
			// Expects at least one stored community; only the first entry's room is used.
			List<Community> lists = Cdao.getCalls();
			room_id = lists.get(0).getRoom_id();
			getComm();
			// The -68 reply dismisses this dialog. With no network, getComm() only shows a toast,
			// and the dialog is not shown.
			if (Futil.isNetworkConnected()) {
				dialog.show();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		icon = findViewById(R.id.imageView1);
		String path = SharedPreUtils.getString("avatar","",context);
		icon.setTag(path);
		Log.d("TAG", path);
		ImageLoader.getImageLoader().showImageView(icon, path, context);
		name = findViewById(R.id.name);
		address = findViewById(R.id.address);
		person = findViewById(R.id.person);
		// Returning false lets the EditText still take the touch and the focus. The same listener
		// on each text field only closes the plate keyboard first.
		person.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mPopupKeyboard.dismiss(VisitorPasses.this);
				return false;
			}
		});

		Iphone = findViewById(R.id.iphone);
		Iphone.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mPopupKeyboard.dismiss(VisitorPasses.this);
				return false;
			}
		});
		cishu = findViewById(R.id.cishu);
		cishu.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mPopupKeyboard.dismiss(VisitorPasses.this);
				return false;
			}
		});
		time = findViewById(R.id.time);
		// The start bound is the creation time, so until the end is changed, a picked start must
		// come before the default end three days later.
		mStartDate = new Date(System.currentTimeMillis());//当前日期
		initEndDateTimes = sf.format(mStartDate);
		time.setText(initEndDateTimes);
		// Built once here and reused for every pass. The -90 success branch shows it, and backs or
		// a cancel closes it.
		dialogs = new Dialog(this, R.style.rectangleDialog);
		dialogs.setCancelable(true);
		view = LayoutInflater.from(this).inflate(R.layout.home_visitor_passes_dialog, null);
		view.findViewById(R.id.backs).setOnClickListener(this);
		view.findViewById(R.id.fenxiang).setOnClickListener(this);
		tvInviteCode = (TextView) view.findViewById(R.id.tv_invite_code);
		tvVillageName = (TextView) view.findViewById(R.id.tv_villageName);
		date = (TextView) view.findViewById(R.id.title_text2);
		xiaoqu = (TextView) view.findViewById(R.id.xiaoqu);
		addr = (TextView) view.findViewById(R.id.address);
		per =  view.findViewById(R.id.person);
		number = (TextView) view.findViewById(R.id.phone);
		ci =  view.findViewById(R.id.cishu);
		tu = (LoadNetImageView) view.findViewById(R.id.tu);
		yanzhengma = (TextView) view.findViewById(R.id.yanzhengma);
		dialogs.setContentView(view);
		Display d = context.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams dialog_lp = dialogs.getWindow().getAttributes();
		double width = d.getWidth();
		// For example, a screen 1080 px wide gives 1026 px (0.95 × 1080, truncated).
		dialog_lp.width = (int) (width * 0.95); // 宽度为屏幕宽度的0.95
		dialog_lp.height = WindowManager.LayoutParams.WRAP_CONTENT;// 高度自适应
		dialogs.getWindow().setAttributes(dialog_lp);
	}

	@Override
	public void onBackPressed() {
		// Back closes the plate keyboard first; only a back pressed while the keyboard is hidden
		// leaves the screen.
		if (mPopupKeyboard.isShown()) {
			mPopupKeyboard.dismiss(this);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// The picker parts are declared once and reused by the time and youxiaotime cases.
		TimePickerView.OnTimeSelectListener dm1;
		TimePickerView.Builder build;
		Calendar selectedDate;
		Calendar startDate;
		Calendar endDate;
		switch (v.getId()) {
		case R.id.fenxiang:
			// A new share sheet is built on each tap. Back and outside touches cannot cancel it,
			// so only quxiao or a platform button closes it.
			selectDialog = new Dialog(context, R.style.pn_dialog);
		    selectDialog.setCanceledOnTouchOutside(false);
		    selectDialog.setCancelable(false);
		    selectDialog.setContentView(R.layout.my_integral_share);
			Window dialogWindow = selectDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp1 = dialogWindow.getAttributes();// 获取对话框当前的参数值
			lp1.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;;// 宽度
			dialogWindow.setAttributes(lp1);
			 ((TextView) selectDialog.findViewById(R.id.quxiao)).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						selectDialog.dismiss();
					}
				});
			// share() must run after setContentView so that its findViewById calls find the
			// platform buttons.
			share();
			selectDialog.show();
								break;
		case R.id.lishi:
			// The history screen gets the current room and the community id from the last room
			// reply.
			startActivity(new Intent(this, VisitorPasserHistory.class).putExtra("room_id", room_id)
					.putExtra("community_id", community_id));
			break;
		case R.id.back:
			finish();
			break;
		case R.id.select_cummon:
			// Request code 101 is matched in onActivityResult, which reloads the room info for the
			// chosen room.
			startActivityForResult(new Intent(context, CellList.class).putExtra("flag", "1").putExtra("tag", 519), 101);
			break;
		case R.id.backs:
			dialogs.dismiss();
			break;
		case R.id.shengcheng:
			invite_people = person.getText().toString();
			phone = Iphone.getText().toString();
			used_times = cishu.getText().toString();
			if (used_times.isEmpty()) {
				used_times = "1";
			}
			ex_date = time.getText().toString().trim();
			mString = mYouXiaoQi.getText().toString().trim();
			// The checks run in this order, and the first failure shows a toast and stops. Because
			// of the default above, an empty count goes through as one use.
			if (TextUtils.isEmpty(invite_people)) {
				ToastUtil.show("邀请人不能为空");
				break;
			}
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.show("手机号码不能为空");
				break;
			}
			if (TextUtils.isEmpty(used_times)) {
				ToastUtil.show("可用次数不能为空");
				break;
			}
			if (TextUtils.isEmpty(ex_date)) {
				ToastUtil.show("生效日期不能为空");
				break;
			}
			if (TextUtils.isEmpty(mString)) {
				ToastUtil.show("结束日期不能为空");
				break;
			}
			// The format check comes after the empty checks, so an empty phone gets the empty
			// message rather than the format one.
			if (!StringUtil.checkPhoneNum(phone)) {
				ToastUtil.show("手机号码不正确");
				break;
			}

			// The pass is not sent here. getSave_Token receives the handler, and xutils() runs
			// from the -10000 branch once the new token is stored.
			dialog.show();
			getSave_Token(handler);

			break;
		case R.id.time:
			// Both pickers range from the current moment (set keeps the current time of day) to
			// the upper bound. The upper bound uses month index 10, the eleventh month, because
			// Calendar months start at 0.
			selectedDate = Calendar.getInstance();
			startDate = Calendar.getInstance();
			startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH),
					selectedDate.get(Calendar.DAY_OF_MONTH));
			endDate = Calendar.getInstance();
			endDate.set(2100, 10, 10);

			dm1 = new TimePickerView.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date selectDate, View v) {//选中事件回调
					// The check is strict, so a start equal to the end is rejected. The label
					// and mStartDate keep their previous values when the check fails.
					if(selectDate.before(mEndDate)){
						mStartDate = selectDate;
						String time2 = getTime(selectDate);
						time.setText(time2);
					}else{
						ToastUtil.show("开始日期不能大于结束日期");
					}
				}
			};

			build = new TimePickerView.Builder(context, dm1);
			TimePickerView tp1 = build.setCancelText("取消").setSubmitText("确定").setTitleText("选择时间")

			.setOutSideCancelable(false).isCyclic(true).setContentSize(12)

			.setRangDate(startDate, endDate).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).build();
			tp1.show();
			break;
		case R.id.youxiaotime:
			selectedDate = Calendar.getInstance();
			startDate = Calendar.getInstance();
			startDate.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH),
					selectedDate.get(Calendar.DAY_OF_MONTH));
			endDate = Calendar.getInstance();
			endDate.set(2100, 10, 10);

			dm1 = new TimePickerView.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date selectDate, View v) {
					// The check is strict, so an end equal to the start is rejected and the label
					// keeps its old value.
					if(mStartDate.before(selectDate)){
						mEndDate = selectDate;
						String time2 = getTime(selectDate);
						mYouXiaoQi.setText(time2);
					}else{
						ToastUtil.show("结束日期不能小于开始日期");
					}


				}
			};

			build = new TimePickerView.Builder(context, dm1);
			TimePickerView tp2 = build.setCancelText("取消").setSubmitText("确定").setTitleText("选择时间")

			.setOutSideCancelable(false).isCyclic(true).setContentSize(12)

			.setRangDate(startDate, endDate).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).build();
			tp2.show();
			break;
		}

	}

	public void xutils() {
		// Without a network nothing is sent; only a toast is shown.
		if (Futil.isNetworkConnected()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", SharedPreUtils.getString("member_id", "", context));
			params.put("session_key", SharedPreUtils.getString("session_key", "", context));
			params.put("save_token", SharedPreUtils.getString("save_token", "", context));
			// The community values and room_address come from the last room reply, and room_id
			// from the room currently selected.
			params.put("visitor[community_id]", community_id);
			params.put("visitor[community_name]", community_name);
			params.put("visitor[room_id]", room_id);
			params.put("visitor[room_address]", room_address);
			params.put("visitor[invite_people]", invite_people);
			params.put("visitor[phone]", phone);
			params.put("visitor[startTime]", ex_date);
			params.put("visitor[used_times]", used_times);
			params.put("visitor[ex_date]", mString);
			//车牌号
			String licenseNumber = mInputView.getNumber();
			// The plate is sent only when it has at least 7 characters; an empty or shorter
			// partial plate, such as one of 5 characters, is left out.
			if (!TextUtils.isEmpty(licenseNumber)) {
				if (licenseNumber.length()>=7){
					params.put("visitor[license_plate]", licenseNumber);
				}
			}
			// The map goes to Encrypt.setMap with the route names property and visitor before
			// posting. The -90 argument selects the handler branch that reads the reply.
			Encrypt.setMap(params,"ml_api","property","visitor");
			params.toString();
			Futil.xutils("https://v4.api-host.example/", params, handler, -90);
		} else {
			ToastUtil.show("无网络");
		}
	}
	
	/**
	 * Requests the room info for room_id. initView calls it and so does onActivityResult after a
	 * room is picked; the reply goes to the -68 branch.
	 */
	public void getComm() {
		if (Futil.isNetworkConnected()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id", SharedPreUtils.getString("member_id", "", context));
			params.put("session_key", SharedPreUtils.getString("session_key", "", context));
			params.put("room_id", room_id);
			Encrypt.setMap(params,"ml_api","user","get_room_info");
			Futil.xutils("https://v4.api-host.example/", params, handler, -68);
		} else {
			ToastUtil.show("无网络");
		}
	}

	/**
	 * Uses the same pattern as sf, so picked times and the initial labels share one text form.
	 */
	private String getTime(Date date) {// 可根据需要自行截取数据显示
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful pick from the cell list (request 101) changes the room; a cancel
		// leaves room_id and the loaded info as they were.
		if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
			room_id = data.getStringExtra("room_id");
			getComm();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows a toast with the platform name and the outcome of each share.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {
			// 分享开始的回调
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * These defaults stay in use until a -90 success overwrites them; share_url and share_images
	 * remain null until then.
	 */
	private String share_title="安居访客通行证";
	private String share_content="安居访客通行证";
	private String share_url;
	private String share_images;

	/**
	 * Builds one web share from the current share fields and binds each platform button to it. The
	 * fields are read when the share button is tapped, so a later pass needs a new tap to be
	 * shared.
	 */
	private void share() {

		final UMWeb web = new UMWeb(share_url);

		web.setTitle(share_title);
		web.setThumb(new UMImage(context, share_images));
		web.setDescription(share_content);
		// The Sina button leaves the sheet open while sharing; the other platform buttons close it
		// first.
		selectDialog.findViewById(R.id.app_share_sina).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new ShareAction(context).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withText(share_content).withMedia(web).share();
			}
		});
		selectDialog.findViewById(R.id.app_share_wx).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDialog.dismiss();
				new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withText(share_content).withMedia(web).share();
			}
		});
		selectDialog.findViewById(R.id.app_share_wx_circle).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDialog.dismiss();
				new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withText(share_content).withMedia(web).share();
			}
		});
		selectDialog.findViewById(R.id.app_share_qq).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDialog.dismiss();
				new ShareAction(context).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withText(share_content).withMedia(web).share();
			}
		});
		selectDialog.findViewById(R.id.app_share_qzone).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectDialog.dismiss();
				new ShareAction(context).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withText(share_content).withMedia(web).share();
			}
		});
		// 分享好友
		selectDialog.findViewById(R.id.app_share_meilin).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button only shows a message and closes the sheet; nothing is shared.
				Futil.showErrorMessage(context, "开发中");
				selectDialog.dismiss();

			}
		});

	}
}
