/*
 * Shows the details of one property listing and lets the user favorite it, call the poster, or
 * edit and delete their own listing. The listing comes either as a Parcelable in the launch Intent
 * or, failing that, from a request by house id; initData then binds it to the views. Favorite and
 * delete each take two requests: getSave_Token first answers with a -10000 message to the shared
 * handler, which reads save_token and uses the flag field to send either the favorite request
 * (reply -135) or the delete request (reply -136). The data field is state shared by nearly every
 * method, so binding and most click branches rely on it being set first.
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
import android.view.ViewGroup;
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
import com.sellenex.wuye.HomeLeaseModifybuActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *房地产详情
 */
public class            RealEstateDetails extends BaseActivity implements View.OnClickListener {
    /**
     * This activity itself, used as the Context for dialogs, preferences and requests.
     */
    private Activity context;
    /**
     * Created lazily by showDialog and reused on later opens. The delete success branch dismisses
     * it before finishing.
     */
    private Dialog selectDialog;
    private ImageView back;
    private ViewPager viewpager;

    private TextView tvVillageName;
    private TextView tvMoney;
    private TextView tvOtherSecondHouse;//二手房
    private RelativeLayout selectCummon;

    private ImageView ivHand;
    private LinearLayout llLineCommunicate;
    private TextView tvPersonName;
    private TextView tvPhone;

    private TextView tvOneLeft;//面积
    private TextView tvOneRight;//单价
    private TextView tvSecondLeft;//户型
    private TextView tvSecondRight;//类型
    private TextView tvThreeLeft;//楼层
    private TextView tvThreeRight;//年代

    private TextView tvFourLeft;
    private TextView tvFourRight;

    private TextView tvOne;//其他信息
    private TextView tvSecond;
    private RelativeLayout rrTvThreeRoot;//查看全部 / 收起
    private TextView tvThree;

    private LinearLayout llFourRoot;
    private RelativeLayout rrCollection;//收藏
    private ImageView ivCollection;
    private RelativeLayout rrHousingResources;//房源
    private ImageView ivCollection1;
    private RelativeLayout rrMap;//地图
    private ImageView ivCollection2;
    private RelativeLayout rrTelephoneConsultation;//电话咨询
    private ImageView ivCollection3;
    private RelativeLayout rrBookingRoom;//预约看房

