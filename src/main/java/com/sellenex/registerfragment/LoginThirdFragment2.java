/*
 * A registration step hosted by RegistActivity: it reads `zhanghao`, two passwords and a
 * verification code, adds room fields from the host's ChengshiItem, and posts them to
 * Command.REGISTER with rq "bindInfo". A successful reply is parsed in setThread, which saves the
 * session values, opens HomeActivity and finishes the host. The `huoqu` view separately asks
 * Command.GAIN_CO to send a code for the typed account. The view is inflated once and reused, and
 * init must run before setListener because the listeners go on views that init looks up.
 */
package com.sellenex.registerfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.activity.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.tencent.android.tpush.XGPushConfig;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.ChengshiItem;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginThirdFragment2 extends Fragment implements View.OnClickListener {
	private View view;
	private Context context;
	private String url = Command.REGISTER;
	private String url_code = Command.GAIN_CO;
	private LinearLayout back;
	private Intent intent;
	private Button next;
	private TextView fangwushenfen,huoqu;
	private EditText edit_zhanghao,edit_password,edit_password1;
	/**
	 * Filled only by the "next" click; xutls sends these fields as they are, so calling it before
	 * that click would post nulls.
	 */
	private String zhanghao,passWord,passWord1;
	private EditText yanzhengma;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is cached across onCreateView calls and inflated without a parent, so on a
		// later call it may still be attached to the old container. Removing it first is needed
		// because a view with a parent cannot be added to another one.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.loginthird_fragment, null);
			init();
			setListener();
		}
		ViewGroup group = (ViewGroup) view.getParent();
		if (group != null) {
			group.removeView(view);
		}
		return view;
	}

	private void setListener() {
		next.setOnClickListener(this);
		back.setOnClickListener(this);
		huoqu.setOnClickListener(this);
	}

	private void init() {
		context = getActivity();
		back = (LinearLayout) view.findViewById(R.id.back);
		next = (Button) view.findViewById(R.id.next);
		huoqu=(TextView) view.findViewById(R.id.huoqu);
		yanzhengma=(EditText) view.findViewById(R.id.yanzhengma);
		fangwushenfen=(TextView) view.findViewById(R.id.fangwushenfen);
		edit_zhanghao=(EditText) view.findViewById(R.id.edit_zhanghao);
		edit_password=(EditText) view.findViewById(R.id.edit_password);
		edit_password1=(EditText) view.findViewById(R.id.edit_password1);
		
		// Assumes the host is RegistActivity; fangwushenfen keeps its layout text unless getGuanxi
		// is non-null and non-empty.
		RegistActivity access = (RegistActivity) getActivity();
		ChengshiItem item=access.getItem();
		if(item.getGuanxi()!=null&&!item.getGuanxi().equals("")){
			fangwushenfen.setText(item.getGuanxi());
			}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			RegistActivity access = (RegistActivity) getActivity();
			access.change(2);
			break;
		case R.id.next:
			zhanghao=edit_zhanghao.getText().toString();
			passWord=edit_password.getText().toString();
			passWord1=edit_password1.getText().toString();
			// The first empty field shows a message and stops; the request is sent only when all
			// three are non-empty. The verification code is not checked here.
			if(zhanghao.equals("")){
				Futil.setMessage(context, "当前账号为空");
			}else if(passWord.equals("")){
				Futil.setMessage(context, "当前密码为空");
			}else if(passWord1.equals("")){
				Futil.setMessage(context, "当前密码为空");
			}else{
				xutls();
			}
			break;
		case R.id.huoqu:
			xutls_code();
			break;
	        default:
		       break;
		}
	}

	public void xutls() {
		// Each of these three keys is always sent, as "" when the matching item value is null or
		// empty; for example, a null getJiaose gives familyRole "".
		String familyRole="";
		String roomOwner="";
		String roomId="";
		HashMap<String, String> params = new HashMap<String, String>();
		RegistActivity access = (RegistActivity) getActivity();
		ChengshiItem item=access.getItem();
		if(item.getGuanxi()!=null&&!item.getGuanxi().equals("")){
			roomOwner=item.getGuanxi();
		}
		if(item.getJiaose()!=null&&!item.getJiaose().equals("")){
			familyRole=item.getJiaose();
		}
		if(item.getData()!=null&&!item.getData().equals("")){
			roomId=item.getData();
		}
		// Stable params go in first, so any later put with the same key replaces the stable value.
		AddStableParams.addStableParams(params);
		params.put("token", XGPushConfig.getToken(context));
		params.put("rq","bindInfo");
		params.put("userName",zhanghao);
		params.put("passWord", passWord);
		params.put("passWord1",passWord1);
		params.put("familyRole",familyRole);
		params.put("roomOwner",roomOwner);
		params.put("roomId",roomId);
		params.put("is_check","0");
		params.put("dxcode",yanzhengma.getText().toString());
		
	// The reply comes back through the listener: success passes the JSON to setThread, and failure
	// shows a network-error message.
	new GetJSONObjectPostUtil(url, params, new GetJsonListener() {

		@Override
		public void onSuccessed(JSONObject joRe) {
			setThread(joRe);

		}

		@Override
		public void onFailed(HttpException e, String s) {
			Futil.setMessage(context, "网络请求失败");
		}

	}).getHttpHandler();

	}

	/**
	 * A null reply is ignored. All five strings are read before anything is saved, so if a key
	 * such as "phone" is missing the JSONException is printed and nothing is stored. Any state
	 * other than "1" shows return_data as a message.
	 */
	public void setThread(final JSONObject joResule) {
		if (joResule != null) {
			try {
				if (joResule.getString("state").equals("1")) {
					JSONObject object = joResule.getJSONObject("return_data");
					String member_name = object.getString("member_name");
					String member_id = object.getString("member_id");
					String session_key = object.getString("session_key");
					String room = object.getString("room");
					String phone = object.getString("phone");
					Futil.saveValue(context, Command.PHONE, phone, 2);
					Futil.saveValue(context, Command.MEMBER_NAME, member_name, 2);
					Futil.saveValue(context, Command.MEMBER_ID, member_id, 2);
					Futil.saveValue(context, Command.SESSION_KEY, session_key,2);
					Futil.saveValue(context, Command.ROOM, room, 2);
					Futil.setMessage(context, "登录成功");
					intent = new Intent(context, HomeActivity.class);
					context.startActivity(intent);
					RegistActivity act = (RegistActivity) getActivity();
					// Skips finish when the host is gone or already finishing.
					if (act != null&& !act.isFinishing()) {
						act.finish();
					}
				} else {
					Futil.setMessage(context, joResule.getString("return_data"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends type "login" with whatever account is typed, even an empty one, and shows the server's
	 * return_data whatever its state.
	 */
	public void xutls_code() {
		HashMap<String, String> params = new HashMap<String, String>();
		AddStableParams.addStableParams(params);
		params.put("type", "login");
		params.put("account", edit_zhanghao.getText().toString());
		new GetJSONObjectPostUtil(url_code, params, new GetJsonListener() {

			@Override
			public void onSuccessed(JSONObject joRe) {
				try {
					Futil.setMessage(context, joRe.getString("return_data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(HttpException e, String s) {
				Futil.setMessage(context, "网络请求失败");
			}

		}).getHttpHandler();
	}

}
