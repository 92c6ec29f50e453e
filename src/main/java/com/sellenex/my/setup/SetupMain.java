/*
 * Acts as a settings hub that opens sub-screens, shows and clears the cache size, and handles
 * sign-out and account deletion. One handler, built in initView, receives results from background
 * work. What 1 carries the cache size from FileCount's thread, -100 follows gotologin's cleanup
 * and restarts at the registration screen, and -246 carries the account-destroy reply. initView
 * must run before the FileCount thread starts because that thread posts through handler. Account
 * deletion runs dissUserDialog, then xutils, then -246, then gotologin, so a successful deletion
 * also performs the full local sign-out.
 */
package com.sellenex.my.setup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.sellenex.control.Futil;
import com.sellenex.loginactivity.ForgetPasswordActivity;
import com.sellenex.loginactivity.RegistActivity;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.DataCleanManager;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.yunchart.logoin.LogoutHelper;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class SetupMain extends BaseActivity implements View.OnClickListener {
	/**
	 * Assigned by FileCount on its worker thread each time this screen is created; until then they
	 * stay null.
	 */
	public static File fileSqlite; //数据库的目录
	public static File fileImage;
	private ImageView back;
	private LinearLayout zhang, xiao, yin, ban, yi, guan, qing;
	TextView lenght;
	private Activity context;
	/**
	 * Each dialog is created on first use and then reused, but its content is re-inflated on every
	 * opening.
	 */
	private Dialog dialogExit,dialogExit1;
	private Tencent mTencent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setup_mains);
		context = this;
		initView();
		initLinear();
		// The cache size is measured off the main thread. The label shows the loading text until
		// the what-1 message arrives, and keeps that text if measuring throws.
		new Thread() {
			public void run() {
				super.run();
				FileCount();
			}
		}.start();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		zhang = (LinearLayout) findViewById(R.id.zhang);
		xiao = (LinearLayout) findViewById(R.id.xiao);
		yin = (LinearLayout) findViewById(R.id.yin);
		ban = (LinearLayout) findViewById(R.id.ban);
		yi = (LinearLayout) findViewById(R.id.yi);
		guan = (LinearLayout) findViewById(R.id.guan);
		qing = (LinearLayout) findViewById(R.id.qing);
		lenght = (TextView) findViewById(R.id.lenght);
		findViewById(R.id.exit_zhuxiao).setOnClickListener(this);

		// Bound to the main thread's looper because initView runs inside onCreate, so posts from
		// worker threads for what 1, -100 and -246 can update views here.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				
				// 登陆
				if (msg.what == -100) {
					dialog.dismiss();

					Intent intent = new Intent(SetupMain.this, RegistActivity.class);
					// NEW_TASK combined with CLEAR_TASK removes every activity in the task, so
					// Back cannot return to signed-in screens.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				} else if (msg.what == 1) {

					String totalSize = (String) msg.obj;
					lenght.setText(totalSize);

				}else if (msg.what == -246) {

					dialog.dismiss();
					JSONObject  response = (JSONObject) msg.obj;
					String state = response.optString("state");
					// Only state "1" counts as success. optString returns an empty string when
					// state is missing, which falls through to the failure toast.
					if (state.equals("1")) {

						String return_data = response.optString("return_data");
						if(!TextUtils.isEmpty(return_data)){
							ToastUtil.show(return_data);
						}else{
							ToastUtil.show("注销成功");
						}
						// After a successful deletion, the same local sign-out as the exit button
						// runs.
						gotologin();
					} else {
						String return_data = response.optString("return_data");
						if(!TextUtils.isEmpty(return_data)){
							ToastUtil.show(return_data);
						}else{
							ToastUtil.show("注销失败");
						}
					}
				
				}
			}
		};

		lenght.setText("加载中...");
	}

	/**
	 * 点击事件
	 */
	private void initLinear() {
		back.setOnClickListener(this);
		zhang.setOnClickListener(this);
		xiao.setOnClickListener(this);
		yin.setOnClickListener(this);
		ban.setOnClickListener(this);
		yi.setOnClickListener(this);
		guan.setOnClickListener(this);
		qing.setOnClickListener(this);
		findViewById(R.id.exit).setOnClickListener(this);
		findViewById(R.id.xiugai).setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		// Hides the shared progress dialog whenever this screen leaves the foreground, for example
		// when a sub-screen opens.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.zhang:
			it = new Intent(SetupMain.this, Privacy.class);
			startActivity(it);
			break;
		case R.id.xiao:
			it = new Intent(SetupMain.this, MessageReminder.class);
			startActivity(it);
			break;
		case R.id.yin:
			it = new Intent(SetupMain.this, AccountSecurity.class);
			startActivity(it);

			break;
		case R.id.yi:
			it = new Intent(SetupMain.this, Feedback.class);
			startActivity(it);
			break;
		case R.id.qing:
			clearShopCartDialog();

			break;
		case R.id.guan:
			it = new Intent(SetupMain.this, About.class);
			startActivity(it);
			break;
		case R.id.exit:

			gotologin();

			break;
		case R.id.xiugai:
			it = new Intent(this,ForgetPasswordActivity.class);
			it.putExtra("title", "修改密码");
			
			startActivity(it);
			break;
		case R.id.exit_zhuxiao:
			dissUserDialog();
			break;
		}
	}

	/**
	 * Clears the stored profile and session keys on a worker thread. It then signs out of QQ,
	 * calls LogoutHelper and stops push, in that order, before posting -100. The progress dialog
	 * is shown on the main thread right after the thread starts and is dismissed by the -100
	 * branch.
	 */
	private void gotologin() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 清空数据
				SharedPreUtils.putString("coupon_nums", "", SetupMain.this.context);
				// Keys are blanked to empty strings rather than removed, so later reads that
				// default to "" get the same result either way.
				SharedPreUtils.putString("balance", "", SetupMain.this.context);
				SharedPreUtils.putString("meilin_code", "", SetupMain.this.context);
				SharedPreUtils.putString("member_id", "", SetupMain.this.context);
				SharedPreUtils.putString("avatar", "", SetupMain.this.context);
				SharedPreUtils.putString("my_qrcode", "", SetupMain.this.context);
				SharedPreUtils.putString("nick_name", "", SetupMain.this.context);
				SharedPreUtils.putString("true_name", "", SetupMain.this.context);
				SharedPreUtils.putString("sex", "", SetupMain.this.context);
				SharedPreUtils.putString("birthday", "", SetupMain.this.context);
				SharedPreUtils.putString("integral", "", SetupMain.this.context);
				SharedPreUtils.putString("idcard", "", SetupMain.this.context);
				SharedPreUtils.putString("qq", "", SetupMain.this.context);
				SharedPreUtils.putString("signature", "", SetupMain.this.context);
				SharedPreUtils.putString("family_role", "", SetupMain.this.context);
				SharedPreUtils.putString("owner_type", "", SetupMain.this.context);
				SharedPreUtils.putString("mobile_phone", "", SetupMain.this.context);
				SharedPreUtils.putString("phone_is_verify", "", SetupMain.this.context);
				SharedPreUtils.putString("email", "", SetupMain.this.context);
				SharedPreUtils.putString("email_is_verify", "", SetupMain.this.context);
				SharedPreUtils.putString("is_receive_notice", "", SetupMain.this.context);
				SharedPreUtils.putString("session_key", "", SetupMain.this.context);
				logout();
				LogoutHelper.logout(true, getApplicationContext());
				// isEext is set to "Y" only after every key has been blanked and both sign-out
				// calls have run.
				SharedPreUtils.putString("isEext", "Y", SetupMain.this.context);
				JPushInterface.stopPush(getApplicationContext());
				handler.sendEmptyMessage(-100);
			}

		}).start();
		dialog.show();
	}

	/**
	 * qq注销登录
	 */
	public void logout() {

		String appid = "YOUR_QQ_APP_ID"; 
		mTencent = Tencent.createInstance(appid, getApplicationContext());
		mTencent.logout(context);
	}

	Handler handler;

	/**
	 * Runs on the thread started in onCreate. It posts DataCleanManager's total cache size string
	 * to handler as what 1; on failure it only prints the stack trace.
	 */
	public void FileCount() {
		// The database path is built from the package name under /data/data, and the image folder
		// sits at the root of external storage.
		fileSqlite = new File("/data/data/" + getPackageName().toString() + "/databases", "cailehui.db"); // 数据库的目录
		fileImage = new File(Environment.getExternalStorageDirectory()
				.toString() + "/cailehui");
		
		try {
			String ToatlSize = DataCleanManager
					.getTotalCacheSize(AppcationUtils.getInstance().getContext());// 这里的size就是得到的缓存大小

			android.os.Message msg = handler.obtainMessage();
			msg.obj = ToatlSize;
			msg.what = 1;
			handler.sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 弹出dialog
	 */
	public void clearShopCartDialog() {
		// The dialog object survives between openings, but its content view and both button
		// listeners are rebuilt on every call.
		if (dialogExit == null) {
			dialogExit = new Dialog(context, R.style.circularDialog);
		}
		dialogExit.setCanceledOnTouchOutside(true);
		dialogExit.setCancelable(true);

		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.dialog_tongyong, null);
		dialogView.setBackgroundColor(0x99999999);
		dialogExit.setContentView(dialogView);
		android.view.WindowManager.LayoutParams params = dialogExit.getWindow()
				.getAttributes(); // 获取对话框当前的参数值

		TextView tv_exit = (TextView) dialogView.findViewById(R.id.tv_exit);
		TextView tv_njoinvillage = (TextView) dialogView
				.findViewById(R.id.tv_njoinvillage);
		tv_exit.setText("取消");
		tv_njoinvillage.setText("确定");
		tv_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogExit.dismiss();
			}
		});
		tv_njoinvillage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.show();
				// Clearing runs on the main thread inside the click. isCache is then set to "Y"
				// and the label is reset to 0M without measuring again.
				DataCleanManager.clearAllCache(AppcationUtils.getInstance()
						.getContext());
				SharedPreUtils.putString("isCache", "Y", context);
				lenght.setText("0M");
				dialog.dismiss();
				dialogExit.dismiss();
			}
		});

		TextView tv_villagename = (TextView) dialogView
				.findViewById(R.id.tv_villagename);
		tv_villagename.setText("确定清除吗？");
		tv_villagename.setTextColor(Color.parseColor("#000000"));
		WindowManager windowManager = context.getWindowManager();
		windowManager.getDefaultDisplay();
		// -2 is the WRAP_CONTENT value, so the dialog sizes itself to its inflated layout.
		params.width = (int) -2; // 对话框宽度
		params.height = (int) -2;
		dialogExit.getWindow().setAttributes(params); // 设置生效
		dialogExit.show();
	}
	/**
	 * 注销账户
	 */
	public void dissUserDialog() {
		// Follows the same layout and reuse pattern as clearShopCartDialog, with a warning text
		// and a confirm button that starts the account-destroy request.
		if (dialogExit1 == null) {
			dialogExit1 = new Dialog(context, R.style.circularDialog);
		}
		dialogExit1.setCanceledOnTouchOutside(true);
		dialogExit1.setCancelable(true);

		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.dialog_tongyong, null);
		dialogView.setBackgroundColor(0x99999999);
		dialogExit1.setContentView(dialogView);
		android.view.WindowManager.LayoutParams params = dialogExit1.getWindow()
				.getAttributes(); // 获取对话框当前的参数值

		TextView tv_exit = (TextView) dialogView.findViewById(R.id.tv_exit);
		TextView tv_njoinvillage = (TextView) dialogView
				.findViewById(R.id.tv_njoinvillage);
		
		tv_exit.setText("取消");
		tv_njoinvillage.setText("确定");
		tv_exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogExit1.dismiss();
			}
		});
		tv_njoinvillage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirm dialog closes at once; the outcome arrives later as -246 on handler.
				xutils();
				dialogExit1.dismiss();
			}
		});

		TextView tv_villagename = (TextView) dialogView
				.findViewById(R.id.tv_villagename);
		tv_villagename.setText("账户注销后优惠券、积分、钥匙列表、认证信息将全部删除，确定注销吗？");
		tv_villagename.setTextColor(Color.parseColor("#000000"));
		WindowManager windowManager = context.getWindowManager();
		windowManager.getDefaultDisplay();
		params.width = (int) -2; // 对话框宽度
		params.height = (int) -2;
		dialogExit1.getWindow().setAttributes(params); // 设置生效
		dialogExit1.show();
	}
	
	@Override
	public void onStart() {
		super.onStart();

	}
	
	@Override
	public void onStop() {

		super.onStop();
	}
	

	/**
	 * Posts the account-destroy request with the stored member_id and session_key. With no network
	 * it only shows a toast and nothing is sent.
	 */
	public void xutils() {
		if(Futil.isNetworkConnected()){
			HashMap<String, String> map = new HashMap<String, String>();
			Encrypt.setMap(map, "ml_api", "account", "destroy");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.toString();
		
			// What -246 routes the reply to the handler branch that chooses between sign-out and
			// an error toast.
			Futil.xutils("https://v4.api.example/", map, handler, -246);
			dialog.show();
		}else{
			ToastUtil.show("无网络");
		}
		
	}
}
