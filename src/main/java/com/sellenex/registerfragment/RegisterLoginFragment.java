/*
 * A login screen inside RegistActivity that posts a username and password to Command.REGISTER with
 * rq "login". On state "1" it stores seven profile and session values through Futil, opens
 * HomeActivity and finishes the host. The view bound to R.id.register sends this login request,
 * while R.id.login only calls the host's change(1), and forget_mima opens ZhaohuimimaActivity. The
 * view is inflated once and reused, as in the other registration fragments.
 */
package com.sellenex.registerfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.activity.HomeActivity;
import com.sellenex.activity.ZhaohuimimaActivity;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.tencent.android.tpush.XGPushConfig;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterLoginFragment extends Fragment implements
		View.OnClickListener {
	private View view;
	private Context context;
	private String url = Command.REGISTER;
	private Intent intent;
	private EditText yonghuming, yonghumima;
	private Button login, register;
	private TextView forget_mima;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.registerlogin, null);
			init();
			setListener();
		}
		// Detaches the cached view from any earlier container, because a view already attached to
		// a parent cannot be returned and added again.
		ViewGroup group = (ViewGroup) view.getParent();
		if (group != null) {
			group.removeView(view);
		}

		return view;
	}

	private void setListener() {
		register.setOnClickListener(this);
		login.setOnClickListener(this);
		forget_mima.setOnClickListener(this);
	}

	private void init() {
		context = getActivity();
		yonghuming = (EditText) view.findViewById(R.id.yonghuming);
		yonghumima = (EditText) view.findViewById(R.id.yonghumima);
		register = (Button) view.findViewById(R.id.register);
		login = (Button) view.findViewById(R.id.login);
		forget_mima = (TextView) view.findViewById(R.id.forget_mima);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register:
			xutls();
			break;
		case R.id.login:
			RegistActivity access = (RegistActivity) getActivity();
			access.change(1);
			break;
		case R.id.forget_mima:
			intent = new Intent(context, ZhaohuimimaActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void xutls() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Stable params are added last here, so if they share a key with these entries, the stable
		// value wins.
		params.put("rq", "login");
		params.put("userName", yonghuming.getText().toString());
		params.put("passWord", yonghumima.getText().toString());
		params.put("token", XGPushConfig.getToken(context));
		AddStableParams.addStableParams(params);
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {

			@Override
			public void onSuccessed(JSONObject joResule) {
				try {
					if (joResule.getString("state").equals("1")) {
						JSONObject object = joResule
								.getJSONObject("return_data");
						// Every field is read before any save, so a single missing key stores
						// nothing. NAME and PHOTOHEAD are saved here but not by
						// LoginThirdFragment2, and GoumaiDetailActivity later reads NAME and PHONE
						// to prefill its form.
						String member_name = object.getString("member_name");
						String member_id = object.getString("member_id");
						String session_key = object.getString("session_key");
						String photohead = object.getString("photohead");
						String room = object.getString("room");
						String phone = object.getString("phone");
						String name=object.getString("name");
						Futil.saveValue(context, Command.PHONE, phone, 2);
						Futil.saveValue(context, Command.PHOTOHEAD,photohead, 2);
						Futil.saveValue(context, Command.MEMBER_NAME,member_name, 2);
						Log.i("CQ","当前的用户名--->"+member_name);
						Futil.saveValue(context, Command.MEMBER_ID, member_id, 2);
						Futil.saveValue(context, Command.SESSION_KEY,session_key, 2);
						Futil.saveValue(context, Command.ROOM, room, 2);
						Futil.saveValue(context, Command.NAME, name, 2);
						Futil.setMessage(context, "登录成功");
						intent = new Intent(context, HomeActivity.class);
						// The response can arrive after the fragment is detached. In that case
						// getActivity() is null and both the start and finish are skipped.
						RegistActivity act = (RegistActivity) getActivity();
						if (act != null) {
							startActivity(intent);
						}
						// isFinishing guards against finishing a host that is already closing.
						if (act != null && !act.isFinishing()) {
							act.finish();
						}
					} else {
						// On any state other than "1", the server's return_data text is shown and
						// the user stays on this screen.
						Futil.setMessage(context, joResule.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailed(HttpException e, String s) {
				// An HTTP failure only shows a network message; nothing is saved.
				Futil.setMessage(context, "请检查网络");

			}

		}).getHttpHandler();

	}
}
