/*
 * Second registration step: looks up a phone number for the room id held by the host activity and
 * shows its first five and last two digits. The user must type the four middle digits into four
 * boxes, then pick a housing relation and a family role. init binds the views and the role
 * spinner, and setListener wires the clicks and starts the lookup, so init must run first. Both
 * server replies overwrite the expected middle digits in phone_modle. When the typed digits match,
 * the next button stores both choices on the activity's shared item and switches to step 3.
 */
package com.sellenex.registerfragment;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.ChengshiItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSecondFragment extends Fragment implements View.OnClickListener {

	private Context context;
	private LinearLayout back;
	private View view;
	private EditText edit1;
	private EditText edit2;
	private EditText edit3;
	private EditText edit4;
	private CheckBox check1;
	private CheckBox check2;
	private CheckBox check3;
	private ImageView huan;
	private LinearLayout lc1;
	private LinearLayout lc2;
	private LinearLayout lc3;
	private Button next;
	private TextView tiaoguo;
	private Spinner spinner;
	private TextView text_tou;
	private TextView text_wei;
	/**
	 * Set from pro by the spinner listener; the next button rejects the placeholder at index 0.
	 */
	private String chengyuan;
	private List<Map<String, String>> datas;
	private String checkPhone;
	private String phone_first;
	private String phone_last;
	/**
	 * Spinner entries: index 0 is a placeholder that the next button refuses, and the others are
	 * family roles stored through setJiaose.
	 */
	private String[] pro =
		{ "请选择","爷爷", "奶奶", "外公", "外婆", "男主人", "女主人", "儿子", "女儿", "亲戚" };
	private String url=Command.REGISTER;
	/**
	 * Expected middle four digits (characters 5 to 8) of the server's number, compared against
	 * edit1 to edit4 joined in order.
	 */
	private String phone_modle;
	private String url2=Command.REGISTER;
	/**
	 * Room id taken from the activity's shared item and sent as roomId in both lookup requests.
	 */
	private String login_id;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate and wire the view only once; later calls reuse it, so typed input and fetched
		// digits are kept.
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(
					R.layout.loginsecond_fragment, null);
			init();
			setListener();
		}
		// 缓存的view需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误。
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	private void setListener() {
		// 返回按钮
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		tiaoguo.setOnClickListener(this);
		huan.setOnClickListener(this);
		lc1.setOnClickListener(this);
		lc2.setOnClickListener(this);
		lc3.setOnClickListener(this);

		// Reads the host activity's shared item; the lookup runs only when its id is non-empty,
		// otherwise the head and tail labels keep their layout text.
		RegistActivity act = (RegistActivity) this.getActivity();
		ChengshiItem chengshiItem = act.getItem();

		//接收到id
		if (chengshiItem.getData() != null
				&& !chengshiItem.getData().equals("")) {
			login_id = chengshiItem.getData();
			xutls();
		}


	}

	private void init() {
		context = this.getActivity();
		back = (LinearLayout) view.findViewById(R.id.back);
		tiaoguo = (TextView) view.findViewById(R.id.tiaoguo);
		next = (Button) view.findViewById(R.id.next);
		huan = (ImageView) view.findViewById(R.id.huan);
		lc1 = (LinearLayout) view.findViewById(R.id.lc1);
		lc2 = (LinearLayout) view.findViewById(R.id.lc2);
		lc3 = (LinearLayout) view.findViewById(R.id.lc3);
		check1 = (CheckBox) view.findViewById(R.id.check1);
		check2 = (CheckBox) view.findViewById(R.id.check2);
		check3 = (CheckBox) view.findViewById(R.id.check3);
		text_tou = (TextView) view.findViewById(R.id.text_tou);
		text_wei = (TextView) view.findViewById(R.id.text_wei);

		edit1 = (EditText) view.findViewById(R.id.edit1);
		edit2 = (EditText) view.findViewById(R.id.edit2);
		edit3 = (EditText) view.findViewById(R.id.edit3);
		edit4 = (EditText) view.findViewById(R.id.edit4);

		// 下拉模式
		spinner = (Spinner) view.findViewById(R.id.spinner);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_dropdown_item, pro);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// 将适配器添加到下拉列表上
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// 记录选中的家庭身份
				chengyuan = pro[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		// Each watcher moves focus to the next box once its own box holds a character, so the
		// middle digits can be typed in one go; edit4 is the last box and has no watcher.
		TextWatcher mTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() >= 1) {
					edit2.requestFocus();

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		
		TextWatcher mTextWatcher2 = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() >= 1) {
					edit3.requestFocus();

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		
		TextWatcher mTextWatcher3 = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() >= 1) {
					edit4.requestFocus();

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		};
		
		edit1.addTextChangedListener(mTextWatcher);
		edit2.addTextChangedListener(mTextWatcher2);
		edit3.addTextChangedListener(mTextWatcher3);



	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// 返回到activity

			RegistActivity act = (RegistActivity) this.getActivity();

			act.change(1);
			break;
		case R.id.next:

              
			// 输入手机号
			if (edit1.getText().toString().equals("")) {
				Futil.setMessage(context, "请输入手机号");
			}else if(edit2.getText().toString().equals("")){
				Futil.setMessage(context, "请输入手机号");	
			}else if(edit3.getText().toString().equals("")){
				Futil.setMessage(context, "请输入手机号");	
			}else if(edit4.getText().toString().equals("")){
				Futil.setMessage(context, "请输入手机号");	
			}else if(!(edit1.getText().toString()+edit2.getText().toString()+edit3.getText().toString()+edit4.getText().toString()).equals(phone_modle)){
				Futil.setMessage(context, "手机号输入不正确");
			}else{

				// Defaults to the owner label when no box is checked; otherwise the first checked
				// box in order 1, 2, 3 decides, and the lc1 to lc3 handlers keep at most one
				// checked.
				String wishItem = "我是业主";
				if (check1.isChecked()) {
					wishItem = "我是业主";
				} else if (check2.isChecked()) {
					wishItem = "我是业主家属";
				} else if (check3.isChecked()) {
					wishItem = "我是租客";
				}

				// Index 0 of pro is the placeholder, so any real role passes.
				if (chengyuan.equals("请选择")) {

					Futil.setMessage(context, "请选择家庭身份");

				} else {
					// Relation and role go on the shared item, where the third step reads them for
					// display and submission.
					RegistActivity act2 = (RegistActivity) this.getActivity();
					ChengshiItem chengshiItem = act2.getItem();
					chengshiItem.setGuanxi(wishItem);
					chengshiItem.setJiaose(chengyuan);

					RegistActivity act3 = (RegistActivity) this.getActivity();

					act3.change(3);
				}
				
				

			}

			break;
		// Requests another number from the server; a successful reply replaces the shown digits
		// and phone_modle.
		case R.id.huan:
			xutls2();
			break;
		// The rows work as a radio group: tapping one checks its own box and clears the other two.
		case R.id.lc1:
			check1.setChecked(true);
			check2.setChecked(false);
			check3.setChecked(false);
			break;
		case R.id.lc2:
			check1.setChecked(false);
			check2.setChecked(true);
			check3.setChecked(false);
			break;
		case R.id.lc3:
			check1.setChecked(false);
			check2.setChecked(false);
			check3.setChecked(true);
			break;
		// Skip goes straight to step 3 without storing a relation or role.
		case R.id.tiaoguo:
			RegistActivity act4 = (RegistActivity) this.getActivity();

			act4.change(3);
			break;

		default:
			break;
		}
	}
	
	
	
	public void xutls() {
		HashMap<String, String> map = new HashMap<String, String>();
		// The rq value selects the server action on the shared REGISTER url.
		map.put("rq", "idInfo");
		map.put("roomId", login_id);
		new GetJSONObjectPostUtil(this.url, map, new GetJsonListener() {

			@Override
			public void onSuccessed(JSONObject jsObject) {
				setThread(jsObject);
			}

			@Override
			public void onFailed(HttpException msg, String error) {
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			}

		}).getHttpHandler();
	}

	/**
	 * Parses the lookup reply. On state "1" it splits return_data.checkPhone by index:
	 * "12345678901" gives head "12345" (0-4), middle "6789" (5-8) and tail "01" (9-10). Only head
	 * and tail are shown, and the middle is kept as phone_modle. Any other state shows a network
	 * error toast, and JSON errors are only printed.
	 */
	public void setThread(JSONObject jsObject) {

		if (jsObject != null) {
			try {
				String state = jsObject.getString("state");
				if (state.equals("1")) {
					JSONObject return_data = jsObject
							.getJSONObject("return_data");
					checkPhone = return_data.getString("checkPhone");
					phone_first = checkPhone.substring(0, 5);
					phone_last = checkPhone.substring(9, 11);
					
					text_tou.setText(checkPhone.substring(0, 5));
					text_wei.setText(checkPhone.substring(9, 11));
					
					phone_modle=checkPhone.substring(5,9);
					
				} else {
					Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	public void xutls2() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("rq", "change_phone");
		map.put("roomId", login_id);
		// change_num is always "1"; a failed request is ignored, so the previous digits stay in
		// place.
		map.put("change_num", "1");
		new GetJSONObjectPostUtil(this.url2, map, new GetJsonListener() {

			@Override
			public void onSuccessed(JSONObject jsObject) {
				setThread2(jsObject);
			}

			@Override
			public void onFailed(HttpException msg, String error) {
			}

		}).getHttpHandler();
	}

	/**
	 * Uses the same index split as setThread, but reads the number one level deeper, at
	 * return_data.return_data.
	 */
	public void setThread2(JSONObject jsObject) {

		if (jsObject != null) {
			try {
				String state = jsObject.getString("state");
				if (state.equals("1")) {
					JSONObject return_data = jsObject
							.getJSONObject("return_data");
					String return_data2 = return_data.getString("return_data");
					phone_first = return_data2.substring(0, 5);
					phone_last = return_data2.substring(9, 11);
					
					text_tou.setText(return_data2.substring(0, 5));
					text_wei.setText(return_data2.substring(9, 11));
					
					phone_modle=return_data2.substring(5,9);
					
				} else {
					Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
