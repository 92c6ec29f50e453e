/*
 * Shows a property-service page. On creation it finds the views, attaches one shared click
 * handler, reads the tag flag from the intent, and loads the community, property and city ids from
 * the first stored community record. It then sends those ids with the user's stored session in a
 * network call, and the reply reaches mHandler as what -155. The handler fills in the logo, name,
 * address, hours and notices, then posts itself -9999 every 3000 ms to rotate the notice text, a
 * loop cleared in onDestroy. Several entries open their page only when tag is true and otherwise
 * show the verification dialog from initselectvillage; the online-service entry builds a popup
 * from the loaded reply.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.ChatUser;
import com.sellenex.bean.bean.property_fullBean;
import com.sellenex.bean.bean.utils.dao.ChatUserDao;
import com.sellenex.control.Futil;
import com.sellenex.lly.VillageDetailsActivity;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.district.CellList;
import com.sellenex.util.DialogOneTitle;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.PopupWindowPropertyKeFu;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.util.Views;
import com.sellenex.view.AutoVerticalScrollTextView;
import com.sellenex.view.LoadPicture;
import com.sellenex.yunchart.utils.DemoHelper;
import com.sellenex.zhineng.activity.LLKActivity;
import com.sellenex.zhineng.activity.MonitorActivity;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WuyefuwuActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ImageView back;
    private ImageView imgLogo;
    private TextView tvPropertyName;
    private ImageView ivPhone;
    private TextView tvAddress;
    private TextView tvBusinessHours;
    private RelativeLayout rrLineConsultation;
    private AutoVerticalScrollTextView tvNoticeContent;
    private RelativeLayout rrOpenDoor, rrRepair, mTouSu, rrPropertyServices, rrServiceGuide, rrCommunityIntroduction, rrMailList,
            rrResidentialTraffic, rrVisitorPass, rrIntelligentParking, rrChargeStandard;
    private CommunitDao Cdao;
    private property_fullBean.ReturnDataBean return_data;
    /**
     * Set from the first stored community record in initData and sent with the intro request;
     * community_id is also passed to the introduction and charge pages.
     */
    private String community_id, property_id, mCity_id;
    /**
     * Filled only by a reply whose state is "1"; until then property_telephone is null, so the
     * phone button reports an error message instead of dialing.
     */
    private String property_telephone, property_full_name;
    /**
     * Counts notice rotations so far; the notice on screen is at index number modulo the notice
     * count, and a click on the notice uses the same index.
     */
    private int number = 0;
    /**
     * Built on the first online-service click and reused on later clicks.
     */
    private PopupWindowPropertyKeFu propertyKeFu;
    /**
     * Read from the intent extra "tag", defaulting to false; it gates the door, complaint, repair,
     * visitor and charge entries.
     */
    private boolean tag;
    private List<property_fullBean.ReturnDataBean.RollNoticeBean> mRoll_notice;
    /**
     * Created on the first phone press with the number known at that time; its text is not rebuilt
     * on later presses, though confirm dials the current property_telephone.
     */
    private DialogOneTitle oneTitle;
    private DialogPermission dialogPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wuyefuwu_activity);
        // init must run before setListener, because setListener calls methods on the fields that
        // init assigns.
        init();
        setListener();
        tag = getIntent().getBooleanExtra("tag", false);
        // initData runs before VisitorPasses so the three ids are already set when the request map
        // is built.
        initData();
        VisitorPasses();
        // The inherited dialog is shown after the request is queued and is dismissed by mHandler
        // on the first message it handles.
        dialog.show();
    }

    private void initData() {
        Cdao = CommunitDao.getInstance(context);
        try {
            // Only the first record from getCalls is read; an empty result throws
            // IndexOutOfBoundsException, which the SQLException catch does not handle.
            community_id = Cdao.getCalls().get(0).getCommunity_id();
            property_id = Cdao.getCalls().get(0).getProperty_id();
            mCity_id = Cdao.getCalls().get(0).getCity_id();
        } catch (SQLException e) {
            // On SQLException the ids stay null, so the map built in VisitorPasses holds null for
            // them.
            e.printStackTrace();
        }
    }

    private void setListener() {
        back.setOnClickListener(this);
        ivPhone.setOnClickListener(this);
        rrLineConsultation.setOnClickListener(this);

        tvNoticeContent.setOnClickListener(this);
        rrOpenDoor.setOnClickListener(this);
        rrRepair.setOnClickListener(this);
        mTouSu.setOnClickListener(this);
        rrPropertyServices.setOnClickListener(this);
        rrServiceGuide.setOnClickListener(this);
        rrCommunityIntroduction.setOnClickListener(this);
        rrMailList.setOnClickListener(this);
        rrResidentialTraffic.setOnClickListener(this);
        rrVisitorPass.setOnClickListener(this);
        rrIntelligentParking.setOnClickListener(this);
        rrChargeStandard.setOnClickListener(this);
        // The monitoring entry is not kept in a field and is looked up only here.
        findViewById(R.id.rr_jiankong).setOnClickListener(this);

    }

    private void init() {
        context = this;
        back = findViewById(R.id.back);
        imgLogo = findViewById(R.id.img_logo);
        tvPropertyName = findViewById(R.id.tv_property_name);
        ivPhone = findViewById(R.id.iv_phone);
        tvAddress = findViewById(R.id.tv_address);
        tvBusinessHours = findViewById(R.id.tv_Business_Hours);
        rrLineConsultation = findViewById(R.id.rr_line_Consultation);
        tvNoticeContent = findViewById(R.id.tv_notice_content);

        rrOpenDoor = findViewById(R.id.rr_Open_door);
        rrRepair = findViewById(R.id.rr_Repair);
        mTouSu = findViewById(R.id.rr_tousu);
        rrPropertyServices = findViewById(R.id.rr_Property_services);
        rrServiceGuide = findViewById(R.id.rr_Service_guide);

        rrCommunityIntroduction = findViewById(R.id.rr_Community_introduction);
        rrMailList = findViewById(R.id.rr_Mail_list);
        rrResidentialTraffic = findViewById(R.id.rr_Residential_traffic);
        rrVisitorPass = findViewById(R.id.rr_visitor_pass);
        rrIntelligentParking = findViewById(R.id.rr_Intelligent_parking);
        rrChargeStandard = findViewById(R.id.rr_Charge_standard);
    }

    @Override
    public void onClick(View v) {
        // One handler serves every registered view and dispatches on the view id; each refused
        // gated entry builds a fresh Dialog for the verification prompt.
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.iv_phone:
                // TextUtils.isEmpty covers both a null number before the intro reply arrives and
                // an empty number in the reply.
                if (TextUtils.isEmpty(property_telephone)) {
                    Futil.showErrorMessage(context, "暂时没有对方电话");

                } else {
                    if (oneTitle == null) {
                        oneTitle = new DialogOneTitle(context, "是否拨打" + property_telephone
                                , "取消", "确定");

                        oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                            @Override
                            public void confirm() {
                                oneTitle.dismiss();
                                // ACTION_DIAL opens the dialer with the number filled in; if
                                // starting it throws SecurityException, a permission dialog is
                                // shown instead, created once and reused with the same title.
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + property_telephone));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (SecurityException e) {
                                    if (dialogPermission == null) {
                                        dialogPermission = new DialogPermission(context);

                                        dialogPermission.setTitle("电话权限被禁止！是否去开启");
                                        dialogPermission.showDialog2();
                                    } else {
                                        dialogPermission.setTitle("电话权限被禁止！是否去开启");
                                        dialogPermission.showDialog2();
                                    }
                                }

                            }
                        });

                    }
                    // Shown on every press, whether the dialog was just built or reused.
                    oneTitle.showDialog2();


                }
                break;
            case R.id.rr_line_Consultation:
                initPop();
                break;
            case R.id.rr_Open_door:
                // Only a caller that passed tag true reaches the door page; otherwise the user is
                // offered verification.
                if (tag) {
                    startActivity(new Intent(context, LLKActivity.class));
                } else {
                    Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
                    initselectvillage(context, Adialogexit);
                }

                break;
            case R.id.rr_tousu://投诉

                if (tag) {
                    startActivity(new Intent(context, ParseActivity2.class)
                            .putExtra("tousu", "3"));
                } else {
                    Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
                    initselectvillage(context, Adialogexit);
                }

                break;
            case R.id.rr_Repair://报修
                if (tag) {
                    startActivity(new Intent(context, RepairsActivity.class));
                } else {
                    Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
                    initselectvillage(context, Adialogexit);
                }

                break;
            case R.id.rr_Property_services://物业服务
                startActivity(new Intent(context, PropertyActivity.class));
                break;
            case R.id.rr_Service_guide://服务指南
                startActivity(new Intent(context, BanshizhinanActivity.class));
                break;
            case R.id.rr_Community_introduction://小区介绍
                // Passes community_id, which is null if initData hit an SQLException.
                startActivity(new Intent(context, VillageDetailsActivity.class)
                        .putExtra("community_id", community_id));
                break;
            case R.id.rr_Mail_list:
                startActivity(new Intent(context, TongxunluActivity.class));
                break;
            case R.id.rr_Residential_traffic://小区停车
                startActivity(new Intent(context, ResidentialTrafficActivity.class));
                break;
            case R.id.rr_visitor_pass://访客通行
                if (tag) {
                    startActivity(new Intent(context, VisitorPasses.class));
                } else {
                    Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
                    initselectvillage(context, Adialogexit);
                }
                break;
            case R.id.rr_Intelligent_parking:
                Futil.showErrorMessage(context, "暂未开通，玩命开发中");
                break;
            case R.id.rr_Charge_standard://收费标准
                if (tag) {
                    startActivity(new Intent(context, PropertyBillActivity.class)
                            .putExtra("community_id", community_id)
                    );
                } else {
                    Dialog Adialogexit = new Dialog(context, R.style.circularDialog);
                    initselectvillage(context, Adialogexit);
                }
                break;
            case R.id.tv_notice_content:
                // Guards against a click before the reply arrives or when the list is empty;
                // number modulo size is always below size, so the inner check always holds. For
                // example, with 3 notices and number 4, index 1 opens.
                if (mRoll_notice != null && mRoll_notice.size() > 0) {

                    int i1 = number % mRoll_notice.size();
                    if (mRoll_notice.size() > i1) {
                        Intent intent = new Intent(context, NoticeDetailActivity.class);
                        intent.putExtra("article_id", mRoll_notice.get(i1).getArticle_id());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.rr_jiankong:
                startActivity(new Intent(this, MonitorActivity.class));

                break;

        }
    }

    /**
     * 去认证
     */
    public void initselectvillage(final Context context, final Dialog Adialogexit) {
        // Besides the two buttons, the dialog can be dismissed with back or by touching outside
        // it.
        Adialogexit.setCanceledOnTouchOutside(true);
        Adialogexit.setCancelable(true);

        View root = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
        // The ARGB value has alpha 0x99, so the backdrop is partly transparent.
        root.setBackgroundColor(0x99999999);
        Adialogexit.setContentView(root);
        // The window attributes are read here, changed to wrap content below, and written back
        // with setAttributes.
        WindowManager.LayoutParams params = Adialogexit.getWindow()
                .getAttributes(); // 获取对话框当前的参数值
        TextView tv_exit = (TextView) root.findViewById(R.id.tv_exit);
        TextView tv_njoinvillage = (TextView) root.findViewById(R.id.tv_njoinvillage);
        tv_exit.setText("朕知道了");
        tv_njoinvillage.setText("去认证");
        tv_exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Adialogexit.dismiss();
            }

        });
        tv_njoinvillage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 跳入认证页面
                Intent intent1 = new Intent(context, CellList.class);
                // Opens the CellList page for verification and then closes the dialog.
                context.startActivity(intent1);
                Adialogexit.dismiss();
            }
        });
        TextView tv_villagename = (TextView) root.findViewById(R.id.tv_villagename);
        tv_villagename.setText("只有通过实名认证才能使用此功能");
        ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        // Wrap content lets the dialog take the size of the inflated layout.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Adialogexit.getWindow()
                .setAttributes(params);
        Adialogexit.show();
    }

    /**
     * Receives the intro reply as what -155 with a JSONObject in obj, and its own -9999 rotation
     * ticks; with no looper argument it uses the looper of the thread that creates the activity.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on every message, including each rotation tick, not only on the reply.
            dialog.dismiss();
            if (msg.what == -155) {
                JSONObject obj = null;
                try {
                    obj = (JSONObject) msg.obj;
                    // Only state "1" fills the page; any other state leaves return_data null on
                    // first load, so initPop does nothing. A reply without state throws
                    // JSONException, which is caught below.
                    if (obj.getString("state").equals("1")) {
                        // Gson maps the whole reply into property_fullBean, and return_data keeps
                        // it for initPop.
                        property_fullBean bean = new Gson().fromJson(obj.toString(), property_fullBean.class);
                        return_data = bean.getReturn_data();
                        String property_logo = return_data.getProperty_logo();
                        LoadPicture.GlideCache(context, property_logo, imgLogo);
                        property_full_name = return_data.getProperty_full_name();
                        property_telephone = return_data.getProperty_telephone();
                        mRoll_notice = return_data.getRoll_notice();
                        // The rotation starts only when there is at least one notice; with a
                        // single notice the loop still runs and keeps showing index 0.
                        if (mRoll_notice.size() > 0) {

                            tvNoticeContent.setText(mRoll_notice.get(0).getArticle_title());
                            mHandler.sendEmptyMessageDelayed(-9999, 3000);
                        }


                        tvBusinessHours.setText(return_data.getService_time());
                        // Address and name keep the layout's text when the reply leaves them
                        // empty, while the business hours are set unconditionally.
                        if (!TextUtils.isEmpty(return_data.getProperty_address())) {
                            tvAddress.setText(return_data.getProperty_address());
                        }

                        if (!TextUtils.isEmpty(property_full_name)) {
                            tvPropertyName.setText(property_full_name);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -9999) {
                // next() is called before the text changes and then number advances; with 3
                // notices the titles shown go 0, 1, 2, 0 as number runs from 0 to 3.
                tvNoticeContent.next();
                number = number + 1;
                tvNoticeContent.setText(mRoll_notice.get(number % mRoll_notice.size()).getArticle_title());
                // Reposting here keeps the 3000 ms loop going until onDestroy removes pending
                // messages.
                mHandler.sendEmptyMessageDelayed(-9999, 3000);

            }
            super.handleMessage(msg);
        }
    };

    /**
     * 物业简介
     */
    private void VisitorPasses() {
        // Without a connection only a toast is shown and no request is sent.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            // Encrypt.setMap seeds the map from these three names before the user and location
            // fields are added.
            Encrypt.setMap(map, "ml_api", "property", "intro");
            // A missing preference falls back to an empty string rather than null.
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("community_id", community_id);
            map.put("property_id", property_id);
            map.put("city_id", mCity_id);
            LogG.V(map.toString());
            // The reply is delivered to mHandler with what -155, which matches the branch there.
            Futil.xutils("https://v4.service.example/", map, mHandler, -155);
        } else {
            ToastUtil.show("无网络");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks and messages stops the notice rotation and drops any message
        // already queued for this page.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 在线客服
     */
    private void initPop() {
        // Does nothing until a reply with state "1" has set return_data.
        if (return_data != null) {
            if (propertyKeFu == null) {
                propertyKeFu = new PopupWindowPropertyKeFu(context, return_data.getProperty_kefu());
                propertyKeFu.setItemOnClickListener(new Views.OnClickListener() {
                    private ChatUserDao mInstance;

                    @Override
                    public void onClick(int i) {

                        // The clicked index i selects the service entry from the same list the
                        // popup was built with.
                        property_fullBean.ReturnDataBean.PropertyKefuBean propertyKefuBean = return_data.getProperty_kefu().get(i);

                        String chat_account = propertyKefuBean.getChat_account();

                        mInstance = ChatUserDao.getInstance(context);
                        // The chat contact is stored locally before the chat opens: the first
                        // stored record for the account gets the latest nickname and avatar,
                        // otherwise a new record is added.
                        List<ChatUser> chatUserList = mInstance.queryByChatAccount(chat_account);

                        if (chatUserList != null && chatUserList.size() > 0) {
                            ChatUser chatUser = chatUserList.get(0);
                            chatUser.setNick_name(propertyKefuBean.getNick_name());
                            chatUser.setAvatar(propertyKefuBean.getAvatar());
                            mInstance.update(chatUser);
                        } else {
                            ChatUser chatUser = new ChatUser();
                            chatUser.setAvatar(propertyKefuBean.getAvatar());
                            chatUser.setChat_account(chat_account);
                            chatUser.setNick_name(propertyKefuBean.getNick_name());
                            mInstance.add(chatUser);

                        }
                        // DemoHelper then starts the chat with that account, name and avatar.
                        DemoHelper.getInstance().SendToUser(context, chat_account,
                                propertyKefuBean.getNick_name(), propertyKefuBean.getAvatar());
                    }
                });
            }


            // The popup is anchored to the root layout view.
            propertyKeFu.showPop(findViewById(R.id.llll_allRoot));
        }
    }

}
