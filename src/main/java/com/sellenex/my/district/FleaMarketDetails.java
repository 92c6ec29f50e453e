/*
 * Shows one flea-market listing: its image carousel, price, community, post time, poster contact
 * and description, plus favourite, call and owner edit/delete actions. The listing comes either as
 * a parcelled bean in the launch intent or is fetched from the market_info endpoint by id.
 * Favourite and delete both first ask getSave_Token for a one-time token. The shared handler
 * receives that token and, based on the flag field, sends either the favourite or the delete
 * request. The same handler also processes each endpoint's reply under the what code that was
 * passed to Futil.xutils with it.
 */
package com.sellenex.my.district;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.sellenex.adapter.HouseImageViewPagerAdapter;
import com.sellenex.bean.bean.FleaMarketBean;
import com.sellenex.bean.bean.HouseAllFragmentBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.ImageLoader;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
* 功能效果：跳蚤市场详情
*/
public class FleaMarketDetails extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private ViewPager viewpager;
    private TextView tvVillageName;
    private TextView tvMoney;
    private TextView tvOtherSecondHouse;
    private RelativeLayout selectCummon;
    private ImageView ivHand;
    private LinearLayout llLineCommunicate;
    private TextView tvPersonName;
    private TextView tvPhone;
    private TextView tvOne;
    private RelativeLayout rrTvThreeRoot;
    private TextView tvThree;
    private LinearLayout llFourRoot;
    private RelativeLayout rrCollection;
    private ImageView ivCollection;
    private RelativeLayout rrHousingResources;
    private ImageView ivCollection1;
    private RelativeLayout rrMap;
    private ImageView ivCollection2;
    private RelativeLayout rrTelephoneConsultation;
    private ImageView ivCollection3;
    private RelativeLayout rrBookingRoom;
    private LinearLayout llThreeRoot;
    private TextView tvPositTime;
    private LinearLayout llLineRoot;
    private TextView tvVillageName2;
    private ImageView ivThree;
    /**
     * Read from the launch intent with -1 as default and checked only against 2 in initData.
     */
    private int tag;
    private Activity context;
    private TextView tvUnit;
    private TextView tvCollection;
    /**
     * Listing currently shown; filled from the intent or from the -176 reply, and its is_fav is
     * flipped locally after a successful favourite toggle.
     */
    private FleaMarketBean.ReturnDataBean data;
    private TextView tvTitle;
    private TextView tvBooking;
    private TextView ivEdit;
    /**
     * Owner action sheet, created on first use and reused on later edit clicks.
     */
    private Dialog selectDialog;
    /**
     * Listing id used only when no parcelled bean arrives; sent as fmarket_id in the info request.
     */
    private String mFmarket_id;
    /**
     * Created only on the fetch path, because only the -176 reply parses JSON with it.
     */
    private Gson mGson;
    /**
     * Created on the first refused call attempt and reused, so repeated taps do not build new
     * dialogs.
     */
    private DialogPermission dialogPermission;
    /**
     * Chooses what the next save token is spent on: true sends a delete, false sends a favourite
     * toggle. Each click path sets it before calling getSave_Token.
     */
    private boolean flag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_district_real_estate_details);
        context=this;
        initView();
        initListener();
        getData();
    }

    /**
     * A parcelled bean takes priority over an id. If the intent carries neither, nothing is loaded
     * and the page keeps its layout defaults.
     */
    private void getData() {
        Intent intent = getIntent();
        tag = intent.getIntExtra("tag", -1);
        data = intent.getParcelableExtra("data");
        mFmarket_id = intent.getStringExtra("fmarket_id");

        if (data!=null){
            initData();
        }else if (!TextUtils.isEmpty(mFmarket_id)){
            mGson = new Gson();
            xUtils();
        }
    }

    /**
    * 功能：请求数据 跳蚤市场信息
    */
    public void xUtils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "market", "market_info");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("fmarket_id", mFmarket_id);
            Futil.xutils("https://v4.api.example/", map, handler, -176);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Fills every view from data, so it must run only after data is non-null. It runs once from
     * getData or again after the fetch reply.
     */
    private void initData() {
        tvTitle.setText("跳蚤市场详情");
        tvBooking.setText("预约看宝");
        //轮播图
        List<HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean> list = new ArrayList<>();
        List<FleaMarketBean.ReturnDataBean.ImagesJsonBean> imagesJson = data.getImages_json();
        // The carousel adapter takes HouseAllFragmentBean image beans, so each listing image is
        // copied field by field (file_ico and file) into that type.
        for (FleaMarketBean.ReturnDataBean.ImagesJsonBean s : imagesJson) {
            HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean imagesJsonBean = new HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean();
            imagesJsonBean.setFile_ico(s.getFile_ico());
            imagesJsonBean.setFile(s.getFile());
            list.add(imagesJsonBean);
        }
        viewPagerAdapter = new HouseImageViewPagerAdapter(list,this);
        viewpager.setAdapter(viewPagerAdapter);
        //小区名
        tvVillageName.setText(data.getCommunity_name());
        // Both branches show the price and hide the community name, the third row, the
        // other-listings link and the line row.
        if (tag == 2) {
            tvVillageName.setVisibility(View.GONE);
            tvMoney.setText(data.getPrice());
            llThreeRoot.setVisibility(View.GONE);
            tvOtherSecondHouse.setVisibility(View.GONE);
            llLineRoot.setVisibility(View.GONE);
        }else {
            tvVillageName.setVisibility(View.GONE);
            tvMoney.setText(data.getPrice());
            llThreeRoot.setVisibility(View.GONE);
            tvOtherSecondHouse.setVisibility(View.GONE);
            llLineRoot.setVisibility(View.GONE);
        }
        tvVillageName2.setText(data.getCommunity_name());
        tvPositTime.setText(data.getPost_time());
        //联系方式区域，显示发布当前信息的人的头像、姓名、电话
        ivHand.setTag(data.getAvatar());
        ImageLoader.getImageLoader().showImageView(ivHand, data.getAvatar(), this);
        String nick_name = data.getNick_name();
        // An empty or null nickname falls back to a fixed label for admin-posted listings.
        if (!TextUtils.isEmpty(nick_name))
            tvPersonName.setText(nick_name);
        else
            tvPersonName.setText("管理员发布");
        tvPhone.setText(data.getContact_tel());
        tvUnit.setText("元");
        //描述过长时折叠显示
        String info = data.getInfo();

        // Descriptions over 50 characters are cut to 47 plus "...", so the collapsed text is at
        // most 50 characters. For example, a 60-character description shows characters 0 to 46
        // followed by "...", and the expand row is shown.
        if (info.length() > 50) {
            tvOne.setText(data.getInfo().substring(0, 47) + "...");
            rrTvThreeRoot.setVisibility(View.VISIBLE);
        } else {
            tvOne.setText(data.getInfo());
            rrTvThreeRoot.setVisibility(View.GONE);
        }
        // Only the favourited state is set here; otherwise the layout's default icon and label
        // stay.
        if (data.getIs_fav().equals("Y")) {
            ivCollection.setImageResource(R.drawable.lly_45);
            tvCollection.setText("已收藏");
        }
        // INVISIBLE rather than GONE hides the edit button but keeps its space in the title bar.
        if (!data.getIs_me().equals("Y"))
            ivEdit.setVisibility(View.INVISIBLE);
    }


    private void initView() {
        back = findViewById(R.id.back);
        viewpager = findViewById(R.id.viewpager);
        tvVillageName = findViewById(R.id.tv_villageName);
        tvMoney = findViewById(R.id.tv_money);
        tvOtherSecondHouse = findViewById(R.id.tv_other_second_house);
        selectCummon = findViewById(R.id.select_cummon);
        ivHand = findViewById(R.id.iv_hand);
        llLineCommunicate = findViewById(R.id.ll_line_Communicate);
        tvPersonName = findViewById(R.id.tv_PersonName);
        tvPhone = findViewById(R.id.tv_phone);
        tvOne = findViewById(R.id.tv_one);
        rrTvThreeRoot = findViewById(R.id.rr_tv_three_root);
        tvThree = findViewById(R.id.tv_three);
        llFourRoot = findViewById(R.id.ll_four_root);
        rrCollection = findViewById(R.id.rr_Collection);
        ivCollection = findViewById(R.id.iv_Collection);
        rrHousingResources = findViewById(R.id.rr_Housing_resources);
        ivCollection1 = findViewById(R.id.iv_Collection1);
        rrMap = findViewById(R.id.rr_map);
        ivCollection2 = findViewById(R.id.iv_Collection2);
        rrTelephoneConsultation = findViewById(R.id.rr_Telephone_consultation);
        ivCollection3 = findViewById(R.id.iv_Collection3);
        rrBookingRoom = findViewById(R.id.rr_Booking_room);
        llThreeRoot = findViewById(R.id.ll_three_root);
        tvPositTime = findViewById(R.id.tv_posit_Time);
        llLineRoot = findViewById(R.id.ll_line_root);
        tvVillageName2 = findViewById(R.id.tv_villageName2);
        ivThree = findViewById(R.id.iv_three);
        tvUnit = findViewById(R.id.tv_unit);
        ivEdit = findViewById(R.id.iv_edit);
        tvCollection = findViewById(R.id.tv_Collection);
        tvTitle = findViewById(R.id.tv_title);
        tvBooking = findViewById(R.id.tv_Booking);
    }

    /**
     * Only these eight views react to taps. The housing-resources and map rows get no listener
     * here.
     */
    private void initListener() {
        back.setOnClickListener(this);
        llLineCommunicate.setOnClickListener(this);
        rrTvThreeRoot.setOnClickListener(this);
        rrCollection.setOnClickListener(this);
        rrTelephoneConsultation.setOnClickListener(this);
        rrBookingRoom.setOnClickListener(this);
        tvOtherSecondHouse.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_line_Communicate://及时通讯
                Futil.showErrorMessage(context, "对方暂不在线");
                break;
            case R.id.rr_tv_three_root://展开/收起描述
                // The expand row is visible only when the description is longer than 50
                // characters, so the substring(0, 47) when collapsing cannot go out of range. The
                // label text itself records which state is current.
                if (tvThree.getText().equals("查看全部")){
                    tvThree.setText("收起");
                    tvOne.setText(data.getInfo());
                }else {
                    tvThree.setText("查看全部");
                    tvOne.setText(data.getInfo().substring(0, 47) + "...");
                }

                break;
            case R.id.rr_Collection://收藏
                // Flag false makes the -10000 branch spend the fetched token on the favourite
                // request. The inherited dialog stays up until the handler dismisses it.
                flag = false;
                getSave_Token(handler);
                dialog.show();
                break;
            case R.id.rr_Telephone_consultation://电话咨询
                // ACTION_CALL dials directly and needs the CALL_PHONE runtime permission. Without
                // it, the permission dialog is shown and the call is not started.
                Uri uri = Uri.parse("tel:" + data.getContact_tel());
                Intent intent = new Intent(Intent.ACTION_CALL, uri);
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (dialogPermission==null){
                        dialogPermission = new DialogPermission(context);
                        dialogPermission.setTitle("检测到电话权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                        return;
                    }
                    dialogPermission.setTitle("检测到电话权限被禁止！是否去开启");
                    dialogPermission.showDialog2();
                    return;
                } else {
                    startActivity(intent);
                }
                break;
            case R.id.rr_Booking_room://预约看宝
                Futil.showErrorMessage(context, "对方暂时不在线");
                break;
            case R.id.tv_other_second_house:
                finish();
                break;
            case R.id.iv_edit://编辑
                showDialog();
                break;
        }
    }
    /**
     * 收藏
     * @param token
     */
    public void xUtils(String token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "market", "market_fav");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", token);
            map.put("fmarket_id", data.getFmarket_id());
            // 日志中不输出会话凭据
            HashMap<String, String> logMap = new HashMap<>(map);
            logMap.remove("session_key");
            logMap.remove("save_token");
            LogG.V(logMap.toString());
            Futil.xutils("https://v4.api.example/", map, handler, -135);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
    * 功能：显示编辑跳蚤市场的窗口
    */
    private void showDialog() {

        if (selectDialog==null){
            selectDialog = new Dialog(context, R.style.pn_dialog);
        }
        selectDialog.setContentView(R.layout.dialog_no);
        selectDialog.setCancelable(true);
        // 获取Dialog布局的参数对象
        Window window = selectDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置对话框大小
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
        TextView tv_nei_bottem4 = selectDialog.findViewById(R.id.tv_nei_bottem4);
        // The layout has four rows; the fourth is hidden and the first two are relabelled as
        // modify and delete.
        tv_nei_bottem4.setVisibility(View.GONE);
        TextView tv_nei_bottem1 = selectDialog.findViewById(R.id.tv_nei_bottem1);
        tv_nei_bottem1.setText("修改");
        selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The modify screen receives the current bean, and this page finishes so that it
                // is not left showing outdated values.
                selectDialog.dismiss();
                startActivity(new Intent(context,FleaMarketModifybuActivity.class).putExtra("data",data));
                finish();
            }
        });
        TextView tv_nei_bottem2 = selectDialog.findViewById(R.id.tv_nei_bottem2);
        tv_nei_bottem2.setText("删除");
        selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag true routes the next save token to xUtilsDelete. The sheet stays open until
                // the delete succeeds.
                flag = true;
                getSave_Token(handler);
                dialog.show();
            }
        });
        selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
            }
        });

        selectDialog.show();
    }


    /**
     * 删除
     * @param token
     */
    public void xUtilsDelete(String token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "market", "market_del");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", token);
            map.put("fmarket_id", data.getFmarket_id());
            Futil.xutils("https://v4.api.example/", map, handler, -136);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Created during field initialisation on the main thread, so this handler uses the main looper
     * and can update views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // -10000 carries a fresh save token, and flag decides whether it is spent on delete or
            // favourite. On a failed state the dialog closes, the server message shows and flag is left as it was.
            if (msg.what==-10000){
                // On state "1", the token from return_data.save_token is passed straight to the
                // request that flag selects.
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    if (jsonObject.getString("state").equals("1")) {
                        JSONObject return_data = jsonObject.getJSONObject("return_data");
                        String save_token = return_data.getString("save_token");
                        if (flag){
                            xUtilsDelete(save_token);
                        }else {
                            xUtils(save_token);
                        }
                    } else {
                        dialog.dismiss();
                        ToastUtil.show(jsonObject.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }else if (msg.what==-135){//收藏
                JSONObject j = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (j.getString("state").equals("1")) {
                        ToastUtil.show(j.getString("return_data"));
                        // On success the local is_fav, icon and label are flipped without
                        // refetching. For example, "Y" becomes "N" and the label returns to the
                        // plain favourite text.
                        if (data.getIs_fav().equals("Y")){
                            ivCollection.setImageResource(R.drawable.icon_n_902x);
                            data.setIs_fav("N");
                            tvCollection.setText("收藏");
                        }else {
                            ivCollection.setImageResource(R.drawable.lly_45);
                            data.setIs_fav("Y");
                            tvCollection.setText("已收藏");
                        }
                    } else if (j.getString("state").equals("4")) {
                        getSave_Token(handler);
                    } else
                        Futil.showErrorMessage(context, j.getString("return_data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what==-136){//删除
                JSONObject j = (JSONObject) msg.obj;
                try {
                    if (j.getString("state").equals("1")) {
                        ToastUtil.show(j.getString("return_data"));
                        // The broadcast with houseDelete true reaches only receivers holding the
                        // given permission. Both dialogs close and the page finishes.
                        Intent intent = new Intent("com.sellenex.application.cache");
                        intent.putExtra("houseDelete",true);
                        sendBroadcast(intent,"com.sellenex.meilin.permission.MeiLinReceiver");
                        dialog.dismiss();
                        if (selectDialog != null) selectDialog.dismiss();
                        finish();
                    } else if (j.getString("state").equals("4")) {
                        getSave_Token(handler);
                    } else {
                        dialog.dismiss();
                        Futil.showErrorMessage(context, j.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what==-176){
                JSONObject j = (JSONObject) msg.obj;
                try {
                    if (j.getString( "state").equals( "1" )){
                        JSONObject return_data = j.getJSONObject("return_data");
                        data = mGson.fromJson(return_data.toString(), FleaMarketBean.ReturnDataBean.class);
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.handleMessage(msg);

        }
    };

    /**
     * Assigned in initData each time the carousel is rebuilt.
     */
    private HouseImageViewPagerAdapter viewPagerAdapter;
}
