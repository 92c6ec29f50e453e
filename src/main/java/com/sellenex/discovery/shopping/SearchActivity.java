/*
 * Searches a seller's goods by keyword and shows the results in a paged list with pull-to-refresh
 * and load-more, along with a cart count badge and links to the cart and order screens. Tapping
 * search or the keyboard's search action resets to the first page and calls initSearch, which
 * posts the request. The reply comes back to handler as -185 and its rows are added to mList.
 * start_num is the page index shared by all these paths: refresh sets it to 0, load-more adds one,
 * and a request that is not sent or not accepted takes the added page back.
 */
package com.sellenex.discovery.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.google.gson.Gson;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.adapter.SearchAdapter;
import com.sellenex.discovery.shopping.bean.SearchBean;
import com.sellenex.meilin.R;
import com.sellenex.my.collection.CommodityOrder;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;
import me.leefeng.lfrecyclerview.OnItemClickListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener, OnItemClickListener, LFRecyclerView.LFRecyclerViewListener {
	private ImageView mBack;
	private EditText mEtResult;
	private TextView mBtnSearch;
	private RelativeLayout mMyDingDan;
	private LFRecyclerView mListView;
	private SearchAdapter mSearchAdapter;
	private List<SearchBean.ReturnDataBean> mList;
	private MyDialog mMyDialog;
	private String mString;
	private String mSellerId;
	/**
	 * Static so the static sql() can read the cart count; initView sets it, and it is also given
	 * to the adapter.
	 */
	private static ShopCartDao mCartDao;
	private CommunitDao mCommunitDao;
	/**
	 * Static so that sql() can update the badge.
	 */
	public static TextView car_count;
	private RelativeLayout car_press;
	/**
	 * Zero-based page index; the request offset is 15 times this value.
	 */
	private int start_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search3);
		// initView must run first, because it creates mList and the cart DAO that initList hands
		// to the adapter.
		initView();
		initList();
		setOnClickListen();
	}

	private void initList() {
		mSearchAdapter = new SearchAdapter(mList, this, mCartDao);
		mListView.setAdapter(mSearchAdapter);
		mListView.setItemAnimator(new DefaultItemAnimator());
		mListView.setLoadMore(true);
		mListView.setRefresh(true);
		mListView.setNoDateShow();
		mListView.setAutoLoadMore(true);
		mListView.setOnItemClickListener(this);
		mListView.setLFRecyclerViewListener(this);

	}


	private void setOnClickListen() {
		mBtnSearch.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mEtResult.setOnEditorActionListener(this);
	}

	public static void sql() {         //购物车数量
		int count = mCartDao.getCount();
		// A zero count hides the badge but keeps its space (INVISIBLE, not GONE).
		if (count == 0) {
			car_count.setText(count + "");
			car_count.setVisibility(View.INVISIBLE);
		} else {
			car_count.setVisibility(View.VISIBLE);
			car_count.setText(count + "");
		}
	}


	private void initView() {
		mList = new ArrayList<>();
		mMyDialog = DialogUtils.GetDialog(this);
		mSellerId = getIntent().getStringExtra("sellerId");
		mCartDao = ShopCartDao.getInstance(this);
		mCommunitDao = CommunitDao.getInstance(this);
		mListView = getViewById(R.id.recycleview);
		mBack = getViewById(R.id.back);
		mEtResult = getViewById(R.id.txtResult);
		mBtnSearch = getViewById(R.id.tv_search);
		car_count = getViewById(R.id.car_count);
		car_press = getViewById(R.id.car_press);
		car_press.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(SearchActivity.this, ShoppingCartYes.class));
			}
		});

		mMyDingDan = getViewById(R.id.my_dingdan);
		mMyDingDan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//我的订单
				startActivity(new Intent(SearchActivity.this, CommodityOrder.class));
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		sql();     //购物车数量
	}

	private <T extends View> T getViewById(int id) {
		// Unchecked cast: the caller's target type decides T, so a mismatched id or type fails
		// with ClassCastException at the assignment.
		return (T) findViewById(id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.tv_search:   //搜索点击
				// The text is trimmed, so a keyword of only spaces counts as empty, and initSearch
				// shows the prompt toast instead of sending.
				mString = mEtResult.getText().toString().trim();
				start_num = 0;
				if (!TextUtils.isEmpty(mString)) {
					mMyDialog.show();
				}

				initSearch();
				break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME_NULL covers the Enter key on a hardware keyboard. Only calls that carry a KeyEvent
		// run the search, and returning false lets the default editor action run too.
		if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
			if (event != null) {
				mString = mEtResult.getText().toString().trim();
				start_num = 0;
				if (!TextUtils.isEmpty(mString)) {
					mMyDialog.show();
				}
				initSearch();
			}
		}
		return false;
	}

	/**
	 * 搜索接口
	 */
	private void initSearch() {
		if (!TextUtils.isEmpty(mString)) {
			if (Futil.isNetworkConnected()) {
				HashMap<String, String> map = new HashMap<>();
				Encrypt.setMap(map, "ml_api", "shop", "search");
				map.put("user_id", SharedPreUtils.getString("member_id", "", AppcationUtils.getInstance().getContext()));
				map.put("session_key", SharedPreUtils.getString("session_key", "", AppcationUtils.getInstance().getContext()));
				try {
					List<Community> list = mCommunitDao.queryAll();
					// Uses the first stored community. If the query throws or none is stored,
					// community_id is left out of the request.
					map.put("community_id", list.get(0).getCommunity_id());
				} catch (SQLException | IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
				map.put("key_word", mString);
				// Offset in items: page 2 sends start_num "30" with per_pager_nums "15".
				map.put("start_num", 15 * start_num + "");
				map.put("per_pager_nums", 15 + "");
				// seller_id is the sellerId extra from the starting intent.
				map.put("seller_id", mSellerId);
				map.put("type", "G");  //类型  G商品
				Futil.xutils("https://v4.api.example/", map, handler, -185);
			} else {
				ToastUtil.show(getResources().getString(R.string.no_network));
				mListView.stopRefresh(false);
				mListView.stopLoadMore();
				// Takes back the page that onLoadMore added, so the next load-more asks for the
				// same page again; page 0 stays at 0.
				if (start_num > 0) {
					start_num -= 1;
				}
			}
		} else {
			ToastUtil.show("请输入关键字!");
			mListView.stopRefresh(false);
			mListView.stopLoadMore();
		}
	}

	/**
	 * 获得搜索数据并显示
	 */

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {	super.handleMessage(msg);
			if (msg.what == -185) {
				JSONObject o = (JSONObject) msg.obj;
				mMyDialog.dismiss();
				try {
					if (o.getString("state").equals("1")) {
						mListView.stopRefresh(true);
						mListView.stopLoadMore();
						// Page 0 replaces the list; later pages are appended.
						if (start_num == 0) {
							mList.clear();
						}
						// The whole reply is parsed again with Gson into SearchBean to get the
						// typed rows.
						List<SearchBean.ReturnDataBean> return_data = new Gson().fromJson(o.toString(), SearchBean.class).getReturn_data();
						mList.addAll(return_data);
						mSearchAdapter.notifyDataSetChanged();
					} else {
						mListView.stopRefresh(true);
						mListView.stopLoadMore();
						// A state other than "1" keeps the current rows and undoes the page step.
						if (start_num > 0) {
							start_num -= 1;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	};

	/**
	 * 搜索数据加载条目点击
	 */
	@Override
	public void onClick(int position) {
	}

	/**
	 * 长按条目
	 */
	@Override
	public void onLongClick(int position) {

	}

	/**
	 * 下拉获取最新数据
	 */
	@Override
	public void onRefresh() {
		// Refresh restarts from page 0 with the last submitted keyword in mString, not the current
		// text in the field.
		start_num = 0;
		initSearch();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// Advances before the request; the page is stepped back if there is no network or the
		// reply state is not "1".
		start_num += 1;
		initSearch();
	}
}
