/*
 * Lists the saved delivery addresses from the local Address_Dao, hands a tapped one back to the
 * caller, and deletes one after a long press and confirmation. Deletion is a two-step server
 * exchange. Confirming calls getSave_Token with the handler, and the reply arrives as message
 * -10000. Its save_token goes to xutil1, whose reply arrives as -35; there the address is removed
 * from the local store and from the list. The long-pressed position is kept in index and read
 * again at both later steps, so it must still point at the same address until the -35 reply
 * arrives.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.bean.Address_Dao;
import com.sellenex.bean.bean.Address;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceivingAddress extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

	private ImageView back;
	private TextView news;
	private ListView mListView;
	Address_Dao ADao;
	List<Address> adds = new ArrayList<>();
	private Dialog dialogExit;
	private Activity context;
	private LinearLayout mMisi;
	/**
	 * True until the screen has once sent the user to add an address because none existed; after
	 * that, an empty list no longer triggers the jump.
	 */
	private boolean tag;
	HistoryListViewAdapter historyListViewAdapter;
	/**
	 * Position of the last long-pressed row, shared by xutil1 and the -35 branch of handler.
	 */
	int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discovery_shopping_gift_address);
		ADao = new Address_Dao(this);
		tag = true;
		context = this;
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the list is reloaded from the store after returning from
		// NewReceivingAddress; the adapter and listeners are rebuilt each time.
		init();
		initListerner();
		if (tag) {
			if (adds.size() <= 0) {
				// Clearing tag first makes the jump happen only once: coming back from the add
				// screen with the list still empty does not reopen it.
				tag = false;
				startActivity(new Intent(ReceivingAddress.this, NewReceivingAddress.class).putExtra("flag", "0"));
			}
		}

		super.onResume();
	}

	private void initListerner() {
		back.setOnClickListener(ReceivingAddress.this);
		news.setOnClickListener(ReceivingAddress.this);
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		news = (TextView) findViewById(R.id.news);
		mMisi = (LinearLayout) findViewById(R.id.ll_misi);
		mListView = (ListView) findViewById(R.id.address_lv);
		try {
			// Clearing and then calling addAll keeps the same list object that the adapter is
			// given below. If queryAll throws, the list stays empty and the hint panel keeps its
			// last visibility.
			adds.clear();
			adds.addAll(ADao.queryAll());
			if (adds.size() > 0) {
				// mMisi is the empty-list hint: hidden when addresses exist, shown when there are
				// none.
				if (mMisi.getVisibility() == View.VISIBLE) {
					mMisi.setVisibility(View.GONE);
				}
			} else {
				if (mMisi.getVisibility() == View.GONE) {
					mMisi.setVisibility(View.VISIBLE);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		historyListViewAdapter = new HistoryListViewAdapter(this, adds);
		mListView.setAdapter(historyListViewAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				index = position;
				clearShopCartDialog();
				// Returning true consumes the long press, so onItemClick does not also fire and
				// close the screen.
				return true;
			}
		});

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Reply to the token request: only state "1" moves on to xutil1; any other state ends
			// the delete without a message.
			if (msg.what == -10000) {
				JSONObject o = (JSONObject) msg.obj;
				try {
					if (o.getString("state").equals("1")) {
						JSONObject jb = o.getJSONObject("return_data");
						String save_token = jb.getString("save_token");
						xutil1(save_token);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			if (msg.what == -35) {
				// The progress dialog shown in xutil1 is closed before the reply is read, whatever
				// the outcome.
				dialog.dismiss();
				JSONObject o = (JSONObject) msg.obj;
				try {
					if (o.getString("state").equals("1")) {
						Address address = adds.get(index);
						try {
							// The list removal and refresh sit in the same try as the store
							// removal, so they run only if the store removal succeeds.
							ADao.remove(address);
							adds.remove(index);
							historyListViewAdapter.notifyDataSetChanged();
						} catch (SQLException e) {
							e.printStackTrace();
						}
						if (adds.isEmpty() && mMisi.getVisibility() == View.GONE) {
							mMisi.setVisibility(View.VISIBLE);
						}
						ToastUtil.show("删除成功");
					} else {
						Futil.showErrorMessage(context, "加载错误");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	public void xutil1(String save_token) {
		HashMap<String, String> map = new HashMap<String, String>();
		Encrypt.setMap(map, "ml_api", "user", "del_myaddress");
		map.put("session_key", SharedPreUtils.getString("session_key", "", ReceivingAddress.this));
		map.put("user_id", SharedPreUtils.getString("member_id", "", ReceivingAddress.this));
		map.put("save_token", save_token);
		// address_id comes from the long-pressed row, together with the session, user and the
		// token just received.
		map.put("address_id", adds.get(index).getAddress_id());

		dialog.show();
		// The reply is posted to handler with what -35.
		Futil.xutils("https://v4.api.example/", map, handler, -35);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.news:// 新增收货地址
			startActivity(new Intent(ReceivingAddress.this, NewReceivingAddress.class).putExtra("flag", "0"));
			break;
		default:
			break;
		}
	}

	public void clearShopCartDialog() {
		// The dialog object is made once and reused, but its content view is inflated anew on each
		// call, so the button listeners are set on fresh views.
		if (dialogExit == null)
			dialogExit = new Dialog(context, R.style.circularDialog);
		dialogExit.setCanceledOnTouchOutside(true);
		dialogExit.setCancelable(true);
		View view1 = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
		view1.setBackgroundColor(0x99999999);
		dialogExit.setContentView(view1);
		WindowManager.LayoutParams lp = dialogExit.getWindow().getAttributes();
		TextView tv_exit = (TextView) view1.findViewById(R.id.tv_exit);
		TextView tv_njoinvillage = (TextView) view1.findViewById(R.id.tv_njoinvillage);
		tv_exit.setText("不，谢谢");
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
				// The token request replies through handler as -10000, which chains into xutil1.
				getSave_Token(handler);
				dialogExit.dismiss();
			}
		});
		TextView txt_2 = (TextView) view1.findViewById(R.id.tv_villagename);
		txt_2.setText("确定要删除此收货地址吗？");
		txt_2.setTextColor(Color.parseColor("#000000"));
		context.getWindowManager().getDefaultDisplay();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogExit.getWindow().setAttributes(lp);
		dialogExit.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = getIntent();
		if (intent != null) {
			// Result code 513 when started with pickup=true, otherwise RESULT_OK; both carry the
			// chosen Address under "address".
			boolean pickup = intent.getBooleanExtra("pickup", false);
			if (pickup) {
				Intent data = new Intent();
				data.putExtra("address", adds.get(position));
				setResult(513, data);
				finish();
			} else {
				Intent data = new Intent();
				data.putExtra("address", adds.get(position));
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		}
	}
}
