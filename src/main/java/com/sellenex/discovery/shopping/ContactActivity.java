/*
 * Lists the contacts that ContactsDao returns, and reloads them on each resume. Tapping a row
 * records that contact and shows a popup with its name. Confirming returns the contact's name and
 * phone as the result and closes the screen; cancelling only hides the popup.
 */
package com.sellenex.discovery.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.adapter.Contact2Adapter;
import com.sellenex.bean.ContactsDao;
import com.sellenex.bean.DBbean.Contact;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	ListView lv;

	/**
	 * The adapter holds this same list instance, so onResume refills it in place and then notifies
	 * the adapter.
	 */
	List<Contact> contacts;

	Contact2Adapter adapter;

	ContactsDao Cdao;

	View Select;// 弹窗布局界面

	TextView text; // 显示弹窗中的选中了哪个

	/**
	 * Stays null until a row is tapped, which is why dialog_yes checks it before building the
	 * result.
	 */
	Contact con = null; // 定义一个对象，标记是哪个联系人被选中了

	/**
	 * The first row tap hands the Select layout to showPopwindow; after that isshow is true, and
	 * later taps call menuWindow.show() directly.
	 */
	boolean isshow;// popwindow是否显示过

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_main);

		Cdao = new ContactsDao(this);
		contacts = new ArrayList<Contact>();
		setupview();
	}

	public void setupview() {
		getLayoutInflater();
		Select = LayoutInflater.from(this).inflate(R.layout.select_contact,
				null);
		text = (TextView) Select.findViewById(R.id.text);
		Select.findViewById(R.id.dialog_yes).setOnClickListener(this);
		Select.findViewById(R.id.dialog_cancle).setOnClickListener(this);
		
		lv = (ListView) findViewById(R.id.lv_contact);
		lv.setOnItemClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);

		adapter = new Contact2Adapter(this, contacts);
		lv.setAdapter(adapter);
	}

	protected void onResume() {
		// Reloading on every resume shows contacts changed while the screen was in the background.
		contacts.clear();
		contacts.addAll(Cdao.getContacts());
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.dialog_yes: {
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
				menuWindow = null;
			}
			if (con == null) {
				ToastUtil.show("您没有选中联系人");
			} else {
				Intent intent = new Intent();
				intent.putExtra("contact_name", con.getDisplayName());
				intent.putExtra("contact_phone", con.getNumber());
				setResult(RESULT_OK, intent);
				finish();
			}
		}
			break;
		case R.id.dialog_cancle:
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
				isshow = true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The popup's label and con are set before the popup appears, so confirming always returns
		// the contact whose name is shown.
		text.setText(contacts.get(position).getDisplayName());
		con = contacts.get(position);

		if (!isshow) {
			showPopwindow(Select);
			isshow = true;
		} else {
			menuWindow.show();
		}

	}
}
