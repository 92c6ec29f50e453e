/*
 * Shows one property listing and lets the viewer favorite it, phone the contact or, when their
 * stored nickname matches the listing's, edit or delete it. The listing either arrives as a
 * parcelable extra or is fetched by house_id through Futil.xutils. Every server reply comes back
 * to the single handler and is sorted by msg.what. Favorite and delete take two steps: a click
 * sets flag and calls getSave_Token, and a -10000 reply carrying a save_token then starts the
 * favorite or delete request, chosen by flag. The field data is shared by initData, most click
 * branches and the reply branches.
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
import com.sellenex.bean.bean.HouseAllFragmentBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.ImageLoader;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.wuye.HomeLeaseModifybuActivity2;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RealEstateDetails2 extends BaseActivity implements View.OnClickListener {


    private ImageView back;
    private Activity context;
    private ViewPager viewpager;
    private TextView tvVillageName;
    private TextView tvMoney;
    private TextView tvOtherSecondHouse;
    private RelativeLayout selectCummon;
    private ImageView ivHand;
    private LinearLayout llLineCommunicate;
    private TextView tvPersonName;
    private TextView tvPhone;
    private TextView tvOneLeft;
    private TextView tvOneRight;
    private TextView tvSecondLeft;
    private TextView tvSecondRight;
    private TextView tvThreeLeft;
    private TextView tvThreeRight;
    private TextView tvFourLeft;
    private TextView tvFourRight;
    private TextView tvOne;
    private TextView tvSecond;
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
    private HouseImageViewPagerAdapter viewPagerAdapter;
    /**
     * Holds the current listing, either from the intent or from the -174 reply; its is_fav is
     * flipped locally after a favorite toggle succeeds.
     */
    private HouseAllFragmentBean.ReturnDataBean data;
    private LinearLayout llThreeRoot;
    private TextView tvPositTime;
    private LinearLayout llLineRoot;
    private TextView tvVillageName2;
    private ImageView ivThree;
    private TextView tvUnit;
    private TextView ivEdit;
    /**
     * Created only in getData's fetch path, which is the only path that calls xUtils() and so the
     * only one that reaches the -174 parse that uses it.
     */
    private Gson mGson;
    /**
     * Chooses what the next save_token reply starts: true runs xUtilsDelete, false runs
     * xUtils(token) for the favorite toggle. It is set just before each getSave_Token call.
     */
    private boolean flag;
    private String mHouse_id;
    private TextView tvCollection;
    /**
     * Built on the first denied call attempt and reused after that.
     */
    private DialogPermission dialogPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_district_real_estate_details);
        context = this;
        // Views must be bound before listeners are attached and before getData fills them, so
        // these three calls must stay in this order.
        initView();
        initListener();
        getData();
    }

    /**
     * Requests the full listing for mHouse_id, and the reply comes back to handler as -174, which
     * parses it and calls initData. When offline, only a toast is shown and the page stays
     * unfilled.
     */
    public void xUtils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "house", "house_info");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("house_id", mHouse_id);
            Futil.addCityIdAndCommCommunityID(map, context, false);
            Futil.xutils("https://v4.api.example/", map, handler, -174);
        } else {
            ToastUtil.show("无网络");
        }
    }


    /**
     * Uses the parcelable listing passed by the caller first. Only when none is passed does it
     * fetch by house_id. With neither a listing nor a non-empty house_id, nothing is loaded.
     */
    public void getData() {
        Intent extra = getIntent();
        data = (HouseAllFragmentBean.ReturnDataBean) extra.getParcelableExtra("data");
        mHouse_id = extra.getStringExtra("house_id");
        if (data != null) {
            initData();
        } else {
            mGson = new Gson();
            if (!TextUtils.isEmpty(mHouse_id)) {
                xUtils();
            }
        }
    }

    /**
     * Fills the views from data. A type "B" listing shows its price in 万元 plus area, unit price,
     * layout, building type, floor and age. Any other type hides the title, the detail rows, the
     * other-listings link and the line row, leaving the price and the shared fields below.
     */
    private void initData() {
        List<HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean> images_json = data.getImages_json();

        viewPagerAdapter = new HouseImageViewPagerAdapter(images_json, this);

        viewpager.setAdapter(viewPagerAdapter);

        if (TextUtils.isEmpty(data.getHousing_type())) {
            tvVillageName.setText(data.getCommunity_name());
        } else {
            tvVillageName.setText(data.getCommunity_name() + " • " + data.getHousing_type());
        }
        if (data.getType().equals("B")) {
            tvMoney.setText(data.getPrice());
            tvUnit.setText("万元");
            // Overwrites the title set just above with an em-dash separator, so a type B listing
            // never shows the • form.
            tvVillageName.setText(data.getCommunity_name() + " — " + data.getHousing_type());
            tvOneLeft.setText("面积：" + data.getArea() + " m²");
            tvOneRight.setText("单价：" + data.getUnit_price() + " 元/ 平米");
            tvSecondLeft.setText("户型：" + data.getHousing_type());
            tvSecondRight.setText("类型：" + data.getBuilding_type());
            tvThreeLeft.setText("楼层：" + data.getFloor());
            tvThreeRight.setText("年代：" + data.getBuilding_age());
        } else {
            tvVillageName.setVisibility(View.GONE);
            tvMoney.setText(data.getPrice());

            llThreeRoot.setVisibility(View.GONE);

            tvOtherSecondHouse.setVisibility(View.GONE);

            llLineRoot.setVisibility(View.GONE);

        }
        tvVillageName2.setText(data.getCommunity_name());
        tvPositTime.setText(data.getPost_time());
        ivHand.setTag(data.getAvatar());
        ImageLoader.getImageLoader().showImageView(ivHand, data.getAvatar(), this);
        String nick_name = data.getNick_name();
        if (!TextUtils.isEmpty(nick_name)) {
            tvPersonName.setText(nick_name);
        } else {
            tvPersonName.setText("管理员发布");
        }

        tvPhone.setText(data.getContact_tel());

        // Long descriptions are shortened and can be expanded via rrTvThreeRoot
        if (data.getInfo().length() > 50) {
            // Example: a 60-character info shows its first 47 characters plus "...", 50 characters
            // in all. Info of exactly 50 characters is shown whole and the expand row stays
            // hidden.
            tvOne.setText(data.getInfo().substring(0, 47) + "...");
            rrTvThreeRoot.setVisibility(View.VISIBLE);
        } else {
            tvOne.setText(data.getInfo());
            rrTvThreeRoot.setVisibility(View.GONE);
        }


        // Only the favorited state is applied here; otherwise the layout's default icon and label
        // remain.
        if (data.getIs_fav().equals("Y")) {
            ivCollection.setImageResource(R.drawable.lly_45);
            tvCollection.setText("已收藏");
        }
        // Only the publisher may edit the listing
        if (nick_name == null || !nick_name.equals(SharedPreUtils.getString("nick_name", RealEstateDetails2.this))) {
            ivEdit.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds each view field from the layout by id; note that iv_edit is bound as a TextView.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tvVillageName = (TextView) findViewById(R.id.tv_villageName);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvOtherSecondHouse = (TextView) findViewById(R.id.tv_other_second_house);
        selectCummon = (RelativeLayout) findViewById(R.id.select_cummon);
        ivHand = (ImageView) findViewById(R.id.iv_hand);
        llLineCommunicate = (LinearLayout) findViewById(R.id.ll_line_Communicate);
        tvPersonName = (TextView) findViewById(R.id.tv_PersonName);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvOneLeft = (TextView) findViewById(R.id.tv_one_left);
        tvOneRight = (TextView) findViewById(R.id.tv_one_right);
        tvSecondLeft = (TextView) findViewById(R.id.tv_second_left);
        tvSecondRight = (TextView) findViewById(R.id.tv_second_right);
        tvThreeLeft = (TextView) findViewById(R.id.tv_three_left);
        tvThreeRight = (TextView) findViewById(R.id.tv_three_right);
        tvFourLeft = (TextView) findViewById(R.id.tv_four_left);
        tvFourRight = (TextView) findViewById(R.id.tv_four_right);

        tvOne = (TextView) findViewById(R.id.tv_one);
        tvSecond = (TextView) findViewById(R.id.tv_second);
        rrTvThreeRoot = (RelativeLayout) findViewById(R.id.rr_tv_three_root);
        tvThree = (TextView) findViewById(R.id.tv_three);
        llFourRoot = (LinearLayout) findViewById(R.id.ll_four_root);
        rrCollection = (RelativeLayout) findViewById(R.id.rr_Collection);
        ivCollection = (ImageView) findViewById(R.id.iv_Collection);
        rrHousingResources = (RelativeLayout) findViewById(R.id.rr_Housing_resources);
        ivCollection1 = (ImageView) findViewById(R.id.iv_Collection1);
        rrMap = (RelativeLayout) findViewById(R.id.rr_map);
        ivCollection2 = (ImageView) findViewById(R.id.iv_Collection2);
        rrTelephoneConsultation = (RelativeLayout) findViewById(R.id.rr_Telephone_consultation);
        ivCollection3 = (ImageView) findViewById(R.id.iv_Collection3);
        rrBookingRoom = (RelativeLayout) findViewById(R.id.rr_Booking_room);
        llThreeRoot = (LinearLayout) findViewById(R.id.ll_three_root);
        tvPositTime = (TextView) findViewById(R.id.tv_posit_Time);
        llLineRoot = (LinearLayout) findViewById(R.id.ll_line_root);
        tvVillageName2 = (TextView) findViewById(R.id.tv_villageName2);
        ivThree = (ImageView) findViewById(R.id.iv_three);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        ivEdit = (TextView) findViewById(R.id.iv_edit);
        tvCollection = (TextView) findViewById(R.id.tv_Collection);
    }

    /**
     * Registers this activity as the click listener for eight views, all routed through onClick by
     * view id.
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
            case R.id.iv_edit:
                showDialog();
                break;
            case R.id.ll_line_Communicate:
                Futil.showErrorMessage(context, "对方暂不在线");
                break;
            case R.id.rr_tv_three_root:
                // Switches between the full text and the 47-character preview, keyed on the label
                // text. This row is visible only when info is longer than 50 characters, so
                // substring(0, 47) always has enough characters here.
                if (tvThree.getText().equals("查看全部")) {
                    tvThree.setText("收起");
                    tvOne.setText(data.getInfo());
                } else {
                    tvThree.setText("查看全部");
                    tvOne.setText(data.getInfo().substring(0, 47) + "...");
                }

                break;
            case R.id.rr_Collection:
                // With no loaded listing or house_id, for example while the -174 fetch is still
                // pending, the favorite request is skipped.
                if (data == null || data.getHouse_id() == null) {
                    break;
                }
                flag = false;
                getSave_Token(handler);
                // dialog stays up while the request chain runs; the -135 and -136 branches, and a
                // -10000 reply whose state is not "1", dismiss it.
                dialog.show();
                break;
            case R.id.rr_Telephone_consultation:

                Uri uri = Uri.parse("tel:" + data.getContact_tel());
                Intent intent = new Intent(Intent.ACTION_CALL, uri);

                // ACTION_CALL places the call directly and needs CALL_PHONE at runtime. When it is
                // missing, the permission dialog is shown and the return skips startActivity, so
                // no call is made.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (dialogPermission == null) {
                        dialogPermission = new DialogPermission(context);
                        dialogPermission.setTitle("电话权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    } else {
                        dialogPermission.setTitle("电话权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    }

                    return;
                }
                startActivity(intent);
                break;
            case R.id.rr_Booking_room:
                Futil.showErrorMessage(context, "对方暂时不在线");
                break;
            case R.id.tv_other_second_house:
                // Simply closes the page, the same as the back button.
                finish();
                break;

        }
    }

    /**
     * Sends the favorite request for data's house_id with the given save_token, and the reply
     * reaches handler as -135. The request carries no add or remove choice; the -135 branch
     * decides the new local state from is_fav.
     */
    public void xUtils(String saveToken) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "house", "house_fav");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", saveToken);
            map.put("house_id", data.getHouse_id());
            Futil.addCityIdAndCommCommunityID(map, context, false);
            Futil.xutils("https://v4.api.example/", map, handler, -135);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * 删除
     */
    public void xUtilsDelete(String token) {
        // Sends the delete request for data's house_id with the given save_token; the reply
        // reaches handler as -136, which broadcasts and closes the page on success.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "house", "house_del");

            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", token);
            map.put("house_id", data.getHouse_id());
            Futil.addCityIdAndCommCommunityID(map, context, false);

            Futil.xutils("https://v4.api.example/", map, handler, -136);

        } else {
            ToastUtil.show("无网络");

        }

    }

    /**
     * Receives every network reply in this activity. Each branch casts msg.obj to JSONObject and
     * reads its state field; a JSONException is only printed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject jsonobject = (JSONObject) msg.obj;
                try {
                    if (jsonobject.getString("state").equals("1")) {
                        JSONObject returndata = jsonobject.getJSONObject("return_data");
                        String save_token = returndata.getString("save_token");
                        // flag was set by the click that started this chain: true from the delete
                        // option, false from the favorite row.
                        if (flag) {
                            xUtilsDelete(save_token);
                        } else {
                            xUtils(save_token);
                        }
                    } else {
                        // Any state other than "1" closes the dialog and shows the server message.
                        dialog.dismiss();
                        ToastUtil.show(jsonobject.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -135) {
                JSONObject jsonobject = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (jsonobject.getString("state").equals("1")) {
                        final String return_data = jsonobject.getString("return_data");
                        ToastUtil.show(return_data);
                        // The new state comes from the local is_fav. For example, "Y" becomes "N"
                        // with the plain icon and the 收藏 label, and any other value becomes "Y"
                        // with the favorited icon.
                        if (data.getIs_fav().equals("Y")) {
                            ivCollection.setImageResource(R.drawable.icon_n_902x);
                            data.setIs_fav("N");
                            tvCollection.setText("收藏");
                        } else {
                            ivCollection.setImageResource(R.drawable.lly_45);
                            data.setIs_fav("Y");
                            tvCollection.setText("已收藏");
                        }
                    } else if (jsonobject.getString("state").equals("4")) {
                        // State "4" asks for a fresh save_token. flag is unchanged, so the next
                        // -10000 reply repeats the same favorite request.
                        getSave_Token(handler);
                    } else {
                        final String return_data = jsonobject.getString("return_data");
                        Futil.showErrorMessage(context, return_data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -174) {
                // data is replaced before parsing. If state is not "1", it stays an empty bean,
                // initData is not called, and the views keep their layout defaults.
                data = new HouseAllFragmentBean.ReturnDataBean();
                JSONObject jsonobject = (JSONObject) msg.obj;
                try {
                    if (jsonobject.getString("state").equals("1")) {
                        JSONObject jsonObject = jsonobject.getJSONObject("return_data");
                        data = mGson.fromJson(jsonObject.toString(), HouseAllFragmentBean.ReturnDataBean.class);

                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -136) {
                JSONObject jsonobject = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (jsonobject.getString("state").equals("1")) {
                        final String return_data = jsonobject.getString("return_data");
                        ToastUtil.show(return_data);
                        // Tells other screens about the deletion with houseDelete set to true;
                        // only receivers holding the named permission get it. The page then
                        // finishes.
                        Intent intent = new Intent("com.sellenex.application.cache");
                        intent.putExtra("houseDelete", true);
                        sendBroadcast(intent, "com.sellenex.meilin.permission.MeiLinReceiver");
                        finish();
                    } else if (jsonobject.getString("state").equals("4")) {
                        // As with the favorite branch, state "4" fetches a new save_token, and
                        // flag still true repeats the delete.
                        getSave_Token(handler);
                    } else {
                        final String return_data = jsonobject.getString("return_data");
                        Futil.showErrorMessage(context, return_data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Created once and reused; showDialog resets its content on every call.
     */
    private Dialog selectDialog;

    /**
     * Shows a full-width sheet at the bottom of the screen with 修改, 删除 and a plain dismiss option,
     * and hides the fourth option. The content view is set again on each call, so the buttons are
     * looked up and their listeners attached anew every time.
     */
    private void showDialog() {
        if (selectDialog == null) {
            selectDialog = new Dialog(context, R.style.pn_dialog);
        }
        selectDialog.setContentView(R.layout.dialog_no);
        selectDialog.setCancelable(true);
        Window window = selectDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);

        TextView tvBottem4 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem4);


        tvBottem4.setVisibility(View.GONE);


        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem1)).setText("修改");
        selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                Intent intent = new Intent(context, HomeLeaseModifybuActivity2.class);
                // Hands the current listing to the edit screen, then finishes this page, so going
                // back from the edit screen does not return here.
                intent.putExtra("data", data).putExtra("tag", android.R.attr.tag);
                startActivity(intent);
                finish();
            }
        });

        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem2)).setText("删除");
        selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the delete chain. The bottom sheet is not dismissed, and dialog is shown
                // while the request runs.
                flag = true;
                getSave_Token(handler);
                dialog.show();

            }
        });
        selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the sheet; nothing else changes.
                selectDialog.dismiss();

            }
        });

        selectDialog.show();
    }
}
