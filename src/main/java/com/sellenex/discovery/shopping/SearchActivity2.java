/*
 * A keyword search screen. A search triggered by the button or the keyboard goes to initSearch,
 * which posts a paged request; the reply arrives on handler, which fills mList and refreshes the
 * adapter. start_num is the page index shared by every trigger and the handler: a new search and
 * pull-to-refresh reset it to 0, and load-more increments it. The handler replaces the list on
 * page 0 and appends on later pages. When the adapter asks for a password, a popup compares the
 * typed text and, on a match, opens Store with the seller id.
 */
package com.sellenex.discovery.shopping;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.sellenex.adapter.MallFirstPageAdapter1;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.bean.SearchShangJiaBean;
import com.sellenex.meilin.R;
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

public class SearchActivity2 extends AppCompatActivity implements View.OnClickListener,
        TextView.OnEditorActionListener, OnItemClickListener, LFRecyclerView.LFRecyclerViewListener {


    private ImageView mBack;
    private EditText mEtResult;
    private TextView mBtnSearch;
    private LFRecyclerView mListView;
    /**
     * Backing list shared with mSearchAdapter; the handler mutates it in place, so the adapter
     * only shows changes after notifyDataSetChanged.
     */
    private List<SearchShangJiaBean.ReturnDataBean> mList;
    private MallFirstPageAdapter1 mSearchAdapter;
    private static ShopCartDao mCartDao;

    private MyDialog mMyDialog;
    /**
     * Last trimmed keyword, kept so refresh and load-more repeat the same search without rereading
     * the edit text.
     */
    private String mString;
    /**
     * Read from the launching intent's extras; getStringExtra gives null when an extra is absent,
     * and the value is put into the request unchanged.
     */
    private String mGps_lng;
    private String mGps_lat;
    public static TextView car_count;
    private CommunitDao mCommunitDao;
    /**
     * Zero-based page index; the request offset is start_num * 15, so page 2 asks for items from
     * offset 30.
     */
    private int start_num;
    /**
     * Password popup, recreated on each showRedHot call; the click and dismiss listeners refer to
     * the current instance.
     */
    private PopupWindow mPopupWindow;
    private RelativeLayout car_press;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search4);
        Intent intent = getIntent();
        mGps_lat = intent.getStringExtra("gps_lat");
        mGps_lng = intent.getStringExtra("gps_lng");

        // initView must run before initList, because initList hands mList to the adapter and
        // configures mListView, both of which initView creates.
        initView();
        initList();
        setOnClickListen();
    }

    //设置窗口背景透明度
    public void backgroundAlpha(float f) {
        WindowManager.LayoutParams lp =
                getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }

    private void showRedHot(String passWord, String sellerId) {
        View view = LayoutInflater.from(this).inflate(R.layout.mima_item, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background lets the focusable popup be closed by an outside touch or the back
        // key, and each of those routes still reaches the dismiss listener.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置背景变暗
        backgroundAlpha(0.5f);
        mPopupWindow.setTouchable(true); // 设置popupwindow可点击
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.redhot);
        // Returning false passes every touch on to the popup's normal handling.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        View view_cancle = view.findViewById(R.id.cancel);
        view_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        final EditText viewById = view.findViewById(R.id.et_pwd);
        Button next = view.findViewById(R.id.next);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is not trimmed, so leading or trailing spaces must match the password
                // exactly.
                String trim = viewById.getText().toString();
                if (TextUtils.isEmpty(trim)) {
                    ToastUtil.show("请输入密码!");
                } else if (passWord.equals(trim)) {
                    //进入界面
                    mPopupWindow.dismiss();
                    Intent intent = new Intent(SearchActivity2.this, Store.class);
                    intent.putExtra("sellerId", sellerId);
                    startActivity(intent);
                } else {
                    ToastUtil.show("密码错误!");
                }
            }
        });
        mPopupWindow.showAtLocation((View) getWindow().getDecorView().
                        findViewById(android.R.id.content), Gravity.CENTER,
                0, 0);
        // Restoring the alpha here covers every way the popup closes: cancel, a correct password,
        // or an outside touch.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    private void initList() {


        // The adapter holds the same list instance that the handler later clears and appends to.
        mSearchAdapter = new MallFirstPageAdapter1(this, mList);
        mSearchAdapter.setPassWordListent(new MallFirstPageAdapter1.NeedPassWord() {
            @Override
            public void showPassWordDiolag(String passWord, String sellerId) {
                //显示popWindow
                showRedHot(passWord, sellerId);
            }
        });
        mListView.setAdapter(mSearchAdapter);
        mListView.setItemAnimator(new DefaultItemAnimator());
        // Because this activity is registered as the listener, pull-to-refresh and auto load-more
        // come back through onRefresh and onLoadMore.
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

    private void initView() {
        mList = new ArrayList<>();
        // Loading dialog; it is shown only when a non-empty keyword starts a new search, and the
        // handler dismisses it.
        mMyDialog = DialogUtils.GetDialog(this);
        getIntent();
        mCartDao = ShopCartDao.getInstance(this);
        mCommunitDao = CommunitDao.getInstance(this);

        mListView = getViewById(R.id.recycleview);
        mBack = getViewById(R.id.back);
        mEtResult = getViewById(R.id.txtResult);
        mBtnSearch = getViewById(R.id.tv_search);
        car_count = getViewById(R.id.car_count);


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The cast is unchecked, so the caller's declared type decides T; a mismatched view type fails
     * with ClassCastException at the assignment.
     */
    private <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                // A new search restarts at page 0. An empty keyword skips the dialog but still
                // calls initSearch, which shows the prompt and stops the list's indicators.
                mString = mEtResult.getText().toString().trim();
                start_num = 0;
                if (!TextUtils.isEmpty(mString)) {
                    mMyDialog.show();
                }
                initSearch();
                break;
            case R.id.back:
                finish();
                break;
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts the search action, or an unspecified action that arrived with a key event such
        // as Enter on a hardware keyboard; returning false keeps the editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (event != null || actionId == EditorInfo.IME_ACTION_SEARCH) {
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
     * 搜索联网请求
     */
    private void initSearch() {
        // Refresh and load-more also pass through this check, so with no keyword they just show
        // the prompt and stop their indicators.
        if (!TextUtils.isEmpty(mString)) {
            if (Futil.isNetworkConnected()) {
                HashMap map = new HashMap();
                Encrypt.setMap(map, "ml_api", "shop", "search");
                map.put("user_id", SharedPreUtils.getString("member_id", "", AppcationUtils.getInstance().getContext()));
                map.put("session_key", SharedPreUtils.getString("session_key", "", AppcationUtils.getInstance().getContext()));
                try {
                    // The first stored community row supplies both ids; if the query fails or no
                    // row exists, both keys are left out and the request is still sent.
                    map.put("community_id", mCommunitDao.queryAll().get(0).getCommunity_id());
                    map.put("city_id", mCommunitDao.queryAll().get(0).getCity_id());
                } catch (SQLException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                map.put("gps_lng", mGps_lng);
                map.put("gps_lat", mGps_lat);
                map.put("key_word", mString);
                // Item offset rather than page number: start_num 3 sends "45", with a fixed page
                // size of 15.
                map.put("start_num", start_num * 15 + "");
                map.put("per_pager_nums", "15");
                map.put("type", "S");
                // The same -185 code is matched in handleMessage, where the reply is read from
                // msg.obj as a JSONObject.
                Futil.xutils("https://api.shop.example/", map, handler, -185);
            } else {
                ToastUtil.show(getResources().getString(R.string.no_network));
                // When offline, both indicators are stopped and the load-more increment is undone,
                // so the next attempt asks for the same page.
                mListView.stopRefresh(false);
                mListView.stopLoadMore();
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
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Reloads page 0; the handler clears the list before adding the reply.
        start_num = 0;
        initSearch();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Advances one page; initSearch rolls the index back when there is no network.
        start_num += 1;
        initSearch();
    }

    @Override
    public void onClick(int position) {

    }

    @Override
    public void onLongClick(int position) {

    }

    /**
     * Created on the main thread, so replies are handled there and can update views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -185:
                    JSONObject obj = (JSONObject) msg.obj;
                    // Called for every reply, including searches that never showed the dialog.
                    mMyDialog.dismiss();
                    try {
                        // Any state other than "1" stops both indicators but leaves mList
                        // unchanged.
                        if (obj.getString("state").equals("1")) {
                            mListView.stopRefresh(true);
                            mListView.stopLoadMore();
                            // Page 0 replaces the old results, while later pages are appended
                            // after them.
                            if (start_num == 0) {
                                mList.clear();
                            }
                            SearchShangJiaBean bean = SearchShangJiaBean.objectFromData(obj.toString());
                            List<SearchShangJiaBean.ReturnDataBean> return_data = bean.getReturn_data();
                            mList.addAll(return_data);
                            mSearchAdapter.notifyDataSetChanged();
                        } else {
                            mListView.stopRefresh(true);
                            mListView.stopLoadMore();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mListView.stopRefresh(false);
                        mListView.stopLoadMore();
                        ToastUtil.show("加载失败!");
                    }

                    break;
            }
        }

    };


}
