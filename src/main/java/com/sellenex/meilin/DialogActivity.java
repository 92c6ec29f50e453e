/*
 * Activity that exists only to show a dialog. The dialog says storage permission is disabled and
 * asks whether to open it. The cancel button finishes the activity. The confirm button opens this
 * app's system details page, then finishes. Touching outside or pressing back closes only the
 * dialog, not the activity.
 */
package com.sellenex.meilin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

public class DialogActivity extends Activity {

	private Dialog dialogexit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_dialog);
		creatDialog();
		dialogexit.show();

	}

	@Override
	protected void onDestroy() {
		// Closing a still-showing dialog here stops its window from outliving the activity.
		if (dialogexit != null && dialogexit.isShowing()) {
			dialogexit.dismiss();
		}
		super.onDestroy();
	}

	private void creatDialog() {
		dialogexit = new Dialog(this, R.style.circularDialog);
		dialogexit.setCanceledOnTouchOutside(true);
		dialogexit.setCancelable(true);
		View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_tongyong, null);
		// Semi-transparent grey: alpha 0x99 is 153 of 255.
		inflate.setBackgroundColor(0x99999999);
		dialogexit.setContentView(inflate);
		Window window = dialogexit.getWindow();
		android.view.WindowManager.LayoutParams params = window.getAttributes();

		TextView tv_exit = (TextView) inflate.findViewById(R.id.tv_exit);
		final TextView tv_njoinvillage = (TextView) inflate.findViewById(R.id.tv_njoinvillage);
		tv_exit.setText("取消");
		tv_njoinvillage.setText("确定");
		tv_exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogexit.dismiss();
				finish();
			}
		});
		tv_njoinvillage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Dismisses first, then launches settings, then finishes this activity.
				dialogexit.dismiss();
				getAppDetailSettingIntent();
				finish();
			}
		});
		TextView tv_param = (TextView) inflate.findViewById(R.id.tv_villagename);
		tv_param.setText("存储权限被禁用是否去打开?");
		tv_param.setTextColor(Color.parseColor("#000000"));

		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		dialogexit.getWindow().setAttributes(params);

	}

	/**
	 * 跳转到应用详情设置页面
	 */
	private void getAppDetailSettingIntent() {
		Intent localIntent = new Intent();

		// Needed because this activity finishes right after the launch, so settings runs in its
		// own task.
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// These two branches cover every SDK level: 9 and up use the public details action with a
		// package URI, older levels name the legacy settings screen directly.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			localIntent.setData(Uri.fromParts("package", getPackageName(), null));
		} else if (android.os.Build.VERSION.SDK_INT <= 8) {
			localIntent.setAction(Intent.ACTION_VIEW);
			localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
		}
		startActivity(localIntent);
	}

}
