/*
 * Shows a visitor pass record, parsed from a JSON string, in a dialog. The constructor inflates
 * the layout, binds its text views, fills them from the JSON and wires both the close icon and the
 * bottom button to dismiss. showDialog later only wraps that prepared view in a Dialog sized to
 * the screen width. Because all data binding happens in the constructor, showing different data
 * needs a new instance.
 */
package com.sellenex.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.meilin.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 类描述:访客数据
 * 
 */
public class DialogVisitors {
	private Dialog dialogexit;
	private Context context;
	private String msg;
	private View view;
	private TextView tvName;
	private TextView tvCode;
	private TextView tvVillageName2;
	private TextView tvRoom;
	private TextView tvInviteName;
	private TextView tvPhone;
	private TextView tvNumber;
	private TextView tvTerm;
	private TextView tvTime;
	private Button nextButton;
	private ImageView backs;
	private OnClickListener mOnClickListener;
	public DialogVisitors(Context context, String msg) {
		this.context = context;
		this.msg = msg;
		view = LayoutInflater.from(context).inflate(R.layout.caller_dialog,
				null);
		tvName = (TextView) view.findViewById(R.id.tv_name); // 邀请人
		backs = (ImageView) view.findViewById(R.id.backs); // 关闭显示
		tvCode = (TextView) view.findViewById(R.id.tv_code); // 密码
		tvVillageName2 = (TextView) view.findViewById(R.id.tv_villageName2); // 小区名称
		tvRoom = (TextView) view.findViewById(R.id.tv_room); // 房号
		tvInviteName = (TextView) view.findViewById(R.id.tv_invite_name); // 访客姓名
		tvPhone = (TextView) view.findViewById(R.id.tv_phone);//电话
		tvNumber = (TextView) view.findViewById(R.id.tv_number);//已用次数
		TextView tvNumber33 = (TextView) view.findViewById(R.id.tv_number33);
		String usedTimesLabel = "已用次数";
		tvNumber33.setText(usedTimesLabel);
		tvTerm = (TextView) view.findViewById(R.id.tv_term);//有效期
		tvTime = (TextView) view.findViewById(R.id.tv_time);//记录发布时间
		nextButton = (Button) view.findViewById(R.id.next_button);

		//关闭
		backs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		// A null or empty msg skips parsing and leaves the layout's own text in every field.
		if (!TextUtils.isEmpty(msg)){
			// getString throws JSONException for a missing key, and every setText call comes after
			// all the reads. One absent key therefore leaves every field unfilled; the exception
			// is printed and the dialog is still built.
			try {
				// 设置显示数据
				JSONObject object = new JSONObject(msg);
				String passCode = null;
				String communityName = null;
				String roomAddress = null;
				String inviteName = null;
				String phonesString = null;
				String usedTimes = null;
				String to_date = null;
				String postTime = null;
				// These three reads discard their values but still require the keys to be present.
				object.getString("visitor_id");
				passCode = object.getString("pass_code");
				object.getString("community_id");
				communityName = object.getString("community_name");
				object.getString("room_id");
				roomAddress = object.getString("room_address");
				inviteName = object.getString("invite_people");
				phonesString = object.getString("phone");
				usedTimes = object.getString("used_times");
				to_date = object.getString("ex_date");
				postTime = object.getString("post_time");
				tvCode.setText(passCode);
				tvVillageName2.setText(communityName);
				tvRoom.setText(roomAddress);
				tvInviteName.setText(inviteName);
				// The invite_people value fills both the inviter field and the visitor-name field.
				tvName.setText(inviteName);
				tvPhone.setText(phonesString);
				tvNumber.setText(usedTimes);
				tvTerm.setText(to_date);
				tvTime.setText(postTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

	}

	public void showDialog() {
		// Built once and reused, with the view prepared in the constructor as its content.
		if (dialogexit == null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int w = dm.widthPixels;
			dialogexit = new Dialog(context, R.style.rectangleDialog1);
			dialogexit.setCanceledOnTouchOutside(true);
			dialogexit.setCancelable(true);
			view.setBackgroundColor(0x00000000);
			dialogexit.setContentView(view);
			WindowManager.LayoutParams lp = dialogexit.getWindow().getAttributes();
			// This is 95% of the screen width; on a 1080 px wide screen it gives 1026 px.
			lp.width = (int) (w * 0.95);
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogexit.getWindow().setAttributes(lp);

		}
		dialogexit.show();
	}

	public boolean isShowing() {
		if (dialogexit == null)
			return false;
		if (dialogexit.isShowing())
			return true;
		return false;
	}

	public void dismiss() {
		if (dialogexit != null && dialogexit.isShowing())
			dialogexit.dismiss();
	}

	public interface OnClickListener {
		void confirm();
	}

	public void setOnClickListener(OnClickListener mOnClickListener) {
		this.mOnClickListener = mOnClickListener;
	}
}
