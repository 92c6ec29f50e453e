/*
 * Settings screen that inflates its layout once, turns taps into screen launches, and handles two
 * stored items: the "tuisongxiaoxi" flag shown by an icon, and a version check. The flag is read
 * and written through Futil.getValue2/saveValue2 with the same third argument 3. init seeds the
 * flag before onResume or a tap casts it to Boolean. The version check reads stored values under
 * "android", "android_new" and "android_url" with third argument 2 and compares "android_new" with
 * Command.SERVISON.
 */
package com.sellenex.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellenex.activity.AboutActivity;
import com.sellenex.activity.PersonalDataActivity;
import com.sellenex.activity.XiugaimimaNActivity;
import com.sellenex.activity.YijianfankuiActivity;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;

public class SettingFragment extends Fragment implements View.OnClickListener {
	private View view;
	private Context context;
	private LinearLayout yijianfankui;
	private LinearLayout guanyuyihai;
	private LinearLayout banbengengxin;
	private LinearLayout gerenziliang;
	private LinearLayout xiugaimima;
	private Intent intent;
	private ImageView tuisongxiaoxi;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept in a field, so init and setListener run only on the first
		// call. A view can have only one parent, so a reused view is detached from its old
		// container before it is returned.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.shezhi_fragment, null);
			init();
			setListener();
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onResume() {
		// Re-reads the flag on every resume, so the icon matches the stored value even if it
		// changed while this screen was paused.
		if((Boolean)Futil.getValue2(context, "tuisongxiaoxi", 3)){
			tuisongxiaoxi.setImageResource(R.drawable.kai);
		}else{
			tuisongxiaoxi.setImageResource(R.drawable.guan);
		}
		super.onResume();
	}
	
	private void init() {
		
		context = getActivity();
		yijianfankui = (LinearLayout) view.findViewById(R.id.yijianfankui);
		guanyuyihai = (LinearLayout) view.findViewById(R.id.guanyuyihai);
		banbengengxin = (LinearLayout) view.findViewById(R.id.banbengengxin);
		tuisongxiaoxi = (ImageView) view.findViewById(R.id.tuisongxiaoxi);
		gerenziliang = (LinearLayout) view.findViewById(R.id.gerenziliang);
		xiugaimima = (LinearLayout) view.findViewById(R.id.xiugaimima);
		// Seeds a default of true when nothing is stored, so the later (Boolean) casts never unbox
		// null.
		if (Futil.getValue2(context, "tuisongxiaoxi", 3)==null) {
			Futil.saveValue2(context, "tuisongxiaoxi", true, 3);
		}
		if((Boolean)Futil.getValue2(context, "tuisongxiaoxi", 3)){
			tuisongxiaoxi.setImageResource(R.drawable.kai);
		}else{
			tuisongxiaoxi.setImageResource(R.drawable.guan);
		}
	}

	private void setListener() {
		yijianfankui.setOnClickListener(this);
		guanyuyihai.setOnClickListener(this);
		banbengengxin.setOnClickListener(this);
		gerenziliang.setOnClickListener(this);
		xiugaimima.setOnClickListener(this);
		tuisongxiaoxi.setOnClickListener(this);

	}

	/**
	 * Returns negative, zero or positive from the first part that differs. Missing parts count as
	 * "0", so "1.2" equals "1.2.0". A part that is not a number falls back to string order, so
	 * "1.a" is below "1.b".
	 */
	static int compareVersion(String a, String b) {
		String[] x = a.trim().split("\\.");
		String[] y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i].trim() : "0";
			String q = i < y.length ? y[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(p).compareTo(Long.valueOf(q));
			} catch (NumberFormatException e) {
				c = p.compareTo(q);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/*
	 * 卸载应用
	 */
	public void uninstall(String packageName) {
		// Builds a "package:" URI and asks the platform to uninstall that package. It uses the
		// context field, so it only works after init has run.
		Uri packageURI = Uri.parse("package:" + packageName);// 包名
		Intent uninstallIntent = new Intent(
				"android.intent.action.DELETE", packageURI);
		context.startActivity(uninstallIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gerenziliang:// 个人资料
			intent = new Intent(context, PersonalDataActivity.class);
			startActivity(intent);
			break;
		case R.id.xiugaimima:// 修改密码
			intent = new Intent(context, XiugaimimaNActivity.class);
			startActivity(intent);
			break;
		case R.id.tuisongxiaoxi:// 推送消息
			// Flips the stored flag: it reads the current value, shows the opposite icon and saves
			// the opposite value.
			if((Boolean)Futil.getValue2(context, "tuisongxiaoxi", 3)){
				tuisongxiaoxi.setImageResource(R.drawable.guan);
				Futil.saveValue2(context, "tuisongxiaoxi", false, 3);
			}else{
				tuisongxiaoxi.setImageResource(R.drawable.kai);
				Futil.saveValue2(context, "tuisongxiaoxi", true, 3);
			}
			break;
		case R.id.yijianfankui:// 意见反馈
			intent = new Intent(context, YijianfankuiActivity.class);
			startActivity(intent);
			break;
		case R.id.banbengengxin:// 版本更新
			// Nothing happens until a value under "android" is stored. After that, "android_new"
			// and "android_url" are read as well.
			if (Futil.getValue2(context, "android", 2) == null) {
			} else {
				String service2 = Futil.getValue2(context, "android", 2)
						.toString();
				String service4 = Futil.getValue2(context, "android_new", 2)
						.toString();
				final String android_url = Futil
						.getValue2(context, "android_url", 2).toString();
				// Versions are compared part by part between the dots, numerically where a part is
				// a number, so "1.10" counts as newer than "1.9".
				if (compareVersion(service4, Command.SERVISON) > 0) {// 升级apk判断
					Futil.showDialog(context, "发现新版本是否更新", "暂不更新", "马上更新",
							new DialogInterface.OnClickListener() {
								private String packageName = "com.sellenex.yhjy";

								@Override
								public void onClick(
										DialogInterface arg0,
										int arg1) {
									// For any button other than BUTTON_POSITIVE, opens android_url
									// with ACTION_VIEW. The intent field is reused for this.
									if (arg1 != DialogInterface.BUTTON_POSITIVE) {
										Uri packageURI = Uri
												.parse("package:"
														+ packageName);// 包名
										intent = new Intent(
												Intent.ACTION_VIEW,
												Uri.parse(android_url));
										context.startActivity(intent);
									}
								}
							});
				} else {
					Futil.setMessage(context, "当前为最新版本");
				}
			}
			break;
		case R.id.guanyuyihai:// 关于
			intent = new Intent(context, AboutActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
