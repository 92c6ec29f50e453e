/*
 * Lists the user's bank cards fetched from the server and lets the user add, edit or delete one;
 * when started with extra from equal to 1, it returns the tapped card to the caller. Network
 * replies and adapter actions all come back as messages on mHandler, told apart by msg.what: -188
 * carries the card list, -889 and -888 carry the card to edit or delete, -10000 carries a save
 * token and -190 carries the delete result. A delete takes two requests in a row: getSave fetches
 * a token, then delete sends it with the card's bank_id. mReturnDataBean and tag hold the chosen
 * card and action between these steps.
 */
package com.sellenex.yue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.yue.adapter.YinHangKaAdapter;
import com.sellenex.yue.bean.YinHangKa;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 银行卡
 */
public class YinHangKaActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mFinsh;
    private ListView mList;
    private TextView mTianJiaKa;
    private Context context;
    private List<YinHangKa.ReturnDataBean> mYinHangKas;
    private Gson mGson;
    private YinHangKaAdapter mAdapter;
    private MyDialog mMyDialog;
    /**
     * Read from the launching intent in setDate and defaults to 0, in which case item taps do
     * nothing.
     */
    private int mFrom;//1：选择银行卡后返回结果
    /**
     * Card last chosen for edit or delete; delete reads its bank_id, and a successful delete
     * removes this same object from mYinHangKas.
     */
    private YinHangKa.ReturnDataBean mReturnDataBean;
    private int tag;//记录 是编辑 还是删除  1:编辑  0:删除
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // State 1 means the card was removed on the server, so it is dropped from the
                // list. State 4 restarts the token step through getSave, and state 0 shows the
                // server's message.
                case -190://删除银行卡
                    mMyDialog.dismiss();
                    JSONObject dataDel = (JSONObject) msg.obj;
                    String m = dataDel.optString("state");
                    if (m.equals("1")) {
                        String del_message = dataDel.optString("return_data");
                        ToastUtil.show(del_message);
                        mYinHangKas.remove(mReturnDataBean);
                        mAdapter.notifyDataSetChanged();
                    } else if (m.equals("4")) {//重新获取Savetoken
                        getSave();
                    } else if (m.equals("0")) {
                        String del_message = dataDel.optString("return_data");
                        ToastUtil.show(del_message);
                    }
                    break;
                // The adapter, which was given mHandler, posts these with the card as msg.obj.
                // Editing opens TianJiaYinHangKaActivity, and the list reloads in onResume when
                // this screen comes back.
                case -889://编辑
                    tag = 1;
                    mReturnDataBean = (YinHangKa.ReturnDataBean) msg.obj;
                    TianJiaYinHangKaActivity.start(context,mReturnDataBean,"编辑银行卡");
                    break;
                case -888://删除
                    tag = 0;
                    mReturnDataBean = (YinHangKa.ReturnDataBean) msg.obj;
                    getSave();//先获取savetoken，再删除银行卡
                    break;
                case -10000://拿到savetoken后删除银行卡
                    // The token reply is used only when the pending action is a delete; with tag 1
                    // it is ignored. State 4 loops back to getSave, which shows the dialog again.
                    if (tag == 0) {
                        JSONObject data = (JSONObject) msg.obj;
                        String state = data.optString("state");
                        if (state.equals("1")) {
                            JSONObject returnData = data.optJSONObject("return_data");
                            String save_token = returnData.optString("save_token");
                            delete(save_token);
                        } else if (state.equals("4")) {//重新获取Savetoken
                            getSave();
                        }
                    }
                    break;
                case -188://初始化  银行卡list
                    // Dismisses the dialog shown in onResume; a state other than 1 leaves the list
                    // empty, as onResume cleared it.
                    mMyDialog.dismiss();
                    JSONObject data = (JSONObject) msg.obj;
                    String s = data.optString("state");
                    if (s.equals("1")) {
                        YinHangKa yinHangKa = mGson.fromJson(data.toString(), YinHangKa.class);
                        List<YinHangKa.ReturnDataBean> returnData = yinHangKa.getReturn_data();
                        // Each reply replaces the list, so overlapping replies do not show cards
                        // twice.
                        mYinHangKas.clear();
                        mYinHangKas.addAll(returnData);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yin_hang_ka);
        context = this;
        mMyDialog = DialogUtils.GetDialog(this);
        mGson = new Gson();
        initView();
        setDate();
        setOnClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so cards added or edited in another screen appear on return.
        // The list is emptied first so that old cards are not shown while the request runs.
        mMyDialog.show();
        mYinHangKas.clear();
        mAdapter.notifyDataSetChanged();
        xutils();
    }

    /**
     * Requests a save token built from Encrypt.getSaveString; the reply arrives on mHandler as
     * what -10000, and the dialog stays up until a later reply dismisses it.
     */
    private void getSave() {
        String save_string = Encrypt.getSaveString();
        Encrypt.GetSaveToken(save_string, mHandler, -10000);
        mMyDialog.show();
    }

    private void setOnClick() {
        mFinsh.setOnClickListener(this);
        mTianJiaKa.setOnClickListener(this);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With from 1, the tapped card is put as a Serializable under key ka in a Bundle,
                // stored under extra data, returned with RESULT_OK, and the screen closes.
                if (mFrom == 1) {//通过选择银行卡渠道进来的
                    YinHangKa.ReturnDataBean bean = mYinHangKas.get(i);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ka", bean);
                    intent.putExtra("data", bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    private void xutils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            // Both values default to empty strings when nothing is stored; the reply arrives as
            // what -188.
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            Encrypt.setMap(map, "ml_api", "user", "bank_list");
            map.toString();
            Futil.xutils("https://v4.service.example/", map, mHandler, -188);
        } else {
            mMyDialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    /**
     * 删除银行卡
     *
     * @param s
     */
    private void delete(String s) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            // Uses the card stored by the -888 message, so delete must only run after that message
            // has set mReturnDataBean.
            map.put("bank_id", mReturnDataBean.getBank_id());
            map.put("save_token", s);
            Encrypt.setMap(map, "ml_api", "user", "bank_del");
            Futil.xutils("https://v4.service.example/", map, mHandler, -190);
        } else {
            mMyDialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    private void setDate() {
        //Footer 添加一个 添加银行卡
        View inflate = LayoutInflater.from(this).inflate(R.layout.tianjiakapian_item, null, false);
        mTianJiaKa = (TextView) inflate.findViewById(R.id.tianjiaka);
        mList.addFooterView(inflate);
        mAdapter = new YinHangKaAdapter(this, mYinHangKas, mHandler);
        mList.setAdapter(mAdapter);
        mFrom = getIntent().getIntExtra("from", 0);
    }

    private void initView() {
        mYinHangKas = new ArrayList<>();
        mList = findViewById(R.id.lv_list);
        mFinsh = (ImageView) findViewById(R.id.back);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // The add view lives in the footer, not the activity layout; this case works because
            // setOnClick registered the footer's mTianJiaKa with this listener.
            case R.id.tianjiaka:
                Intent intent = new Intent(this, TianJiaYinHangKaActivity.class);
                startActivity(intent);
                break;
        }
    }
}
