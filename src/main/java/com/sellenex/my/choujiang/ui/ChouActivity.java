/*
 * Runs a lucky-draw screen. Each resume loads the rules, the remaining draw count and recent
 * winners, then a 1.5-second handler loop appends masked winner lines to a scrolling list. A draw
 * first fetches a token through getSave, and mTag decides whether that token goes to the draw
 * request or to the prize-claim request. The draw reply picks a slot on the LotteryDisk; when the
 * spin ends on a nonzero slot, a popup shows the amount, and its share button claims the prize
 * through the same token route. Every network reply and timer tick comes back to mHandler, keyed
 * by its message code.
 */
package com.sellenex.my.choujiang.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.HongBaoShareBean;
import com.sellenex.bean.HongBaoXiangQing;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.my.choujiang.view.LotteryDisk;
import com.sellenex.my.choujiang.view.MyRecyclerView;
import com.sellenex.my.choujiang.view.ScrollSpeedLinearLayoutManger;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StringUtil;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChouActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView mIvStart;

    private Context context;
    private LotteryDisk mChou;
    /**
     * Position in mWinner of the winner shown last; the ticker increments it and then wraps it by
     * the list size.
     */
    private int winnerIndex = 1;
    /**
     * Slot labels, indexed by the slot number the -200 branch picks for the disk; slot 0 is the
     * no-prize label.
     */
    private String[] strs = {"谢谢参与", "10元", "100元", "2元", "50元", "5元"};
    private MyRecyclerView mRec;

    private ChouRecyclerViewAdapter mAdapter;
    private HongBaoXiangQing mHongBaoXiangQing;
    private TextView mCishu;
    private CommunitDao mCommunitDao;
    private List<HongBaoXiangQing.ReturnDataBean.WinnerBean> mWinner;
    private TextView mGuiZe;
    private MyDialog mMyDialog;
    private PopupWindow mPopupWindow;
    private String mCoupon_id;
    private String mCoupon_name;
    private String mCoupon_amount;
    private String mShare_title;
    private String mShare_intro;
    private String mShare_img;
    private String mShare_url;
    /**
     * Handles every asynchronous reply and timer tick on the main thread; the what code tells
     * which request or event it is.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1999:{
                    // Moves to the next winner and wraps: with three winners, after the first is
                    // shown at 0 the ticker shows 1, 2, 0, 1 and so on, re-posting itself every
                    // 1500 ms until removed.
                    winnerIndex++;
                    int position = winnerIndex % mWinner.size();
                    HongBaoXiangQing.ReturnDataBean.WinnerBean winnerBean = mWinner.get(position);
                    gengxinhuojiang(winnerBean);
                    mHandler.sendEmptyMessageDelayed(1999, 1500);
                }
                break;
                case 100: {
                    int index = msg.arg1;
                    // arg1 is the disk position passed from endAnimation, so it indexes strs
                    // directly; position 0 never reaches this case.
                    showRedHot(strs[index]);
                }
                break;
                case -199: {
                    JSONObject object = (JSONObject) msg.obj;
                    // Lottery info reply: fills in the rules and the remaining count, and caches
                    // the count under times for the start button's check.
                    mHongBaoXiangQing = HongBaoXiangQing.objectFromData(object.toString());
                    String rules = mHongBaoXiangQing.getReturn_data().getRules();
                    mGuiZe.setText(rules);
                    String times = mHongBaoXiangQing.getReturn_data().getTimes();
                    SharedPreUtils.putString("times", times, context);
                    mCishu.setText(times);
                    mWinner = mHongBaoXiangQing.getReturn_data().getWinner();
                    // With no winners the ticker is not started, and winnerIndex keeps its last
                    // value.
                    if (mWinner.size() > 0) {
                        winnerIndex = 0;
                        HongBaoXiangQing.ReturnDataBean.WinnerBean winnerBean = mWinner.get(winnerIndex);
                        gengxinhuojiang(winnerBean);
                        // only one winner ticker may run at a time
                        mHandler.removeMessages(1999);
                        mHandler.sendEmptyMessageDelayed(1999, 1500);
                    }
                }
                break;
                case -200: {
                    JSONObject object = (JSONObject) msg.obj;
                    // Draw reply: the wait dialog closes whatever state comes back.
                    mMyDialog.dismiss();
                    String state = object.optString("state");
                    if (state.equals("1")) {
                        JSONObject return_data = object.optJSONObject("return_data");
                        if (return_data != null) {
                            String times = return_data.optString("times");
                            SharedPreUtils.putString("times", times, context);
                            mCishu.setText(times);
                            //拿到优惠劵相关信息
                            JSONObject lottery = return_data.optJSONObject("lottery");
                            mCoupon_id = lottery.optString("coupon_id");
                            mCoupon_name = lottery.optString("coupon_name");
                            mCoupon_amount = lottery.optString("coupon_amount");
                            int number = 0;
                            // Maps the won amount to the disk slot whose strs label matches, e.g.
                            // "50" gives 4, and strs[4] is "50元". Any other amount leaves 0, the
                            // no-prize slot, whose spin ends without a popup.
                            switch (mCoupon_amount) {
                                case "10":
                                    number = 1;
                                    break;
                                case "100":
                                    number = 2;
                                    break;
                                case "2":
                                    number = 3;
                                    break;
                                case "50":
                                    number = 4;
                                    break;
                                case "5":
                                    number = 5;
                                    break;
                            }
                            // The start button stays disabled until the spin's end listener
                            // re-enables it.
                            mChou.startRotate(number);
                        }
                    } else if (state.equals("0")) {
                        // A refused draw re-enables the button and shows the server's message.
                        mIvStart.setEnabled(true);
                        ToastUtil.show(object.optString("return_data"));
                    } else {
                        mIvStart.setEnabled(true);
                    }
                }
                break;
                case -10000 : {
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        // Token reply: the token is spent on whichever request mTag names, 0 for a
                        // draw and 1 for a prize claim.
                        String state = obj.getString("state");
                        if(state.equals("1")){
                            JSONObject return_data = obj.getJSONObject("return_data");
                            String save_token = return_data.getString("save_token");
                            if(mTag==0){
                                dianjichoujang(save_token);
                            }else if(mTag==1){
                                //点击红包领奖;
                                dianjilingjang(save_token);
                            }
                        }else if(state.equals("4")){
                            // State 4 asks for a new token; the dialog stays up and mTag is
                            // unchanged, so the same request goes out again with the fresh token.
                            getSave();
                        }else{
                            // Any other state abandons the action, so the dialog is closed and the
                            // button unlocked.
                            mMyDialog.dismiss();
                            mIvStart.setEnabled(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break ; 
                case -201 : {
                    JSONObject object = (JSONObject) msg.obj;
                    // Claim reply: the wait dialog closes first, whatever the state.
                    mMyDialog.dismiss();
                    String state = object.optString("state");
                    if(state.equals("1")){
                        HongBaoShareBean hongBaoShareBean = HongBaoShareBean.objectFromData(object.toString());
                        HongBaoShareBean.ReturnDataBean return_data = hongBaoShareBean.getReturn_data();
                        // Copies into the share bean the amount and name saved from the last draw
                        // reply, so the share screen can show them.
                        return_data.setCoupon_amount(mCoupon_amount);
                        return_data.setCoupon_name(mCoupon_name);
                        ToastUtil.show(return_data.getInfo());
                        // Only a Y flag opens the share screen, passing the bean as the bean
                        // extra.
                        if(return_data.getIs_share_coupon().equals("Y")){
                            Intent intent = new Intent(context, FenXiangChouActivity.class);
                            intent.putExtra("bean",return_data);
                            startActivity(intent);
                        }
                    }else if(state.equals("0")){
                        ToastUtil.show(object.optString("return_data"));
                    }
                }
                break ; 
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the winner ticker so it no longer posts once the screen is destroyed.
        mHandler.removeMessages(1999);
    }

    /**
     * Appends one masked winner line and scrolls to it; a null bean or a phone that fails
     * StringUtil.checkPhoneNum adds nothing. For example, 12345678901 becomes 123****8901: the
     * first three characters, four stars, then everything from index 7.
     */
    private void gengxinhuojiang(HongBaoXiangQing.ReturnDataBean.WinnerBean bean) {
        if (bean != null) {
            String mobile_phone = bean.getMobile_phone();
            boolean validPhone = StringUtil.checkPhoneNum(mobile_phone);
            if (validPhone) {
                String prefix = mobile_phone.substring(0, 3);
                String suffix = mobile_phone.substring(7);
                StringBuilder sb = new StringBuilder();
                sb.append(prefix);
                sb.append("****");
                sb.append(suffix);
                String maskedPhone = sb.toString();
                mStrings.add("恭喜" + maskedPhone + "获得" + bean.getCoupon_amount() + "元红包");
                // Signalling a single insertion keeps the adapter, which shares mStrings, in step
                // without redrawing the whole list.
                mAdapter.notifyItemInserted(mStrings.size() - 1);
                mRec.smoothScrollToPosition(mAdapter.getItemCount() - 1);
            }
        }
    }

    /**
     * Backing list for the winner adapter; it grows by one line per ticker tick and is never
     * trimmed.
     */
    private List<String> mStrings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chou);
        context = this;
        mMyDialog = DialogUtils.GetDialog(this);
        mMyDialog.setDText("请稍等...");
        // The wait dialog can't be closed by an outside tap, so only the reply handling or a
        // failure path hides it.
        mMyDialog.setCanceledOnTouchOutside(false);
        mCommunitDao = CommunitDao.getInstance(context);
        // initViews must run first: it creates mStrings and finds mRec, and initData hands both to
        // the adapter.
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The info is reloaded on every resume, for instance after returning from the share
        // screen, which refreshes the count and the winners.
        xutils();
    }

    /**
     * Requests the lottery info, whose reply is handled as -199. The community and city ids come
     * from the first stored community; they are left out if none is stored or the query throws.
     */
    public void xutils() {
        boolean networkConnected = Futil.isNetworkConnected();
        if(networkConnected){
            HashMap<String, String> map = new HashMap<>();
            String member_id = SharedPreUtils.getString("member_id", "", context);
            map.put("user_id", member_id);
            String session_key = SharedPreUtils.getString("session_key", "", context);
            map.put("session_key", session_key);
            try {
                List<Community> query = mCommunitDao.queryAll();
                if (query.size() > 0) {
                    map.put("community_id", query.get(0).getCommunity_id());
                    map.put("city_id", query.get(0).getCity_id());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            Encrypt.setMap(map,"ml_api","coupon","lottery_draw");
            Futil.xutils("https://api.example/",map,mHandler,-199);  //抽奖信息
        }else{
            ToastUtil.show("无网络");
        }
    }

    /**
     * Sends the draw request with a token from getSave; the reply is handled as -200. The ids come
     * from the first row of getCalls and are omitted when it is empty.
     */
    public void dianjichoujang(String save_token){
        boolean networkConnected = Futil.isNetworkConnected();
        if(networkConnected){
            HashMap<String, String> map = new HashMap<>();
            String member_id = SharedPreUtils.getString("member_id", "", context);
            map.put("user_id", member_id);
            String session_key = SharedPreUtils.getString("session_key", "", context);
            map.put("session_key", session_key);
            try {
                List<Community> query = mCommunitDao.getCalls();
                if (query.size() > 0) {
                    map.put("subd[community_id]", query.get(0).getCommunity_id());
                    map.put("subd[city_id]", query.get(0).getCity_id());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            map.put("subd[from_type]", "RO");
            map.put("save_token",save_token);
            Encrypt.setMap(map,"ml_api","coupon","lottery_start");
            Futil.xutils("https://api.example/",map,mHandler,-200);  //点击抽奖
        }else{
            ToastUtil.show("无网络");
            // Without a network the start button is unlocked again so the user can retry.
            mIvStart.setEnabled(true);
        }
    }
    /**
     * Claims the prize won in the last draw, using mCoupon_id from the -200 reply, plus the cached
     * phone and the city; the reply is handled as -201.
     */
    public void dianjilingjang(String save_token){
        boolean networkConnected = Futil.isNetworkConnected();
        if(networkConnected){
            HashMap<String, String> map = new HashMap<>();
            String member_id = SharedPreUtils.getString("member_id", "", context);
            map.put("user_id", member_id);
            String session_key = SharedPreUtils.getString("session_key", "", context);
            map.put("session_key", session_key);
            map.put("subd[mobile_phone]",SharedPreUtils.getString("mobile_phone",context));
            map.put("subd[coupon_id]",mCoupon_id);
            map.put("subd[from_type]","RO");
            try {
                // If no community is stored, get(0) throws, and the catch sends city id 0 instead.
                List<Community> calls = CommunitDao.getInstance(context).getCalls();
                Community community = calls.get(0);
                String cityId = community.getCity_id();
                map.put("subd[city_id]",cityId);
            } catch (Exception e) {
                map.put("subd[city_id]",String.valueOf(0));
            }
            map.put("save_token",save_token);
            Encrypt.setMap(map,"ml_api","coupon","lottery_receive");
            Futil.xutils("https://api.example/",map,mHandler,-201);   //领奖信息
        }else{
            ToastUtil.show("无网络");
        }
    }

    /**
     * Names the request the next token is for: 0 for a draw, 1 for a prize claim. Each button sets
     * it just before calling getSave.
     */
    private int mTag=0;
    /**
     * Starts the token step that both flows share; the token reply is handled as -10000.
     */
    public void getSave() {
        boolean networkConnected = Futil.isNetworkConnected();
        if(networkConnected){
            String save_string = Encrypt.getSaveString();
            Encrypt.GetSaveToken(save_string,mHandler,-10000);
        }else{
            // Without a network the pending action is dropped: the button is re-enabled and the
            // dialog closed.
            ToastUtil.show("无网络");
            mIvStart.setEnabled(true);
            mMyDialog.dismiss();
        }
    }

    /**
     * Dims or restores the whole activity window: 0.5 while the popup shows, 1 once it is
     * dismissed.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    /**
     * Builds a new popup for each win, showing the amount label from strs and the coupon name from
     * the last draw reply.
     */
    private void showRedHot(String amount) {
        View view = LayoutInflater.from(this).inflate(R.layout.redhot1, null);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);  //透明度
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.redhot);
        ImageView cancel = (ImageView) view.findViewById(R.id.cancel);
        TextView mTitle = (TextView) view.findViewById(com.lzy.widget.R.id.content);
        mTitle.setText(mCoupon_name);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        Button share = (Button) view.findViewById(R.id.share);
        TextView jine = (TextView) view.findViewById(R.id.jine);
        jine.setText(amount);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing closes the popup, then claims the prize through the token route with
                // mTag set to 1.
                mPopupWindow.dismiss();
                mTag = 1;
                mMyDialog.show();
                getSave();
            }
        });
        // Returning true for outside touches while the popup is not focusable consumes them before
        // the popup's own outside handling.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (!mPopupWindow.isFocusable()) {
                        return true;
                    }
                }
                return false;
            }
        });
        mPopupWindow.showAtLocation((View) getWindow().getDecorView()
                        .findViewById(android.R.id.content), Gravity.CENTER,
                0, 0);
        // The listener restores full opacity however the popup closes, whether by cancel, share or
        // another dismissal.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Attaches the adapter over mStrings, so lines added later by gengxinhuojiang appear in the
     * list.
     */
    private void initData() {
        ScrollSpeedLinearLayoutManger manger = new ScrollSpeedLinearLayoutManger(this, LinearLayoutManager.VERTICAL, false);
        mRec.setLayoutManager(manger);
        mAdapter = new ChouRecyclerViewAdapter(this, mStrings);
        mRec.setAdapter(mAdapter);
    }


    private void initViews() {
        mStrings = new ArrayList<>();
        mIvStart = (ImageView) findViewById(R.id.iv_start);
        mIvStart.setOnClickListener(this);
        mChou = (LotteryDisk) findViewById(R.id.ld_chou);
        // When the spin stops the button is re-enabled, and a nonzero slot is posted as message
        // 100 so the popup opens through the handler.
        mChou.setAnimationEndListener(new LotteryDisk.AnimationEndListener() {
            @Override
            public void endAnimation(int position) {
                mIvStart.setEnabled(true);
                if (0 != position) {
                    // 中奖动画执行完毕，改变状态。
                    Message msg = mHandler.obtainMessage();
                    msg.what = 100;
                    msg.arg1 = position;
                    mHandler.sendMessage(msg);
                }
            }
        });
        mRec = (MyRecyclerView) findViewById(R.id.rec_neirong);
        findViewById(R.id.iv_qingqiu_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCishu = (TextView) findViewById(R.id.tv_cishu);
        mGuiZe = (TextView) findViewById(R.id.guize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_start: {
                // The count cached from the last info or draw reply gates the draw; an empty count
                // blocks it.
                String times = SharedPreUtils.getString("times", context);
                if (!TextUtils.isEmpty(times) && Integer.parseInt(times) > 0) {
                    // Disabling the button before the token request blocks a second tap until a
                    // reply or the spin's end re-enables it.
                    mIvStart.setEnabled(false);
                    mTag = 0;
                    mMyDialog.show();
                    getSave();
                } else {
                    ToastUtil.show("今日抽奖次数已用完!");
                }
            }

            break;
        }
    }
}