    private LinearLayout llThreeRoot;
    private TextView tvPositTime;//发布时间
    private LinearLayout llLineRoot;
    private TextView tvVillageName2;//小区名称
    private ImageView ivThree;//小区位置 图片
    private HouseImageViewPagerAdapter viewPagerAdapter;
    private TextView tvUnit;
    private TextView ivEdit;//编辑
    private Gson mGson;
    private TextView tvCollection;
    /**
     * House id from the launch Intent. It is used only when no Parcelable listing was passed.
     */
    private String mHouse_id;
    /**
     * The listing on screen. It is null until getData or the -174 reply sets it, and its is_fav
     * value is flipped in place after each successful favorite request.
     */
    private HouseAllFragmentBean.ReturnDataBean data;
    /**
     * Picks the request that follows a save token: the delete button sets it true and the favorite
     * button sets it false, and the -10000 branch of the handler reads it.
     */
    private boolean flag;
    /**
     * Built the first time the call permission is found missing, then reused.
     */
    private DialogPermission dialogPermission;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the views must be found before listeners attach to them, and getData
        // comes last because it may call initData, which writes to those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_district_real_estate_details);
        context = this;
        initView();
        initListener();
        getData();

    }

    /**
     * Needs data to be non-null. It fills the image pager, the header, the detail grid, the poster
     * row and the description, then sets the favorite state and whether the edit button shows.
     */
    private void initData() {
        List<HouseAllFragmentBean.ReturnDataBean.ImagesJsonBean> images_json = data.getImages_json();
        viewPagerAdapter = new HouseImageViewPagerAdapter(images_json,RealEstateDetails.this) ;
        viewpager.setAdapter(viewPagerAdapter);

        // When a housing type is present the title joins the two values with a bullet, for example
        // "name • type"; otherwise it shows only the community name.
        if (TextUtils.isEmpty(data.getHousing_type())) {
            tvVillageName.setText(data.getCommunity_name());
        }else {
            tvVillageName.setText(data.getCommunity_name() + " • " + data.getHousing_type());
        }
        // For type "S" or "B" the price gets a 万元 unit and the area, unit price, layout, building
        // type, floor and age rows are filled. The title is rewritten here with a dash separator,
        // which replaces the choice made above. Any other type hides the title, the block under
        // llThreeRoot, the second-hand link and the location block.
        if (data.getType().equals("S")  || data.getType().equals("B")){
            tvMoney.setText(data.getPrice());
            tvUnit.setText("万元");
            tvVillageName.setText(data.getCommunity_name() + " — " + data.getHousing_type());
            tvOneLeft.setText("面积："+data.getArea()+" m²");
            tvOneRight.setText("单价："+data.getUnit_price()+ "元" + " / " + "平米");

            tvSecondLeft.setText("户型："+data.getHousing_type());
            tvSecondRight.setText("类型："+data.getBuilding_type());

            tvThreeLeft.setText("楼层："+data.getFloor());
            tvThreeRight.setText("年代："+data.getBuilding_age());

        }else {
            tvVillageName.setVisibility(View.GONE);
            tvMoney.setText(data.getPrice());
            llThreeRoot.setVisibility(View.GONE);
            tvOtherSecondHouse.setVisibility(View.GONE);
            llLineRoot.setVisibility(View.GONE);
        }
        tvVillageName2.setText(data.getCommunity_name());

        tvPositTime.setText(data.getPost_time());

        ivHand.setTag(data.getAvatar());
        ImageLoader.getImageLoader().showImageView(ivHand,data.getAvatar(),this);

        String nick_name = data.getNick_name();
        if (!TextUtils.isEmpty(nick_name)) {
            tvPersonName.setText(nick_name);
        }else {
            // With no nickname the poster is shown as an administrator post.
            tvPersonName.setText("管理员发布");
        }
        tvPhone.setText(data.getContact_tel());
        // Text longer than 50 characters is cut to its first 47 plus "...", so it shows as exactly
        // 50. A 60-character description shows 47 characters plus the ellipsis and reveals the
        // expand row. Text of 50 characters or fewer is shown whole with the row hidden.
        if (data.getInfo().length()>50){
            tvOne.setText(data.getInfo().substring(0,47) + "...");
            rrTvThreeRoot.setVisibility(View.VISIBLE);
        }else {
            tvOne.setText(data.getInfo());
            rrTvThreeRoot.setVisibility(View.GONE);
        }
       // Only "Y" switches to the favorited icon and label; any other value leaves the layout's
       // default look.
       if (data.getIs_fav().equals("Y")){
                ivCollection.setImageResource(R.drawable.lly_45);
           tvCollection.setText("已收藏");
       }


        // Edit is offered only when the poster's nickname equals the nick_name stored in
        // preferences. A null nickname always hides it.
        if (nick_name == null || !nick_name.equals(SharedPreUtils.getString("nick_name",this))){
            ivEdit.setVisibility(View.INVISIBLE);
        }

    }
    /**
     * Looks up every view field. This must run before initListener and initData, which use these
     * fields.
     */
    private void initView() {

        back = findViewById(R.id.back);//返回键
        viewpager = findViewById(R.id.viewpager);//轮播图
        tvVillageName = findViewById(R.id.tv_villageName);//小区名
        tvMoney = findViewById(R.id.tv_money);//钱
        tvOtherSecondHouse = findViewById(R.id.tv_other_second_house);//查看其他二手房
        selectCummon = findViewById(R.id.select_cummon);//小区人
        ivHand = findViewById(R.id.iv_hand);//头像
        llLineCommunicate = findViewById(R.id.ll_line_Communicate);//发消息
        tvPersonName = findViewById(R.id.tv_PersonName);//名字
        tvPhone = findViewById(R.id.tv_phone);//电话
        tvOneLeft = findViewById(R.id.tv_one_left);//面积
        tvOneRight = findViewById(R.id.tv_one_right);//单价
        tvSecondLeft = findViewById(R.id.tv_second_left);//户型
        tvSecondRight = findViewById(R.id.tv_second_right);//类型
        tvThreeLeft = findViewById(R.id.tv_three_left);//楼层
        tvThreeRight = findViewById(R.id.tv_three_right);//年代
        tvFourLeft = findViewById(R.id.tv_four_left);
        tvFourRight = findViewById(R.id.tv_four_right);
        tvOne = findViewById(R.id.tv_one);//其他信息
        tvSecond = findViewById(R.id.tv_second);
        rrTvThreeRoot = findViewById(R.id.rr_tv_three_root);
        tvThree = findViewById(R.id.tv_three);//查看全部
        llFourRoot = findViewById(R.id.ll_four_root);//收藏和时间
        rrCollection = findViewById(R.id.rr_Collection);//收藏
        ivCollection = findViewById(R.id.iv_Collection);
        rrHousingResources = findViewById(R.id.rr_Housing_resources);//房源
        ivCollection1 = findViewById(R.id.iv_Collection1);
        rrMap = findViewById(R.id.rr_map);//地图
        ivCollection2 = findViewById(R.id.iv_Collection2);
        rrTelephoneConsultation = findViewById(R.id.rr_Telephone_consultation);//电话咨询
        ivCollection3 = findViewById(R.id.iv_Collection3);//电话咨询
        rrBookingRoom = findViewById(R.id.rr_Booking_room);//预约看房
        llThreeRoot = findViewById(R.id.ll_three_root);//费用
        tvPositTime = findViewById(R.id.tv_posit_Time);//发布时间
        llLineRoot = findViewById(R.id.ll_line_root);//小区位置
        tvVillageName2 = findViewById(R.id.tv_villageName2);//小区名
        ivThree = findViewById(R.id.iv_three);//小区 图片
        tvUnit = findViewById(R.id.tv_unit);//万元
        ivEdit = findViewById(R.id.iv_edit);//编辑
        tvCollection = findViewById(R.id.tv_Collection);

    }
    /**
     * Of the action rows, map and housing resources get no click listener here.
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
            case R.id.back://返回键
                finish();
                break;
            case R.id.iv_edit:
                showDialog();
                break;
            case R.id.ll_line_Communicate://发消息
                Futil.showErrorMessage(context, "对方暂不在线");
                break;
            case R.id.rr_tv_three_root:
                // Switches on the label's current text. Expanding shows the full description and
                // collapsing cuts it back to 47 characters plus "...". The row is only visible
                // when the description is longer than 50 characters, so the substring cannot run
                // past the end.
                if (tvThree.getText().equals("查看全部")){
                    tvThree.setText("收起");
                    tvOne.setText(data.getInfo());
                }else {
                    tvThree.setText("查看全部");
                    tvOne.setText(data.getInfo().substring(0,47) + "...");
                }

                break;
            case R.id.rr_Collection://收藏
                // Setting flag false makes the token reply send the favorite request. The
                // inherited dialog stays up until the -135 reply or a failed token reply dismisses
                // it.
                flag = false;
                 getSave_Token(handler);
                 dialog.show();

                break;
            case R.id.rr_Telephone_consultation://电话咨询
                // ACTION_CALL dials at once and needs CALL_PHONE. Without that permission the
                // branch shows the permission dialog and returns before startActivity.
                Uri uri = Uri.parse("tel:" + data.getContact_tel());
                Intent it = new Intent(Intent.ACTION_CALL, uri);
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // 没有拨号权限时提示去开启
                    if (dialogPermission ==null){
                        dialogPermission = new DialogPermission(context);
                        dialogPermission.setTitle("电话权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    }else {
                        dialogPermission.setTitle("电话权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    }
                    return;
                }
                startActivity(it);
                break;
            case R.id.rr_Booking_room://预约看房
                Futil.showErrorMessage(context, "对方暂时不在线");
                break;
            case R.id.tv_other_second_house://其他二手房
                // Leaves this screen and returns to the previous one.
                finish();

                break;
        }
    }

    /**
     * Receives every request reply for this screen and routes it by msg.what. Each branch expects
     * a JSONObject in msg.obj whose "state" field is "1" on success.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        String saveToken = obj.getJSONObject("return_data").getString("save_token");
                        // The flag set by whichever button started the exchange decides whether
                        // this token deletes the listing or toggles the favorite.
                        if (flag){
                            xUtilsDelete(saveToken);
                        }else {
                            xUtils(saveToken);
                        }

                    } else {
                        // A failed token request hides the loading dialog and shows the server's
                        // return_data text.
                        dialog.dismiss();
                        ToastUtil.show(obj.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
             else if (msg.what == -135) {
                 JSONObject obj = (JSONObject) msg.obj;
                         dialog.dismiss();
                         try {
                             // On success the local is_fav value is flipped from its previous
                             // value, not read back from the server: "Y" becomes "N" with the
                             // label "收藏", and anything else becomes "Y" with "已收藏". State "4"
                             // asks for a new token while flag is unchanged, so the same favorite
                             // action is sent again.
                             if (obj.getString("state").equals("1")) {
                                 ToastUtil.show(obj.getString("return_data"));
                                 if (data.getIs_fav().equals("Y")){
                                     ivCollection.setImageResource(R.drawable.icon_n_902x);
                                     data.setIs_fav("N");
                                     tvCollection.setText("收藏");

                                 }else {
                                     ivCollection.setImageResource(R.drawable.lly_45);
                                     data.setIs_fav("Y");
                                     tvCollection.setText("已收藏");

                                 }
                             } else if (obj.getString("state").equals("4")) {
                                 //重新获取随机数
                                 getSave_Token(handler);
                             } else {
                                 Futil.showErrorMessage(context, obj.getString("return_data"));
                             }
                         } catch (JSONException e) {
                             e.printStackTrace();
                         }
                 }
            else if (msg.what == -136) {
                JSONObject obj = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    if (obj.getString("state").equals("1")) {
                        ToastUtil.show(obj.getString("return_data"));
                        // Announces the deletion through a broadcast that only receivers holding
                        // the named permission get. The sheet is closed and the screen finishes,
                        // since the listing no longer exists.
                        Intent intent = new Intent("com.sellenex.application.cache");
                        intent.putExtra("houseDelete",true);
                        sendBroadcast(intent,"com.sellenex.meilin.permission.MeiLinReceiver");
                        if (selectDialog != null) {
                            selectDialog.dismiss();
                        }
                         finish();
                    } else if (obj.getString("state").equals("4")) {
                        //重新获取随机数
                        getSave_Token(handler);
                    } else {
                        Futil.showErrorMessage(context, obj.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (msg.what == -174) {
                // Reply to the fetch by house id. data is first replaced by an empty bean, so a
                // state other than "1" leaves an empty listing and the views unbound. mGson was
                // created in getData on the same path that sent this request.
                dialog.dismiss();
                data = new HouseAllFragmentBean.ReturnDataBean();
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        JSONObject jsonObject = obj.getJSONObject("return_data");
                        data = mGson.fromJson(jsonObject.toString(), HouseAllFragmentBean.ReturnDataBean.class);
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
     * Sends the favorite request with the token from the -10000 reply; the -135 branch handles the
     * reply. User id and session key come from preferences with empty defaults. When there is no
     * network only a toast is shown.
     */
    public void xUtils(String saveToken) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api","house", "house_fav");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token",saveToken);
            map.put("house_id",data.getHouse_id());
            Futil.addCityIdAndCommCommunityID(map, context, false);
            Futil.xutils("https://v4.api.example/", map, handler, -135);
        } else {
            ToastUtil.show("无网络");
        }

    }




    /**
     * Opens a full-width action sheet pinned to the bottom. The reused dialog has its content set
     * again on each open, so the buttons get fresh listeners every time. The fourth button is
     * hidden, the first becomes edit, the second delete, and the third just dismisses.
     */
    private void showDialog() {
        if (selectDialog == null) {
            selectDialog = new Dialog(context, R.style.pn_dialog);
        }
        selectDialog.setContentView(R.layout.dialog_no);
        selectDialog.setCancelable(true);
        final Window dialogWindow = selectDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度为屏幕宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        TextView tv_nei_bottem4 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem4);
        tv_nei_bottem4.setVisibility(View.GONE);
        TextView tv_nei_bottem1 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem1);
        tv_nei_bottem1.setText("修改");
        selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                selectDialog.dismiss();
                // Hands the current listing to the edit screen and finishes this one, so this
                // screen does not stay in the back stack.
                startActivity(new Intent(context, HomeLeaseModifybuActivity.class)
                        .putExtra("data",data)
                        .putExtra("tag",android.R.attr.tag));
                 finish();

            }
        });
        TextView tv_nei_bottem2 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem2);
        tv_nei_bottem2.setText("删除");
        selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                   // The sheet stays open while deleting; the -136 success branch dismisses it.
                   flag = true;
                getSave_Token(handler);
                dialog.show();

            }
        });
        selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                selectDialog.dismiss();
            }
        });


        selectDialog.show();
    }

    /**
     * Same parameters as the favorite request but with house_del; the reply goes to the -136
     * branch.
     */
    public void xUtilsDelete(String saveToken) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api","house", "house_del");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token",saveToken);
            map.put("house_id",data.getHouse_id());
            Futil.addCityIdAndCommCommunityID(map, context, false);
            Futil.xutils("https://v4.api.example/", map, handler, -136);
        } else {
            ToastUtil.show("无网络");
        }

    }


    /**
     * Fetches the listing by mHouse_id with no save token; the reply goes to the -174 branch,
     * which binds the result.
     */
    public void xUtils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api","house", "house_info");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("house_id",mHouse_id);
            Futil.addCityIdAndCommCommunityID(map, context, false);
            Futil.xutils("https://v4.api.example/", map, handler, -174);
        } else {
            ToastUtil.show("无网络");
        }

    }

    /**
     * A Parcelable listing wins and is bound at once. Otherwise the listing is fetched by id. With
     * neither extra present nothing loads and the views keep their layout defaults.
     */
    public void getData() {
        Intent intent = getIntent();
          data = intent.getParcelableExtra("data");
          mHouse_id = intent.getStringExtra("house_id");
        if (data!=null){
            initData();
        }else {
            mGson = new Gson();
            if (!TextUtils.isEmpty(mHouse_id)){
               xUtils();
                // The loading dialog shown here is dismissed in the -174 branch.
                dialog.show();
            }
        }
    }
}
