/*
 * Shows the details of one errand order named by the "order_id" extra and lets the user cancel or
 * delete it. onCreate sends the detail request, and the handler fills the views from the -206
 * reply, which also sets the bottom button's label from the order status. Pressing that button
 * first asks for a save token, and the handler's -10000 case reads the label to choose between
 * Cancel and Delete. A reply of -207 or -208 with state "1" returns result code 100 with the
 * entry's pos and closes the screen. The progress dialog is shown with each request and dismissed
 * by the reply cases.
 */
package com.sellenex.paotui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.paotui.bean.PaoDingBean;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class PaoOrderXiangActivity extends AppCompatActivity {

    /**
     * Order id from the launching intent, sent as legwork_id in the detail, cancel and delete
     * requests.
     */
    private String mOrder_id;
    /**
     * Stays null until a -206 reply with state "1" arrives, so the pay button does nothing before
     * the details load.
     */
    private PaoDingBean mPaoDingBean;
    private MyDialog mMyDialog;
    private Context mContext;
    private TextView mTv_FaHuoDi;
    private TextView mPaiDuiTime;
    private TextView mStartAddress;
    private TextView mEndAddress;
    private TextView mTime;
    private TextView mType;
    private TextView mBeiZhu;
    private TextView mJiaGe;
    private TextView mGoTuPay;
    private TextView mCancel;
    /**
     * Position passed in by the caller and handed back unchanged on success; -1 when the extra is
     * absent.
     */
    private int mPos;
    private RelativeLayout mShouHuo;
    private LinearLayout mLeiXing;
    /**
     * Created with no Looper during activity construction, so it is bound to the main thread and
     * can touch views directly. Each case casts msg.obj to a JSONObject reply.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case -10000:
                    JSONObject ob = (JSONObject)msg.obj;
                    String state = ob.optString("state");
                    // A token arrived, and the button label set in the -206 case decides the
                    // follow-up. If neither label matches, the dialog is closed and nothing is
                    // sent.
                    if (state.equals("1")){
                        JSONObject data = ob.optJSONObject("return_data");
                        String save_token = data.optString("save_token");
                        CharSequence text = mCancel.getText();
                        if (text.equals("取消订单")){
                            Cancel(save_token);
                        }else if (text.equals("删除订单")){
                            Delete(save_token);
                        }else {
                            mMyDialog.dismiss();
                        }
                    }else if (state.equals("4")){
                        // State "4" asks for a token again and leaves the dialog showing until a
                        // later reply closes it.
                        Futil.getSave_Token(mHandler,mContext);
                    }else {
                        // Any other state closes the dialog and shows the server's return_data
                        // text as the message.
                        mMyDialog.dismiss();
                        ToastUtil.show(ob.optString("return_data"));
                    }
                    break;
                case -206:
                    JSONObject obj = (JSONObject)msg.obj;
                    // The dialog is dismissed before the state check, so it closes on failure as
                    // well as on success.
                    mMyDialog.dismiss();
                    if (obj.optString("state").equals("1")) {
                        mPaoDingBean = PaoDingBean.objectFromData(obj.toString());
                        PaoDingBean.ReturnDataBean return_data = mPaoDingBean.getReturn_data();
                        String leg_type = return_data.getLeg_type();
                        // Leg type "代排队" hides the receiver and item-type rows and relabels the
                        // start and time captions. Every other type restores both rows and the
                        // default captions, so the layout is reset on each load.
                        switch (leg_type){
                            case "代排队":
                                mShouHuo.setVisibility(View.GONE);
                                mTv_FaHuoDi.setText("排队地点");
                                mLeiXing.setVisibility(View.GONE);
                                mPaiDuiTime.setText("排队时间");
                                break;
                            default:
                                mShouHuo.setVisibility(View.VISIBLE);
                                mTv_FaHuoDi.setText("发货地");
                                mLeiXing.setVisibility(View.VISIBLE);
                                mPaiDuiTime.setText("取货时间");
                                break;
                        }
                        String status = return_data.getStatus();
                        // Only status "已无效" turns the button into delete, and the -10000 case then
                        // sends Delete instead of Cancel.
                        switch (status){
                            case "已无效":
                                mCancel.setText("删除订单");
                                break;
                            default:
                                mCancel.setText("取消订单");
                                break;
                        }
                        mStartAddress.setText(return_data.getAddress_start());
                        mEndAddress.setText(return_data.getAddress_end());
                        mTime.setText(return_data.getLegwork_time());
                        mType.setText(return_data.getLeg_item());
                        mBeiZhu.setText(return_data.getRemarks());
                        mJiaGe.setText(return_data.getPay_fee());
                    } else if (obj.optString("state").equals("0")) {
                        ToastUtil.show(obj.optString("return_data"));
                    }
                    break;
                case -207:
                    mMyDialog.dismiss();
                    JSONObject ob2 = (JSONObject)msg.obj;
                    String state2 = ob2.optString("state");
                    if (state2.equals("1")){
                        ToastUtil.show(ob2.optString("return_data"));
                        Intent intent = new Intent();
                        intent.putExtra("pos",mPos);
                        // Result code 100 with "pos" hands the caller back the position it passed
                        // in.
                        setResult(100,intent);
                        finish();
                    }else if (state2.equals("0")){
                        ToastUtil.show(ob2.optString("return_data"));
                    }
                    break;
                case -208:
                    mMyDialog.dismiss();
                    JSONObject ob3 = (JSONObject)msg.obj;
                    String state3 = ob3.optString("state");
                    if (state3.equals("1")){
                        ToastUtil.show(ob3.optString("return_data"));
                        Intent intent = new Intent();
                        intent.putExtra("pos",mPos);
                        setResult(100,intent);
                        finish();
                    }else if (state3.equals("0")){
                        ToastUtil.show(ob3.optString("return_data"));
                    }
                    break;
            }
        }
    };

    /**
     * Builds the detail request and posts its reply to mHandler under -206. Encrypt.setMap fills
     * the map with its three name arguments first. The user_id and session_key values come from
     * shared preferences and are empty strings when not stored.
     */
    public void xUtils(){
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "legwork", "legwork_detail");
        map.put("user_id", SharedPreUtils.getString("member_id", "", mContext));
        map.put("session_key", SharedPreUtils.getString("session_key", "", mContext));
        map.put("legwork_id",mOrder_id);
        Futil.xutils("https://api.example/", map, mHandler, -206);
    }

    /**
     * Same request shape as the detail call, plus the save_token from the -10000 reply. The reply
     * is handled as -207.
     */
    public void Cancel(String save_token){
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "legwork", "legwork_cancel");
        map.put("user_id", SharedPreUtils.getString("member_id", "", mContext));
        map.put("session_key", SharedPreUtils.getString("session_key", "", mContext));
        map.put("legwork_id",mOrder_id);
        map.put("save_token",save_token);
        Futil.xutils("https://api.example/", map, mHandler, -207);
    }

    /**
     * Same as Cancel but for the delete call, with the reply handled as -208.
     */
    public void Delete(String save_token){
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "legwork", "legwork_del");
        map.put("user_id", SharedPreUtils.getString("member_id", "", mContext));
        map.put("session_key", SharedPreUtils.getString("session_key", "", mContext));
        map.put("legwork_id",mOrder_id);
        map.put("save_token",save_token);
        Futil.xutils("https://api.example/", map, mHandler, -208);
    }

    private void initView() {
        mShouHuo = (RelativeLayout) findViewById(R.id.rl_shouhuo);
        mTv_FaHuoDi = (TextView) findViewById(R.id.tv1);
        mStartAddress = (TextView) findViewById(R.id.start_address);
        mEndAddress = (TextView) findViewById(R.id.end_address);
        mLeiXing = (LinearLayout) findViewById(R.id.ll_leixing);
        mPaiDuiTime = (TextView) findViewById(R.id.tv_time);
        mTime = (TextView) findViewById(R.id.time);
        mType = (TextView) findViewById(R.id.leixing);
        mBeiZhu = (TextView) findViewById(R.id.beizhu);
        mJiaGe = (TextView) findViewById(R.id.jiage);
        mGoTuPay = (TextView) findViewById(R.id.quzhifu);
        mGoTuPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a tap before a successful -206 reply has set the bean.
                if (mPaoDingBean == null){
                    return;
                }
                Intent intent = new Intent(mContext, OnlinePaymentRun.class);
                // Passes the loaded pay_fee as "jine" and the order's legwork_id to the payment
                // screen.
                intent.putExtra("jine",mPaoDingBean.getReturn_data().getPay_fee());
                intent.putExtra("legwork_id",mPaoDingBean.getReturn_data().getLegwork_id());
                startActivity(intent);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCancel = (TextView) findViewById(R.id.cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only fetches a token here. The actual cancel or delete is sent from the -10000
                // case, and -207 or -208, or an unusable token reply, dismisses the dialog.
                Futil.getSave_Token(mHandler,mContext);
                // The dialog stays up until one of the handler cases dismisses it.
                mMyDialog.show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pao_order_xiang);
        mContext = this;
        mMyDialog = DialogUtils.GetDialog(this);
        Intent intent = getIntent();
        mOrder_id = intent.getStringExtra("order_id");
        // Defaults to -1 when the caller gave no position.
        mPos = intent.getIntExtra("pos",-1);
        // Views must be bound before xUtils, because its -206 reply writes into them.
        initView();
        xUtils();
        // Shown while the detail request is in flight. The -206 case dismisses it.
        mMyDialog.show();
    }
}
