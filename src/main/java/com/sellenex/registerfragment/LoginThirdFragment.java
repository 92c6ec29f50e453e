/*
 * Third registration step: collects an account, a password, its repeat and an SMS code. It submits
 * them with the housing relation, family role and room id that earlier steps left on the host
 * activity's shared item. The get-code link posts the typed account to the code endpoint and shows
 * the server's message in either case. A successful bind saves phone, member name, member id,
 * session key and room through Futil.saveValue, opens HomeActivity and finishes the registration
 * activity; any other state shows the server's return_data text.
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

public class LoginThirdFragment extends Fragment implements View.OnClickListener {
	private LinearLayout back;
	private Button next;
	private Context context;
	private View view;
	private String url = Command.REGISTER;
	private Intent intent;
	private TextView fangwushenfen;
	private EditText edit_zhanghao; // 输入账号
	private EditText edit_password;// 输入密码
	private EditText edit_password1;
	private EditText yanzhengma;
	private String zhanghao;
	private String passWord;
	private String passWord1;
	private TextView huoqu;
	private String url_code = Command.GAIN_CO;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once, so init reads the shared item and sets the relation label only on first
		// creation.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.loginthird_fragment, null);
			init();
			setListener();

		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void setListener() {
		next.setOnClickListener(this);
		back.setOnClickListener(this);
		huoqu.setOnClickListener(this);

	}

	private void init() {
		context = this.getActivity();

		back = (LinearLayout) view.findViewById(R.id.back);
		next = (Button) view.findViewById(R.id.next);
		huoqu = (TextView) view.findViewById(R.id.huoqu);
		yanzhengma = (EditText) view.findViewById(R.id.yanzhengma);
		fangwushenfen = (TextView) view.findViewById(R.id.fangwushenfen);

		edit_zhanghao = (EditText) view.findViewById(R.id.edit_zhanghao);
		edit_password = (EditText) view.findViewById(R.id.edit_password);
		edit_password1 = (EditText) view.findViewById(R.id.edit_password1);

		RegistActivity act = (RegistActivity) this.getActivity();
		ChengshiItem item = act.getItem();

		// 显示身份
		if (item.getGuanxi() != null && !item.getGuanxi().equals("")) {
			String guanxi = item.getGuanxi();
			fangwushenfen.setText(guanxi);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			((RegistActivity) this.getActivity()).change(2);
			break;
		case R.id.next:
			zhanghao = edit_zhanghao.getText().toString();
			passWord = edit_password.getText().toString();
			passWord1 = edit_password1.getText().toString();
			// Only emptiness is checked here; the two passwords are not compared and the SMS code
			// is not checked before sending.
			if (zhanghao.equals("")) {
				Futil.setMessage(context, "当前账号为空");
			} else if (passWord.equals("")) {
				Futil.setMessage(context, "当前密码为空");
			} else if (passWord1.equals("")) {
				Futil.setMessage(context, "当前密码为空");
			} else {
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
		HashMap<String, String> map = new HashMap<String, String>();
		// Each value defaults to empty so its key is still posted when the shared item lacks it,
		// for example after step two was skipped.
		String roomOwner = "";
		String roomRole = "";
		String roomId = "";

		RegistActivity act = (RegistActivity) this.getActivity();
		ChengshiItem item = act.getItem();

		// 房屋身份
		if (item.getGuanxi() != null && !item.getGuanxi().equals("")) {
			roomOwner = item.getGuanxi();
		}
		// 家庭角色
		if (item.getJiaose() != null && !item.getJiaose().equals("")) {
			roomRole = item.getJiaose();
		}

		if (item.getData() != null && !item.getData().equals("")) {
			roomId = item.getData();
		}
		// The common parameters are added first, so the keys put after them replace any entry with
		// the same name; the token is the device's push registration token.
		AddStableParams.addStableParams(map);
		map.put("token", XGPushConfig.getToken(context));
		map.put("rq", "bindInfo");
		map.put("userName", zhanghao);
		map.put("passWord", passWord);
		map.put("passWord1", passWord1);
		map.put("familyRole", roomRole);
		map.put("roomOwner", roomOwner);
		map.put("roomId", roomId);
		// is_check is always "0", and the SMS code is read from its box at send time.
		map.put("is_check", "0");
		map.put("dxcode", yanzhengma.getText().toString());

		new GetJSONObjectPostUtil(this.url, map, new GetJsonListener() {

			@Override
			public void onSuccessed(JSONObject jsObject) {
				setThread(jsObject);
			}

			@Override
			public void onFailed(HttpException msg, String error) {

			}

		}).getHttpHandler();

	}

	/**
	 * On state "1" all five session fields are read before anything is saved. If one is missing,
	 * JSONException is thrown and only printed, so nothing is stored and no navigation happens.
	 */
	public void setThread(JSONObject jsObject) {

		if (jsObject != null) {
			try {
				String state = jsObject.getString("state");
				if (state.equals("1")) {
					JSONObject return_data = jsObject
							.getJSONObject("return_data");
					String member_name = return_data.getString("member_name");
					String member_id = return_data.getString("member_id");
					String session_key = return_data.getString("session_key");
					String room = return_data.getString("room");
					String phone = return_data.getString("phone");

					Futil.saveValue(context, Command.PHONE, phone, 2);
					Futil.saveValue(context, Command.MEMBER_NAME, member_name,
							2);
					Futil.saveValue(context, Command.MEMBER_ID, member_id, 2);
					Futil.saveValue(context, Command.SESSION_KEY, session_key,
							2);
					Futil.saveValue(context, Command.ROOM, room, 2);
					// 登录成功
					Futil.setMessage(context, "登录成功");
					intent = new Intent(context, HomeActivity.class);

					// getActivity() returns null once the fragment is detached, so a late reply
					// skips navigation and finish, but the values are still saved and the message
					// still shows.
					RegistActivity act = (RegistActivity) getActivity();
					if (act != null) {
						startActivity(intent);
					}
					if (act != null && !act.isFinishing()) {
						act.finish();
					}

				} else {
					// When the state is not "1", return_data is a plain message string and is
					// shown as is.
					Futil.setMessage(context, jsObject.getString("return_data"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the account as typed, even if it is empty; success and failure replies both show
	 * return_data.
	 */
	public void xutls_code() {
		HashMap<String, String> map = new HashMap<String, String>();
		AddStableParams.addStableParams(map);
		map.put("type", "login");
		map.put("account", edit_zhanghao.getText().toString());
		new GetJSONObjectPostUtil(this.url_code, map, new GetJsonListener() {

			@Override
			public void onSuccessed(JSONObject jsObject) {
				try {
					String state = jsObject.getString("state");
					if (state.equals("1")) {
						Futil.setMessage(context,
								jsObject.getString("return_data"));
					} else {
						Futil.setMessage(context,
								jsObject.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(HttpException msg, String error) {

			}

		}).getHttpHandler();

	}

}
