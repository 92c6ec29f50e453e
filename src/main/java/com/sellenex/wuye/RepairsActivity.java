/*
 * Collects a repair request on one screen and sends it to the server as a multipart upload.
 * onCreate loads the first stored community into the ids and address, and clicks then set the
 * category (sort_class), the address mode (parent_class), the service time and the visible media
 * page. The submit button first asks for a save token; the handler's -10000 branch checks the form
 * again and calls xUtils1, whose -1003 reply ends the flow. Voice, video, images and text live in
 * static fields of VoiceFragment, videoFragment and writtenWordsFragment, which this class reads
 * on submit and clears on success. The -38 and -133 replies handle the GPS address lookup and the
 * scanned-code lookup.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.sellenex.adapter.ProductFragmentAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.my.district.CellList;
import com.sellenex.util.DialogOneTitle;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StringUtil;
import com.sellenex.util.TimeDialog;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.view.NoScrollViewPager;
import com.sellenex.wuye.real.RepairBill;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报事报修
 */
@SuppressWarnings("all")
public class RepairsActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView ivWater, ivElectric, ivGas, ivLock, ivOther;
    private RelativeLayout rrTime;
    private LinearLayout tellButton;
    private Button weixiuButton, nextButton;
    private String time;
    private EditText tvAddress;
    private TextView tvTime;
    /**
     * Address mode sent as repair[parent_class]: "1" shows the community address (rr_left), "2"
     * shows the looked-up address (rr_right).
     */
    private String parent_class = "1";
    private String sort_class = "1";// 1水 2电 3气 4锁 5其他
    /**
     * Opened in onCreate and opened again when the community picker returns.
     */
    private CommunitDao Cdao;
    private String property_id;
    private String room_id;
    /**
     * Always this activity, assigned in onCreate before initView, which already reads preferences
     * through it.
     */
    private Activity context;
    private String community_id;
    /**
     * Comes from preferences, not from the community row; an empty value makes the call button
     * show a message instead of dialing.
     */
    private String mProperty_telephone;
    private ScrollView scrollViewRoot;
    private RelativeLayout rrRoot;
    private TextView line1, line2, line3;
    private ImageView ivVoice, ivWrite, ivVideo;
    private ImageView imageLeft, imageRight, ivVillage;
    private NoScrollViewPager viewpager;
    RelativeLayout viewById;
    /**
     * A value of 0 means not yet measured; the first tap on rr_write computes it and later taps
     * reuse it.
     */
    private int writeSectionOffset = 0;// 编辑框区域位置
    private EditText mPhone;
    /**
     * Progress dialog shown while a request is pending; the handler branches dismiss it.
     */
    private MyDialog dialog1;
    private String mCity_name;
    private String mRoom_address;
    private EditText mLianXiRen;
    /**
     * Built on the first call-button tap and reused after that.
     */
    private DialogOneTitle oneTitle;
    private DialogPermission dialogPermission;
    private ImageView ivCode;
    /**
     * Last address from the GPS lookup. It stays empty until a lookup succeeds, so switching to
     * rr_right before then clears the address field.
     */
    private String mAddress = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairs);
        // Must come before initView, which passes context to SharedPreUtils.
        context = this;
        dialog1 = DialogUtils.GetDialog(RepairsActivity.this);
        initView();
        addListener();
        // Runs after initView because it needs the viewpager field that initView assigns.
        initViewPager();
        try {
            Cdao = new CommunitDao(this);
            List<Community> mlist = Cdao.getCalls();
            // Takes the first stored community. An empty list throws IndexOutOfBoundsException,
            // which is caught below together with SQLException.
            Community community = mlist.get(0);
            property_id = community.getProperty_id();
            room_id = community.getRoom_id();
            // Read from preferences inside the try, so a failed community load still leaves
            // whatever value is stored there.
            mProperty_telephone = SharedPreUtils.getString("property_telephone", context);
            community_id = community.getCommunity_id();
            mCity_name = community.getCity_name();
            mRoom_address = community.getRoom_address();
            // In the default community mode the editable address starts as city name plus room
            // address.
            tvAddress.setText(mCity_name + mRoom_address);
        } catch (SQLException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Page order is voice, written, video. Indexes 0, 1 and 2 must match setLine and the rr_voice,
     * rr_write and rr_video clicks.
     */
    private void initViewPager() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = new ArrayList<>();
        VoiceFragment voiceFragment = new VoiceFragment();
        writtenWordsFragment writtenWordsFragment = new writtenWordsFragment();
        videoFragment videoFragment = new videoFragment();
        fragments.add(voiceFragment);
        fragments.add(writtenWordsFragment);
        fragments.add(videoFragment);
        ProductFragmentAdapter adapter = new ProductFragmentAdapter(supportFragmentManager, fragments);
        viewpager.setAdapter(adapter);
    }

    /**
     * Every click goes to onClick, which switches on the view id.
     */
    private void addListener() {
        ivWater.setOnClickListener(this);
        ivElectric.setOnClickListener(this);
        ivGas.setOnClickListener(this);
        ivLock.setOnClickListener(this);
        ivOther.setOnClickListener(this);
        rrTime.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        tellButton.setOnClickListener(this);
        weixiuButton.setOnClickListener(this);
        ivCode.setOnClickListener(this);
        ivVillage.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rr_video).setOnClickListener(this);
        findViewById(R.id.rr_write).setOnClickListener(this);
        findViewById(R.id.rr_voice).setOnClickListener(this);
        findViewById(R.id.rr_right).setOnClickListener(this);
        findViewById(R.id.rr_left).setOnClickListener(this);
        findViewById(R.id.tv_Repair).setOnClickListener(this);
        // Keeps the tab underline and icon in step with the shown page, including page changes
        // made through setCurrentItem.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setLine(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    /**
     * Binds the views and sets the starting state: voice tab, category 1, community address mode,
     * and contact fields filled from preferences.
     */
    private void initView() {
        ivWater = (ImageView) findViewById(R.id.iv_water);
        ivElectric = (ImageView) findViewById(R.id.iv_electric);
        ivGas = (ImageView) findViewById(R.id.iv_gas);
        ivLock = (ImageView) findViewById(R.id.iv_Lock);
        ivOther = (ImageView) findViewById(R.id.iv_other);
        rrTime = (RelativeLayout) findViewById(R.id.rr_time);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvAddress = (EditText) findViewById(R.id.tv_address);
        nextButton = (Button) findViewById(R.id.next_button);
        tellButton = (LinearLayout) findViewById(R.id.tell_button);
        weixiuButton = (Button) findViewById(R.id.weixiu_button);
        ivVillage = (ImageView) findViewById(R.id.iv_village);
        ivCode = (ImageView) findViewById(R.id.iv_code);
        line1 = (TextView) findViewById(R.id.line1);
        line2 = (TextView) findViewById(R.id.line2);
        line3 = (TextView) findViewById(R.id.line3);
        ivVoice = (ImageView) findViewById(R.id.iv_voice);
        ivWrite = (ImageView) findViewById(R.id.iv_write);
        ivVideo = (ImageView) findViewById(R.id.iv_video);
        imageLeft = (ImageView) findViewById(R.id.image_left);
        imageRight = (ImageView) findViewById(R.id.image_right);
        viewpager = (NoScrollViewPager) findViewById(R.id.viewpager);
        viewpager.setNoScroll(true);
        // The line and icon views are already bound above, which setLine needs.
        setLine(0);
        setSort_class(1);
        parent_class = "1";
        // The left/right icon pair swaps on rr_left and rr_right; this starting pair matches the
        // rr_left state.
        imageLeft.setImageResource(R.drawable.icon_2x37);
        imageRight.setImageResource(R.drawable.icon_2x37press);
        scrollViewRoot = (ScrollView) findViewById(R.id.scroll_view_root);
        rrRoot = (RelativeLayout) findViewById(R.id.rr_root);
        viewById = (RelativeLayout) findViewById(R.id.rr_write);

        mPhone = (EditText) findViewById(R.id.et_lianxidianhua);
        // A phone number stored earlier fills the contact field; if none is stored the field stays
        // blank.
        String mobile_phone = SharedPreUtils.getString("mobile_phone", context);
        if (!TextUtils.isEmpty(mobile_phone)) {
            mPhone.setText(mobile_phone);
        }
        mLianXiRen = (EditText) findViewById(R.id.et_lianxiren);
        String true_name = SharedPreUtils.getString("true_name", context);
        if (!TextUtils.isEmpty(true_name)) {
            mLianXiRen.setText(true_name);
        }


    }

    /**
     * Colors the chosen tab's underline with meilin and the other two with backgroud_audit, and
     * marks only that tab's icon as selected. An index outside 0..2 changes nothing.
     */
    private void setLine(int index) {
        switch (index) {
            case 0:
                line1.setBackgroundResource(R.color.meilin);
                line2.setBackgroundResource(R.color.backgroud_audit);
                line3.setBackgroundResource(R.color.backgroud_audit);
                ivVoice.setSelected(true);
                ivWrite.setSelected(false);
                ivVideo.setSelected(false);
                break;
            case 1:
                line2.setBackgroundResource(R.color.meilin);
                line1.setBackgroundResource(R.color.backgroud_audit);
                line3.setBackgroundResource(R.color.backgroud_audit);
                ivVoice.setSelected(false);
                ivWrite.setSelected(true);
                ivVideo.setSelected(false);
                break;
            case 2:
                line3.setBackgroundResource(R.color.meilin);
                line1.setBackgroundResource(R.color.backgroud_audit);
                line2.setBackgroundResource(R.color.backgroud_audit);
                ivVoice.setSelected(false);
                ivWrite.setSelected(false);
                ivVideo.setSelected(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Category taps set both the string sent to the server and the icon highlight, so the two
        // stay in agreement.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_water:
                sort_class = "1";
                setSort_class(1);
                break;
            case R.id.iv_electric:
                sort_class = "2";
                setSort_class(2);
                break;
            case R.id.iv_gas:
                sort_class = "3";
                setSort_class(3);
                break;
            case R.id.iv_Lock:
                sort_class = "4";
                setSort_class(4);
                break;
            case R.id.iv_other:
                sort_class = "5";
                setSort_class(5);
                break;
            case R.id.rr_time:
                // The dialog writes the picked time into tvTime, and submit reads it back from
                // there.
                TimeDialog dialog = new TimeDialog(context, tvTime);
                dialog.show();
                break;
            case R.id.next_button:
                // Time is taken from the text of tvTime. The handler reads it again before
                // posting.
                time = tvTime.getText().toString();
                File filevideo = VoiceFragment.filevideo;//留言
                List<File> voiceFiles = new ArrayList<>();
                if (null != filevideo) {
                    voiceFiles.add(filevideo);
                }
                //视频
                File videoFile = videoFragment.videoFile;
                List<File> videofile = new ArrayList<>();
                if (null != videoFile) {
                    videofile.add(videoFile);
                }
                //图片
                List<File> images = writtenWordsFragment.images;
                String discreption = writtenWordsFragment.content;

                // At least one kind of content is required. For example, no voice, no video, an
                // empty image list and blank text shows the toast; a single image is enough to go
                // on.
                if (voiceFiles.size() == 0 && videofile.size() == 0 && (images == null || images.size() == 0) && TextUtils.isEmpty(discreption)) {
                    ToastUtil.show("请选择你需要的报修内容！");
                    return;
                }
                String trim = tvAddress.getText().toString();
                if (TextUtils.isEmpty(trim)) {
                    ToastUtil.show("请添加定位地址！");
                    return;
                }
                String mPhone1 = mPhone.getText().toString();
                if (TextUtils.isEmpty(mPhone1) || !StringUtil.checkPhoneNum(mPhone1)) {
                    ToastUtil.show("请添加正确手机号！");
                    return;
                }
                String lianxiren = mLianXiRen.getText().toString();
                if (TextUtils.isEmpty(lianxiren)) {
                    ToastUtil.show("请添加联系人！");
                    return;
                }
                // Submit does not post directly. It requests a fresh save token answered as
                // -10000, and that branch checks the form again and uploads.
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);
                // Dismissed when the token reply arrives.
                dialog1.show();

                break;
            case R.id.tell_button:
                if (TextUtils.isEmpty(mProperty_telephone)) {
                    Futil.showErrorMessage(context, "暂时没有对方电话");
                    return;
                }
                // The listener reads mProperty_telephone when confirm runs, so reusing the dialog
                // keeps the number current.
                if (oneTitle == null) {
                    oneTitle = new DialogOneTitle(context, "是否拨打" + mProperty_telephone, "取消", "确定");
                    oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                        @Override
                        public void confirm() {
                            oneTitle.dismiss();
                            try {
                                Intent intent = new Intent();
                                // DIAL opens the dialer with the number filled in. A
                                // SecurityException leads to the permission prompt below instead.
                                intent.setAction("android.intent.action.DIAL");
                                intent.setData(Uri.parse("tel:" + mProperty_telephone));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (SecurityException e) {
                                // Created once and given the same title each time it is shown.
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
                oneTitle.showDialog2();
                break;
            case R.id.weixiu_button:
                startActivity(new Intent(context, ShoufeiBiaozhunActivity.class).putExtra("community_id", community_id));
                break;
            case R.id.iv_village:
                // Request code 101 is handled in onActivityResult, which reloads the community
                // data.
                startActivityForResult(new Intent(context, CellList.class).putExtra("flag", "1").putExtra("tag", 519), 101);
                break;
            case R.id.iv_code:
                //获取详细位置
                getUrl();
                break;

            case R.id.rr_voice:
                viewpager.setCurrentItem(0);
                // Scrolls to the bottom so the media pager under the form comes into view.
                scrollViewRoot.fullScroll(View.FOCUS_DOWN);
                break;
            case R.id.rr_write:
                // Worked example: rr_write top at 900 in the window, root top at 100, height 60
                // and visible frame top at 48 give 900 - 100 - 60 - 48 = 692.
                if (writeSectionOffset == 0) {
                    Rect outRect = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                    int topNoTranslucentHight = outRect.top;// 当前区域距离手机最顶部高度

                    int[] lineLocation = new int[2];
                    viewById.getLocationInWindow(lineLocation);
                    int line = viewById.getHeight();

                    int[] rootLocation = new int[2];
                    rrRoot.getLocationInWindow(rootLocation);

                    writeSectionOffset = lineLocation[1] - rootLocation[1] - line - topNoTranslucentHight;// 减去的是其它内容
                }

                viewpager.setCurrentItem(1);
                scrollViewRoot.fullScroll(View.FOCUS_DOWN);
                break;
            case R.id.rr_video:
                viewpager.setCurrentItem(2);
                scrollViewRoot.fullScroll(View.FOCUS_DOWN);
                break;
            case R.id.rr_right:
                // Location mode hides the community picker, shows the lookup icon and puts the
                // last looked-up address in the field.
                parent_class = "2";
                ivVillage.setVisibility(View.GONE);
                ivCode.setVisibility(View.VISIBLE);
                tvAddress.setText("" + mAddress);
                imageLeft.setImageResource(R.drawable.icon_2x37press);
                imageRight.setImageResource(R.drawable.icon_2x37);

                break;
            case R.id.rr_left:
                // Community mode restores the picker and the city-plus-room address.
                parent_class = "1";
                ivVillage.setVisibility(View.VISIBLE);
                ivCode.setVisibility(View.GONE);
                tvAddress.setText(mCity_name + mRoom_address);
                imageLeft.setImageResource(R.drawable.icon_2x37);
                imageRight.setImageResource(R.drawable.icon_2x37press);
                break;
            case R.id.tv_Repair:
                startActivity(new Intent(context, RepairsbillActivity1.class));
                break;
        }
    }

    /**
     * Looks up an address for the stored coordinates lng1 and lat1. The reply arrives as -38 and
     * fills the address field.
     */
    private void getUrl() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            // Encrypt.setMap fills the map with the three values given here, and the coordinates
            // are added after it.
            Encrypt.setMap(map, "ml_api", "region", "gps2add");
            String lng1 = SharedPreUtils.getString("lng1", "", RepairsActivity.this);
            String lat1 = SharedPreUtils.getString("lat1", "", RepairsActivity.this);
            // If either stored coordinate is empty, no request is sent and the user is asked to
            // enter the address.
            if (TextUtils.isEmpty(lng1) || TextUtils.isEmpty(lat1)) {
                ToastUtil.show("定位失败!请手动添加");
            } else {
                map.put("gps_lng", lng1);
                map.put("gps_lat", lat1);
                Futil.xutils("https://api.example/", map, mHandler, -38);
                // Dismissed at the start of the -38 branch.
                dialog1.show();
            }
        } else {
            ToastUtil.show("请检查网络");
        }
    }


    /**
     * Marks exactly one of the five category icons as selected for types 1 to 5; any other value
     * leaves the icons as they are.
     */
    private void setSort_class(int type) {
        switch (type) {
            case 1:
                ivWater.setSelected(true);
                ivElectric.setSelected(false);
                ivGas.setSelected(false);
                ivLock.setSelected(false);
                ivOther.setSelected(false);
                break;
            case 2:
                ivWater.setSelected(false);
                ivElectric.setSelected(true);
                ivGas.setSelected(false);
                ivLock.setSelected(false);
                ivOther.setSelected(false);
                break;
            case 3:
                ivWater.setSelected(false);
                ivElectric.setSelected(false);
                ivGas.setSelected(true);
                ivLock.setSelected(false);
                ivOther.setSelected(false);
                break;
            case 4:
                ivWater.setSelected(false);
                ivElectric.setSelected(false);
                ivGas.setSelected(false);
                ivLock.setSelected(true);
                ivOther.setSelected(false);
                break;
            case 5:
                ivWater.setSelected(false);
                ivElectric.setSelected(false);
                ivGas.setSelected(false);
                ivLock.setSelected(false);
                ivOther.setSelected(true);
                break;

        }
    }

    /**
     * @param name            联系人
     * @param contact         联系电话
     * @param position        地址
     * @param time_status     0 尽快，否则预约
     * @param content_voice   语音文件
     * @param content_image   图片文件
     * @param discreption     视频文件
     * @param voice_time      未使用
     * @param picture_content 描述
     * @param timeFlag        未使用
     */
    public void xUtils1(String name, String contact, String position, int time_status, List<File> content_voice, List<File> content_image, List<File> discreption, String voice_time, String picture_content, int timeFlag) {
        // The caller passes images as content_image, the video list as discreption and the text as
        // picture_content. The reply comes back on mHandler as -1003.
        if (Futil.isNetworkConnected()) {
            String save_token = SharedPreUtils.getString("save_token", "", context);
            // Without a stored token it asks for one again and returns; the -10000 branch stores
            // the token and calls back here.
            if (TextUtils.isEmpty(save_token)) {
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "repair", "do_repair");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            // These ids come from the first stored community, loaded in onCreate or after the
            // picker returns.
            map.put("repair[property_id]", property_id);
            map.put("repair[community_id]", community_id);
            map.put("repair[room_id]", room_id);
            map.put("repair[parent_class]", parent_class);
            map.put("repair[sort_class]", sort_class);
            map.put("repair[name]", name);
            map.put("repair[contact]", contact);
            map.put("repair[position]", position);
            // time_status 0 sends only the ASAP marker; any other value sends the booking marker
            // plus serving_time from the time field.
            if (time_status == 0) {
                map.put("repair[repair_time]", "尽快");
            } else {
                map.put("repair[repair_time]", "预约");
                map.put("repair[serving_time]", time);


            }
            // The voice duration is sent only when a voice file is attached.
            if (content_voice.size() > 0) {
                map.put("voice_time[0]", VoiceFragment.voiceTime);//语音时长
            }
            // The description is sent only when it is not empty.
            if (!TextUtils.isEmpty(picture_content)) {
                map.put("repair[description]", picture_content);//描述
            }
            map.toString();
            Futil.xutilsFiles("https://api.example/", content_voice, content_image, discreption, videoFragment.video_path, map, mHandler, -1003);
        } else {
            ToastUtil.show("无网络");
        }
    }

    //暂存订单
    private void CreateCache(int time_status, List<File> content_voice, List<File> content_image, List<File> discreption, String voiceTime, String picture_content, int timeFlag) {

        // Builds a placeholder RepairBill with repair_id "cache" and upload status text, then
        // stores its Gson JSON under UpdateRepairsCache.
        RepairBill bill = new RepairBill();
        bill.setPaid_time("");
        bill.setSort_class(sort_class);
        bill.setParent_class(parent_class);
        // time must be set before this runs; equals on a null time throws. The text "尽快" or "尽 快"
        // is stored as "尽快".
        if (time.equals("尽快") | time.equals("尽 快")) {
            bill.setServing_time("尽快");
        } else {
            bill.setServing_time(time);
        }
        bill.setRepair_id("cache");
        bill.setRepair_status("上传中");
        bill.setRepair_time(time);
        bill.setRepair_no("上传中");
        bill.setPay_type("");
        bill.setDescription(picture_content);
        bill.setPaid_fee("");
        bill.setRoom_id(room_id);
        bill.setIs_paid("N");
        bill.setCancel_reason("");
        // The voice field holds the list's toString form, and the duration is taken from
        // VoiceFragment.
        if (content_voice.size() > 0) {
            bill.setVoice(content_voice.toString());
            bill.setVoice_time(VoiceFragment.voiceTime);
        }
        List<String> mlist = new ArrayList<>();
        if (content_image != null && content_image.size() > 0) {
            for (int i = 0; i < content_image.size(); i++) {
                String path = content_image.get(i).toString();
                mlist.add(path);
            }
        }
        bill.setImages(mlist);
        // Only the first video file is kept; the thumbnail path comes from
        // videoFragment.video_path.
        if (discreption.size() > 0) {
            bill.setVideo(discreption.get(0).toString());
            bill.setVideo_img(videoFragment.video_path);
        } else {
            bill.setVideo("");
            bill.setVideo_img("");
        }
        // come_in_time holds the community id and come_out_time holds the property id.
        bill.setCome_in_time(community_id);
        bill.setCome_out_time(property_id);
        bill.setService_charge("");
        bill.setTotal_cost("");
        bill.setRepair_master_name("");
        bill.setFinished_time("");
        bill.setMaterial_fee("");
        bill.setOwner_cost("");
        try {
            // Reloads the first stored community for the display names. Only SQLException is
            // caught here.
            List<Community> communities = Cdao.getCalls();
            Community community = communities.get(0);
            String city_name = community.getCity_name();
            String room_address = community.getRoom_address();
            bill.setCity_name(city_name);
            bill.setOwner_name(SharedPreUtils.getString("nick_name", context));
            bill.setRoom_address(room_address);
            bill.setCommunity_name(community.getCommunity_name());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        String json = new Gson().toJson(bill);
        SharedPreUtils.putString("UpdateRepairsCache", json, context);
    }

    /**
     * 处理小区选择和扫描后的结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 101 is the community picker. The room_id extra is read first, but the stored
        // community's room_id replaces it below, so the DAO's first row decides all ids.
        if (requestCode == 101 && resultCode == RESULT_OK) {// 小区
            room_id = data.getStringExtra("room_id");
            try {
                Cdao = new CommunitDao(this);
                List<Community> mlist = Cdao.getCalls();
                Community community = mlist.get(0);
                property_id = community.getProperty_id();
                room_id = community.getRoom_id();
                community_id = community.getCommunity_id();
                mCity_name = community.getCity_name();
                mRoom_address = community.getRoom_address();
                // Only community mode shows this address; in location mode the looked-up address
                // stays in the field.
                if (parent_class.equals("1")) {
                    tvAddress.setText(mCity_name + mRoom_address);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if ((resultCode == RESULT_OK) && (requestCode == SCANNIN_GREQUEST_CODE)) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            Log.d("TAG==", result);
            if (result != null && !result.isEmpty()) {
                // 扫描出来的结果
                GetAddress(result);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the scanned code as location_no. The -133 branch only shows the server message when
     * state is not "1"; a success changes nothing on screen.
     */
    private void GetAddress(String code) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "repair", "QRC_location");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("location_no", code);
        Futil.xutils("https://api.example/", map, mHandler, -133);
    }

    /**
     * Created with the default constructor while the activity is built, so messages are handled on
     * the main thread. Each branch matches the what code passed with one request.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == -1003) {
                JSONObject js = (JSONObject) msg.obj;
                try {
                    // The integer state is turned into a string. 1 means success, 4 shows a
                    // try-later message, 0 shows return_data, and any other value is ignored.
                    String state = js.getInt("state") + "";
                    if (state.equals("1")) {
                        // Clears the shared fragment state so the next repair starts empty, then
                        // opens the bill list and closes this screen.
                        VoiceFragment.filevideo = null;//清空已提交的内容
                        videoFragment.videoFile = null;
                        writtenWordsFragment.images = null;
                        writtenWordsFragment.content = "";
                        dialog1.dismiss();
                        startActivity(new Intent(context, RepairsbillActivity1.class));
                        finish();
                    } else if (state.equals("4")) {
                        Futil.showErrorMessage(context, "稍后再试");
                    } else if (state.equals("0")) {
                        String string = js.getString("return_data");
                        Futil.showErrorMessage(context, string);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -10000) {
                JSONObject js = (JSONObject) msg.obj;
                try {
                    dialog1.dismiss();
                    String In = js.getInt("state") + "";
                    if (In.equals("1")) {
                        String return_data = js.getJSONObject("return_data").getString("save_token");
                        SharedPreUtils.putString("save_token", return_data, context);
                        time = tvTime.getText().toString();
                        File filevideo = VoiceFragment.filevideo;//留言
                        List<File> voiceFiles = new ArrayList<>();
                        if (null != filevideo) {
                            voiceFiles.add(filevideo);
                        }
                        //视频
                        File videoFile = videoFragment.videoFile;
                        List<File> videofile = new ArrayList<>();
                        if (null != videoFile) {
                            videofile.add(videoFile);
                        }
                        //图片
                        List<File> images = writtenWordsFragment.images;
                        String discreption = writtenWordsFragment.content;

                        if (voiceFiles.size() == 0 && videofile.size() == 0 && images == null && TextUtils.isEmpty(discreption)) {
                            ToastUtil.show("请选择你需要的报修类型！");
                            return;
                        }
                        String trim = tvAddress.getText().toString();
                        if (TextUtils.isEmpty(trim)) {
                            ToastUtil.show("请添加定位地址！");
                            return;
                        }
                        String mPhone1 = mPhone.getText().toString();
                        if (TextUtils.isEmpty(mPhone1) || !StringUtil.checkPhoneNum(mPhone1)) {
                            ToastUtil.show("请添加正确手机号！");
                            return;
                        }
                        String lianxiren = mLianXiRen.getText().toString();
                        if (TextUtils.isEmpty(lianxiren)) {
                            ToastUtil.show("请添加联系人！");
                            return;
                        }

                        // The time text picks the mode. For example, "尽快" posts with status 0; a
                        // picked time such as a booked slot posts with status 1 and is sent as
                        // serving_time.
                        if (time.equals("尽快") | time.equals("尽 快")) {
                            //时间 (服务)
                            xUtils1(lianxiren, mPhone1, trim, 0, voiceFiles, images, videofile, "", discreption, 0);
                        } else {
                            xUtils1(lianxiren, mPhone1, trim, 1, voiceFiles, images, videofile, "", discreption, 0);
                        }
                    } else {
                        // Any state other than 1 shows a message; the user can submit again.
                        Futil.showErrorMessage(context, "稍后再试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -133) {
                JSONObject js = (JSONObject) msg.obj;
                try {
                    String st = js.getString("state");
                    if (!st.equals("1")) {
                        String message = js.getString("return_data");
                        Futil.showErrorMessage(context, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -38) {
                // Dismissed first so the dialog closes for both success and error replies.
                dialog1.dismiss();
                JSONObject js = (JSONObject) msg.obj;
                try {
                    String state = js.getString("state");
                    if (state.equals("1")) {
                        // optJSONObject and optString avoid exceptions. A missing address becomes
                        // an empty string that still replaces the field and mAddress.
                        JSONObject return_data = js.optJSONObject("return_data");
                        if (return_data != null) {
                            mAddress = return_data.optString("address");
                            tvAddress.setText("" + mAddress);

                        }
                    } else {
                        String message = js.getString("return_data");
                        Futil.showErrorMessage(context, message);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Passed on to the base Handler after the branch runs, whatever the code.
            super.handleMessage(msg);
        }
    };
    /**
     * Scan request code, kept apart from the picker's 101 so onActivityResult can tell the two
     * replies apart.
     */
    private static final int SCANNIN_GREQUEST_CODE = 100;
}
