/*
 * Lets the user rate and comment on every product of one order, then submits all the reviews
 * together. The order comes in as the parcelable "shopList", along with the caller's "pos". Each
 * product becomes a PingBean with five stars and an empty comment, shown through PingAdapter.
 * Submitting checks that every comment is filled in, then requests a save token (message -10000).
 * A token posts goods_comment_submit (message -183). If that reply has state "1", pos goes back
 * with RESULT_OK and the activity closes.
 */
package com.sellenex.my.collection.pingjiaactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.sellenex.adapter.PingAdapter;
import com.sellenex.bean.PingBean;
import com.sellenex.bean.bean.OrderListBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.view.UnScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mBack;
    private UnScrollListView mListView;
    private TextView mTiJiao;
    private PingAdapter mAdapter;
    private List<PingBean> mPingBeens;
    private String mGorder_id;
    /**
     * The caller's row index, -1 when the intent has none. It is returned unchanged in the result.
     */
    private int mPos;
    private MyDialog mMyDialog;
    /**
     * Set when the one allowed token retry has been used. It is cleared on each submit.
     */
    private boolean mTokenRetried;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        mContext=EvaluateActivity.this;

        // The order matters. initView creates mPingBeens and mListView, which setView needs.
        // setView creates mAdapter, which initData notifies.
        initView();
        setView();
        initData();
        initListener();

    }

    /**
     * Handles two replies: the token reply (-10000) and the submit reply (-183).
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -10000:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    try {
                        String state = jsonObject.getString("state");
                        if (state.equals("1")) {
                            JSONObject returnData = jsonObject.getJSONObject("return_data");
                            String saveToken = returnData.getString("save_token");
                            // The dialog stays shown; the -183 branch dismisses it once the submit
                            // reply arrives.
                            xutils( saveToken);
                        } else if (state.equals("4") && !mTokenRetried) {
                            // State "4" requests another token, once per submit.
                            mTokenRetried = true;
                            Encrypt.GetSaveToken(Encrypt.getSaveString(), mHandler, -10000);
                        } else {
                            mMyDialog.dismiss();
                            ToastUtil.show(jsonObject.optString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mMyDialog.dismiss();
                    }
                    break;
                // The submit reply always closes the dialog and shows the server text. Only state
                // "1" returns a result and finishes; otherwise the user stays on this screen and
                // can submit again.
                case -183:
                    mMyDialog.dismiss();
                    JSONObject jsonObject2 = (JSONObject) msg.obj;
                    try {
                        String state = jsonObject2.getString("state");
                        String return_data = jsonObject2.getString("return_data");
                        ToastUtil.show(return_data);
                        if (state.equals("1")) {
                            Intent intent = new Intent();
                            // The caller uses pos to find which order row was reviewed.
                            intent.putExtra("pos", mPos);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    public void xutils(String saveToken) {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("user_id", SharedPreUtils.getString("member_id", "", mContext));
        stringStringHashMap.put("session_key", SharedPreUtils.getString("session_key", "", mContext));
        stringStringHashMap.put("gorder_id", mGorder_id);
        // For two products the keys are subd[0][seller_id], subd[0][goods_id], subd[0][comment],
        // subd[0][star], then the same with index 1. The rating is turned into text with +"".
        for (int i = 0; i < mPingBeens.size(); i++) {
            stringStringHashMap.put("subd[" + i + "][seller_id]", mPingBeens.get(i).getSeller_id());
            stringStringHashMap.put("subd[" + i + "][goods_id]", mPingBeens.get(i).getGoods_id());
            stringStringHashMap.put("subd[" + i + "][comment]", mPingBeens.get(i).getPing());
            stringStringHashMap.put("subd[" + i + "][star]", mPingBeens.get(i).getRating()+"");
        }
        stringStringHashMap.put("save_token", saveToken);
        // setMap is called after every other parameter is in the map.
        Encrypt.setMap(stringStringHashMap, "ml_api", "shop", "goods_comment_submit");

            Futil.xutils("https://api.service.example/", stringStringHashMap, mHandler, -183);


    }

    private void initData() {
        Intent intent = getIntent();
        // Defaults to -1 when no "pos" extra was sent.
        mPos = intent.getIntExtra("pos", -1);
        OrderListBean.ReturnDataBean parcelableExtra = intent.getParcelableExtra("shopList");
        // Reading the order assumes the "shopList" extra is present; a null would throw here.
        mGorder_id = parcelableExtra.getGorder_id();
        List<OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean> list = parcelableExtra.getProduct_info().getProduct_list();
        for (OrderListBean.ReturnDataBean.ProductInfoBean.ProductListBean productListBean : list) {
            String goods_id = productListBean.getGoods_id();
            String goods_images = productListBean.getGoods_images();
            // The seller id comes from the order, so every product in it gets the same seller.
            String seller_id = parcelableExtra.getSeller_id();
            PingBean pingBean = new PingBean();
            pingBean.setGoods_id(goods_id);
            pingBean.setGoods_images(goods_images);
            // Each product starts at five stars with an empty comment. Submit stays blocked until
            // every comment is filled in.
            pingBean.setRating(5);
            pingBean.setSeller_id(seller_id);
            pingBean.setPing("");
            mPingBeens.add(pingBean);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void setView() {
        mAdapter = new PingAdapter(mPingBeens, mContext);
        mListView.setAdapter(mAdapter);
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mTiJiao.setOnClickListener(this);
    }

    private void initView() {

        mPingBeens = new ArrayList<>();
        mMyDialog = DialogUtils.GetDialog(mContext);
        mListView = (UnScrollListView) findViewById(R.id.listView);//评价订单的listview
        mTiJiao = (TextView) findViewById(R.id.tijiao);//提交评价
        mBack = (ImageView) findViewById(R.id.back);//返回
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.tijiao://提交评价
                // The first empty comment stops the submit: a toast is shown and the list scrolls
                // to that row. With three products and the second one empty, setSelection(1) runs
                // and no token is requested.
                for (int i = 0; i < mPingBeens.size(); i++) {
                    if (TextUtils.isEmpty(mPingBeens.get(i).getPing())) {
                        ToastUtil.show("请输入评论内容");
                        mListView.setSelection(i);
                        return;
                    }
                }
                // Cleared so each submit allows one retry on state "4".
                mTokenRetried = false;
                Encrypt.GetSaveToken(Encrypt.getSaveString(), mHandler, -10000);
                // The dialog stays up until the handler dismisses it, either on a failed token
                // reply or when the submit reply arrives.
                mMyDialog.show();
                break;
        }
    }
}
