/*
 * Runs a feedback form screen. The user picks one of three feedback kinds, anonymous or real-name
 * mode, and one of four receiving departments, then attaches voice, text with images, or video
 * through three fragments in a ViewPager that cannot be swiped. Room and community ids come from
 * the first CommunitDao record and are reloaded when CellList returns. The next button checks the
 * form and asks Encrypt for a save token. The token reply (what -10000) checks the form again and
 * uploads through Futil.xutilsFiles, and the upload reply (what -1003) clears the fragments'
 * static attachment fields. The other two buttons fetch contact lists (what -226) into a bottom
 * dialog from which a number can be dialed; every network reply returns through mHandler, keyed by
 * msg.what.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sellenex.adapter.DialogRecycler;
import com.sellenex.adapter.ProductFragmentAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.Phone;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.my.district.CellList;
import com.sellenex.my.district.PraiseComplaints;
import com.sellenex.util.DialogOneTitle;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StringUtil;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.view.NoScrollViewPager;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen's state lives in four pieces: mTousu, sort_class, mIsniming and the fragments' static
 * attachment fields; onClick changes them, and both the next_button path and the token reply read
 * them.
 */
public class ParseActivity2 extends FragmentActivity implements View.OnClickListener {
    private NoScrollViewPager viewpager;
    private TextView line1, line2, line3;

    private Button nextButton;
    private ScrollView scrollViewRoot;
    private EditText mPhone;
    private EditText mLianXiRen;
    private ImageView ivVoice;
    private ImageView ivWrite;
    private ImageView ivVideo;
    /**
     * Holds this activity; it is passed to dialogs, intents and SharedPreUtils reads throughout.
     */
    private Activity context;
    /**
     * Progress dialog shown while a request runs; branches of mHandler dismiss it when replies
     * arrive.
     */
    private MyDialog dialog1;
    /**
     * These ids come from the stored Community record and are sent with both the contact-list
     * request and the feedback upload.
     */
    private String mCity_id;
    private String property_id;
    private String community_id;
    private TextView tvTime;
    private TextView tvAddress;
    private LinearLayout tellButton;
    private Button weixiuButton;
    /**
     * onActivityResult treats a RESULT_OK under this request code as a scan result and passes its
     * "result" extra to GetAddress.
     */
    private static final int SCANNIN_GREQUEST_CODE = 100;

    private ImageView mImageTousu;
    private ImageView mImageYiJian;
    private ImageView mImageBiaoYang;
    /**
     * Rebuilt in onCreate and again in onActivityResult each time the address is reloaded.
     */
    private CommunitDao Cdao;
    private String mRoom_address;
    private String mCity_name;
    /**
     * The -226 branch of mHandler refills mPhoneStrings and then calls notifyDataSetChanged on
     * this adapter before showing selectDialog.
     */
    private DialogRecycler mAdapter;
    private Dialog selectDialog;
    /**
     * True when tell_button started the contact request, so the reply reads tel_contacts; false
     * (weixiu_button) makes it read other_contacts instead.
     */
    private boolean mIsphone;
    private List<Phone> mPhoneStrings;
    private ImageView mImageNiming;
    private ImageView mImageBuniming;
    private View mNiMing;
    /**
     * True means anonymous: setNiMing hides the contact block, next_button skips the phone and
     * name checks, and the token reply puts placeholders in their place.
     */
    private boolean mIsniming;
    /**
     * "3" means no kind chosen yet, and next_button refuses it; the three images set "0", "1" or
     * "2", which xUtils1 turns into feedback[type].
     */
    private String mTousu = "3";
    private ImageView ivElectric;
    private TextView mTvElectric;
    private TextView mTvElectric1;
    private ImageView ivGas;
    private TextView mTvGas;
    private TextView mTvGas1;
    private ImageView ivLock;
    private TextView mTvLock;
    private TextView mTvLock1;
    private ImageView ivOther;
    private TextView mTvOther;
    private TextView mTvOther1;
    private String sort_class = "0";//报修位置，1-电，2-气，3-锁，4-其他, 0没选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: mPhoneStrings must exist before initDialog hands it to
        // DialogRecycler, and initView must find the views before addListener and initViewPager
        // use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairs1);
        context = this;
        mPhoneStrings = new ArrayList<>();
        dialog1 = DialogUtils.GetDialog(ParseActivity2.this);
        initView();
        addListener();
        initViewPager();
        initDialog();
        try {
            Cdao = new CommunitDao(this);
            // Only the first stored record is used; its ids go into later requests, and its city
            // name and room address form the address text.
            List<Community> calls = Cdao.getCalls();
            Community community = calls.get(0);
            property_id = community.getProperty_id();
            mCity_id = community.getCity_id();
            room_id = community.getRoom_id();
            community_id = community.getCommunity_id();
            mCity_name = community.getCity_name();
            mRoom_address = community.getRoom_address();
            // The address is the city name and room address joined with no separator; next_button
            // refuses an empty address text.
            tvAddress.setText(mCity_name + mRoom_address);

        } catch (SQLException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Set from the Community record and sent as feedback[room_id] in xUtils1.
     */
    private String room_id;
    /**
     * Kept as a field, but the submit path reads VoiceFragment's static fields rather than this
     * instance.
     */
    private VoiceFragment mVoice;

    /**
     * The order of the list fixes the page indices: voice at 0, written at 1, video at 2, matching
     * the setCurrentItem calls in onClick and the cases in setLine.
     */
    private void initViewPager() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = new ArrayList<>();
        mVoice = new VoiceFragment();
        writtenWordsFragment writeFragment = new writtenWordsFragment();
        videoFragment videoFragment = new videoFragment();
        fragments.add(mVoice);
        fragments.add(writeFragment);
        fragments.add(videoFragment);
        ProductFragmentAdapter adapter = new ProductFragmentAdapter(fragmentManager, fragments);
        viewpager.setAdapter(adapter);
    }

    /**
     * Registers this activity as the click handler; onClick tells the views apart by id, so any
     * new view must get a case there.
     */
    private void addListener() {
        mImageTousu.setOnClickListener(this);
        mImageYiJian.setOnClickListener(this);
        mImageBiaoYang.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        tellButton.setOnClickListener(this);
        weixiuButton.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        mImageNiming.setOnClickListener(this);
        mImageBuniming.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rr_video).setOnClickListener(this);
        findViewById(R.id.rr_write).setOnClickListener(this);
        findViewById(R.id.rr_voice).setOnClickListener(this);
        findViewById(R.id.tv_Repair).setOnClickListener(this);

        // Swiping is turned off, so pages change only through setCurrentItem; this listener keeps
        // the tab highlight in step with the page shown.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                setLine(arg0);
            }
        });
    }

    /**
     * Finds every view and sets the starting state: anonymous mode on, voice page highlighted, no
     * department chosen, and the feedback kind taken from the intent.
     */
    private void initView() {
        mNiMing = findViewById(R.id.ll_name);
        ivElectric = (ImageView) findViewById(R.id.iv_electric);
        mTvElectric = (TextView) findViewById(R.id.tv_electric);
        mTvElectric1 = (TextView) findViewById(R.id.tv_electric1);
        // The four department rows are registered here rather than in addListener; their clicks
        // set sort_class in onClick.
        findViewById(R.id.rr_electric).setOnClickListener(this);
        ivGas = (ImageView) findViewById(R.id.iv_gas);
        mTvGas = (TextView) findViewById(R.id.tv_gas);
        mTvGas1 = (TextView) findViewById(R.id.tv_gas1);
        findViewById(R.id.rr_gas).setOnClickListener(this);
        ivLock = (ImageView) findViewById(R.id.iv_Lock);
        mTvLock = (TextView) findViewById(R.id.tv_Lock);
        mTvLock1 = (TextView) findViewById(R.id.tv_Lock1);
        findViewById(R.id.rr_Lock).setOnClickListener(this);
        ivOther = (ImageView) findViewById(R.id.iv_other);
        mTvOther = (TextView) findViewById(R.id.tv_other);
        mTvOther1 = (TextView) findViewById(R.id.tv_other12);
        findViewById(R.id.rr_other).setOnClickListener(this);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        nextButton = (Button) findViewById(R.id.next_button);
        tellButton = (LinearLayout) findViewById(R.id.tell_button);
        weixiuButton = (Button) findViewById(R.id.weixiu_button);
        line1 = (TextView) findViewById(androidx.media.R.id.line1);
        line2 = (TextView) findViewById(R.id.line2);
        line3 = (TextView) findViewById(androidx.media.R.id.line3);
        ivVoice = (ImageView) findViewById(R.id.iv_voice);
        ivWrite = (ImageView) findViewById(R.id.iv_write);
        ivVideo = (ImageView) findViewById(R.id.iv_video);
        mImageTousu = (ImageView) findViewById(R.id.image_tousu);
        mImageYiJian = (ImageView) findViewById(R.id.image_left);
        mImageBiaoYang = (ImageView) findViewById(R.id.image_right);
        mImageNiming = (ImageView) findViewById(R.id.image_niming);
        mImageBuniming = (ImageView) findViewById(R.id.image_buniming);
        // Anonymous is the default, so setNiMing hides the contact block until the user picks
        // real-name mode.
        mIsniming = true;
        setNiMing();
        viewpager = (NoScrollViewPager) findViewById(R.id.viewpager);
        viewpager.setNoScroll(true);
        // setSort_class(0) falls into its default branch and clears all four department rows, and
        // sort_class "0" makes next_button demand a choice.
        setLine(0);
        setSort_class(0);
        sort_class = "0";
        // A non-empty "tousu" extra preselects a kind, for example "1" highlights image_left; a
        // missing or empty extra gives "3", so nothing is selected.
        String stringExtra = getIntent().getStringExtra("tousu");
        if (!TextUtils.isEmpty(stringExtra)) {
            mTousu = stringExtra;
        } else {
            mTousu = "3";
        }
        setTousu();
        scrollViewRoot = (ScrollView) findViewById(R.id.scroll_view_root);
        rrRoot = (RelativeLayout) findViewById(R.id.rr_root);
        // The written-content tab row; the rr_write click measures its position once to work out
        // scrollOffset.
        viewById = (RelativeLayout) findViewById(R.id.rr_write);
        mPhone = (EditText) findViewById(R.id.et_lianxidianhua);
        // Prefills phone and contact name from saved values, so in real-name mode the user often
        // only has to confirm them.
        String mobile_phone = SharedPreUtils.getString("mobile_phone", context);
        if (!TextUtils.isEmpty(mobile_phone)) {
            mPhone.setText(mobile_phone);
        }
        mLianXiRen = (EditText) findViewById(R.id.et_lianxiren);
        String user_name = SharedPreUtils.getString("true_name", context);
        if (!TextUtils.isEmpty(user_name)) {
            mLianXiRen.setText(user_name);
        }
    }

    /**
     * Colors the chosen tab's underline with meilin and the other two with backgroud_audit, and
     * marks only the matching icon selected; a value outside 0..2 changes nothing.
     */
    private void setLine(int arg0) {
        switch (arg0) {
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
        switch (v.getId()) {
            case R.id.rr_Lock:
                // Each department row stores its string code, which next_button checks and xUtils1
                // maps, and also calls setSort_class with the same number to update the visuals.
                sort_class = "3";
                setSort_class(3);
                break;
            case R.id.rr_gas:
                sort_class = "2";
                setSort_class(2);
                break;
            case R.id.rr_electric:
                sort_class = "1";
                setSort_class(1);
                break;
            case R.id.rr_other:
                sort_class = "4";
                setSort_class(4);
                break;
            // Kind "0" has no comment of its own here; xUtils1 maps it to feedback[type] "5".
            case R.id.image_tousu:
                mTousu = "0";
                setTousu();
                break;
            case R.id.image_left:
                //意见
                mTousu = "1";
                setTousu();
                break;
            case R.id.image_right:
                //表扬
                mTousu = "2";
                setTousu();
                break;
            case R.id.image_niming:
                //匿名
                mIsniming = true;
                setNiMing();
                break;
            case R.id.image_buniming:
                //实名
                mIsniming = false;
                setNiMing();
                break;
            case R.id.rr_voice:
                // 点击语音条导航
                viewpager.setCurrentItem(0);
                // Scrolls to the bottom so the voice page, which sits under the tabs, comes into
                // view.
                scrollViewRoot.fullScroll(ScrollView.FOCUS_DOWN);
                break;
            case R.id.rr_write:
                // The offset is measured on the first tap and kept for later taps; a result of
                // exactly 0 is measured again next time. Example: rr_write at window y 900, rrRoot
                // at 100, row height 120 and status bar 60 give 900 - 100 - 120 - 60 = 620.
                if (scrollOffset == 0) {
                    Rect frame = new Rect();
                    this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    int statusBarHeight = frame.top;
                    int[] location = new int[2];
                    viewById.getLocationInWindow(location);
                    int height = viewById.getHeight();
                    int[] location2 = new int[2];
                    rrRoot.getLocationInWindow(location2);
                    scrollOffset = location[1] - location2[1] - height - statusBarHeight;
                }
                // 点击文字条导航
                viewpager.setCurrentItem(1);
                scrollViewRoot.scrollTo(0, scrollOffset);
                break;
            case R.id.rr_video:
                viewpager.setCurrentItem(2);
                scrollViewRoot.fullScroll(ScrollView.FOCUS_DOWN);
                break;
            // Checks in a fixed order and stops at the first failure: kind, address, phone and
            // name (real-name mode only), department, then at least one attachment. Only then does
            // it request a token; the upload itself happens in the -10000 reply.
            case R.id.next_button:

                if (mTousu.equals("3")) {
                    ToastUtil.show("请选择投诉类型！");
                    return;
                }
                String address = tvAddress.getText().toString();
                if (TextUtils.isEmpty(address)) {
                    ToastUtil.show("请添加定位地址！");
                    return;
                }
                String phone = mPhone.getText().toString();
                if (!mIsniming) {
                    if (TextUtils.isEmpty(phone) || !StringUtil.checkPhoneNum(phone)) {
                        ToastUtil.show("请添加正确手机号！");
                        return;
                    }
                    String lianxiren = mLianXiRen.getText().toString();
                    if (TextUtils.isEmpty(lianxiren)) {
                        ToastUtil.show("请添加联系人！");
                        return;
                    }
                }
                if (sort_class.equals("0")) {
                    ToastUtil.show("请选择接受部门！");
                    return;
                }
                // The attachments live in static fields of the fragment classes, so they outlive
                // this activity; the -1003 reply clears them.
                File file = VoiceFragment.filevideo;
                List<File> files = new ArrayList<>();
                if (file != null) {
                    files.add(file);
                }
                File video = videoFragment.videoFile;
                List<File> videos = new ArrayList<>();
                if (video != null) {
                    videos.add(video);
                }
                List<File> image = writtenWordsFragment.images;
                String str = writtenWordsFragment.content;
                // The check passes if any one of these is present: a voice file, a video file, a
                // non-empty image list or non-empty text.
                if (files.size() == 0 && videos.size() == 0 && (image == null || image.size() == 0) && TextUtils.isEmpty(str)) {
                    ToastUtil.show("请选择你需要的报修内容！");
                    return;
                }

                // Requests a fresh save token for the member; the reply arrives in mHandler as
                // what -10000 and continues the submit there.
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);
                dialog1.show();
                break;
            case R.id.tv_address:
                // Request code 101 makes onActivityResult reload the Community record and the
                // address text when CellList returns RESULT_OK.
                startActivityForResult(new Intent(context, CellList.class).putExtra("flag", "1").putExtra("tag", 519),
                        101);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.weixiu_button:
                // Both contact buttons call xUtils; only mIsphone differs, and it chooses which
                // array the -226 reply reads.
                mIsphone = false;
                xUtils();
                break;
            case R.id.tell_button:
                mIsphone = true;
                xUtils();
                // Shows the progress dialog only when a network is present, which is also the only
                // case in which xUtils sends a request and a reply can dismiss it.
                if (Futil.isNetworkConnected()) {
                    dialog1.show();
                }
                break;
            case R.id.tv_Repair:
                startActivity(new Intent(context, PraiseComplaints.class));//我的投诉
                break;

            default:
                break;
        }
    }


    /**
     * 1-电，2-气，3-锁，4-其他, 0没选择
     *
     * @param type
     */
    private void setSort_class(int type) {
        // Covers 0 and any number other than 1 to 4 by clearing all twelve views. Cases 1 to 4
        // each select one row's icon and both of its texts and clear the rest.
        switch (type) {
            default:
                ivElectric.setSelected(false);
                ivGas.setSelected(false);
                ivLock.setSelected(false);
                ivOther.setSelected(false);
                mTvElectric.setSelected(false);
                mTvElectric1.setSelected(false);
                mTvGas.setSelected(false);
                mTvGas1.setSelected(false);
                mTvLock.setSelected(false);
                mTvLock1.setSelected(false);
                mTvOther.setSelected(false);
                mTvOther1.setSelected(false);
                break;
            case 1:
                ivElectric.setSelected(true);
                ivGas.setSelected(false);
                ivLock.setSelected(false);
                ivOther.setSelected(false);
                mTvElectric.setSelected(true);
                mTvElectric1.setSelected(true);
                mTvGas.setSelected(false);
                mTvGas1.setSelected(false);
                mTvLock.setSelected(false);
                mTvLock1.setSelected(false);
                mTvOther.setSelected(false);
                mTvOther1.setSelected(false);
                break;
            case 2:
                ivElectric.setSelected(false);
                ivGas.setSelected(true);
                ivLock.setSelected(false);
                ivOther.setSelected(false);
                mTvElectric.setSelected(false);
                mTvElectric1.setSelected(false);
                mTvGas.setSelected(true);
                mTvGas1.setSelected(true);
                mTvLock.setSelected(false);
                mTvLock1.setSelected(false);
                mTvOther.setSelected(false);
                mTvOther1.setSelected(false);
                break;
            case 3:
                ivElectric.setSelected(false);
                ivGas.setSelected(false);
                ivLock.setSelected(true);
                ivOther.setSelected(false);
                mTvElectric.setSelected(false);
                mTvElectric1.setSelected(false);
                mTvGas.setSelected(false);
                mTvGas1.setSelected(false);
                mTvLock.setSelected(true);
                mTvLock1.setSelected(true);
                mTvOther.setSelected(false);
                mTvOther1.setSelected(false);
                break;
            case 4:
                ivElectric.setSelected(false);
                ivGas.setSelected(false);
                ivLock.setSelected(false);
                ivOther.setSelected(true);
                mTvElectric.setSelected(false);
                mTvElectric1.setSelected(false);
                mTvGas.setSelected(false);
                mTvGas1.setSelected(false);
                mTvLock.setSelected(false);
                mTvLock1.setSelected(false);
                mTvOther.setSelected(true);
                mTvOther1.setSelected(true);
                break;
        }
    }

    /**
     * The selected kind gets icon_2x37 and the other two get icon_2x37press; "3" shows all three
     * unselected, and any other value leaves the images as they are.
     */
    private void setTousu() {
        switch (mTousu) {
            case "0":
                mImageTousu.setImageResource(R.drawable.icon_2x37);
                mImageYiJian.setImageResource(R.drawable.icon_2x37press);
                mImageBiaoYang.setImageResource(R.drawable.icon_2x37press);
                break;
            case "1":
                mImageTousu.setImageResource(R.drawable.icon_2x37press);
                mImageYiJian.setImageResource(R.drawable.icon_2x37);
                mImageBiaoYang.setImageResource(R.drawable.icon_2x37press);
                break;
            case "2":
                mImageTousu.setImageResource(R.drawable.icon_2x37press);
                mImageYiJian.setImageResource(R.drawable.icon_2x37press);
                mImageBiaoYang.setImageResource(R.drawable.icon_2x37);
                break;
            case "3":
                mImageTousu.setImageResource(R.drawable.icon_2x37press);
                mImageYiJian.setImageResource(R.drawable.icon_2x37press);
                mImageBiaoYang.setImageResource(R.drawable.icon_2x37press);
                break;
            default:
                break;
        }
    }

    /**
     * Anonymous mode hides the ll_name contact block and shows image_niming as selected; real-name
     * mode shows the block and selects image_buniming.
     */
    private void setNiMing() {
        if (mIsniming) {
            mNiMing.setVisibility(View.GONE);
            mImageNiming.setImageResource(R.drawable.icon_2x37);
            mImageBuniming.setImageResource(R.drawable.icon_2x37press);
        } else {
            mNiMing.setVisibility(View.VISIBLE);
            mImageNiming.setImageResource(R.drawable.icon_2x37press);
            mImageBuniming.setImageResource(R.drawable.icon_2x37);
        }
    }

    /**
     * Every request in this class posts its reply here with its own what code: -1003 is the
     * upload, -10000 the save token, -133 the scan lookup and -226 the contact lists. msg.obj is
     * always cast to JSONObject.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Upload reply. State 1 clears the attachments, opens PraiseComplaints and closes this
            // screen; state 4 requests a new token, which runs the submit chain again through
            // -10000; state 0 clears the attachments and shows a failure message.
            if (msg.what == -1003) {
                JSONObject jsonobj = (JSONObject) msg.obj;

                try {
                    // getInt throws JSONException when "state" is missing or not a number, which
                    // the catch below only logs; the int becomes a string, so the comparisons use
                    // "1", "4" and "0".
                    String state = jsonobj.getInt("state") + "";
                    if (state.equals("1")) {
                        // The static fields must be cleared, or the next time the fragments open
                        // they would still hold this submission's files and text.
                        VoiceFragment.filevideo = null;
                        videoFragment.videoFile = null;
                        writtenWordsFragment.images = null;
                        writtenWordsFragment.content = "";
                        dialog1.dismiss();
                        startActivity(new Intent(context, PraiseComplaints.class));//我的投诉
                        finish();
                    } else if (state.equals("4")) {
                        String member_id = SharedPreUtils.getString("member_id", "", context);
                        Encrypt.GetSaveToken(member_id, mHandler, -10000);
                    } else if (state.equals("0")) {
                        VoiceFragment.filevideo = null;
                        videoFragment.videoFile = null;
                        writtenWordsFragment.images = null;
                        writtenWordsFragment.content = "";
                        Futil.showErrorMessage(context, "报修失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -10000) {
                JSONObject jsonobj = (JSONObject) msg.obj;
                try {
                    // The progress dialog is dismissed before any check, so every return below
                    // leaves it closed.
                    dialog1.dismiss();
                    String state = jsonobj.getInt("state") + "";
                    // Any state other than "1" shows an error and stops.
                    if (state.equals("1")) {
                        JSONObject returndata = jsonobj.getJSONObject("return_data");
                        // The token must be saved before xUtils1 runs, because xUtils1 reads
                        // save_token back from SharedPreUtils and would ask for yet another token
                        // if it were empty.
                        SharedPreUtils.putString("save_token", returndata.getString("save_token"), context);

                        File file = VoiceFragment.filevideo;
                        List<File> files = new ArrayList<>();
                        if (file != null) {
                            files.add(file);
                        }
                        File video = videoFragment.videoFile;
                        List<File> videos = new ArrayList<>();
                        if (video != null) {
                            videos.add(video);
                        }
                        List<File> image = writtenWordsFragment.images;
                        String str = writtenWordsFragment.content;
                        // Stops only when there is no voice file, no video file, no image list at
                        // all and no text.
                        if (file == null && video == null && image == null && TextUtils.isEmpty(str)) {
                            ToastUtil.show("请选择你需要的报修类型！");
                            return;
                        }
                        String address = tvAddress.getText().toString();
                        if (TextUtils.isEmpty(address)) {
                            ToastUtil.show("请添加定位地址！");
                            return;
                        }
                        String phone = mPhone.getText().toString();
                        // In anonymous mode a missing or invalid phone becomes "000" and an empty
                        // name becomes the fixed anonymous label. Example: anonymous with an empty
                        // phone sends the contact as address-name-000.
                        if (TextUtils.isEmpty(phone) || !StringUtil.checkPhoneNum(phone)) {
                            if (!mIsniming) {
                                ToastUtil.show("请添加正确手机号！");
                                return;
                            } else {
                                phone = "000";
                            }
                        }
                        String lianxiren = mLianXiRen.getText().toString();
                        if (TextUtils.isEmpty(lianxiren)) {
                            if (!mIsniming) {
                                ToastUtil.show("请添加联系人！");
                                return;
                            } else {
                                lianxiren = "匿名";
                            }
                        }
                        // The voice and video lists each hold at most one file, built from the
                        // static fields just as next_button builds them.
                        xUtils1(lianxiren, phone, address, files, image, videos, "", str, 0);
                    } else {
                        Futil.showErrorMessage(context, "报修失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -133) {
                JSONObject jsonobj = (JSONObject) msg.obj;

                try {

                    String state = jsonobj.getString("state");
                    if (state.equals("1")) {

                    } else {
                        Futil.showErrorMessage(context, jsonobj.getString("return_data"));
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }

            } else if (msg.what == -226) {
                // Contact-list reply. On state "1" it rebuilds mPhoneStrings from one array, with
                // complaint_agency as the name and complaint_call as the number; optString gives
                // "" when a key is missing.
                dialog1.dismiss();
                JSONObject object = (JSONObject) msg.obj;
                String state = object.optString("state");
                if (state.equals("1")) {
                    mPhoneStrings.clear();
                    JSONObject return_data = object.optJSONObject("return_data");
                    if (return_data != null) {
                        JSONArray tel_contacts = return_data.optJSONArray("tel_contacts");
                        // Each array is read only for the button that asked for it: tel_contacts
                        // for tell_button, other_contacts for weixiu_button.
                        if (tel_contacts != null && mIsphone) {
                            for (int i = 0; i < tel_contacts.length(); i++) {
                                JSONObject jsonObject = tel_contacts.optJSONObject(i);
                                String complaint_call = jsonObject.optString("complaint_call");
                                String complaint_agency = jsonObject.optString("complaint_agency");
                                Phone p = new Phone();
                                p.setName(complaint_agency);
                                p.setPhone(complaint_call);
                                mPhoneStrings.add(p);
                            }
                        }
                        JSONArray other_contacts = return_data.optJSONArray("other_contacts");
                        if (other_contacts != null && !mIsphone) {
                            for (int i = 0; i < other_contacts.length(); i++) {
                                JSONObject jsonObject = other_contacts.optJSONObject(i);
                                String complaint_call = jsonObject.optString("complaint_call");
                                String complaint_agency = jsonObject.optString("complaint_agency");
                                Phone p = new Phone();
                                p.setName(complaint_agency);
                                p.setPhone(complaint_call);
                                mPhoneStrings.add(p);
                            }
                        }
                        // The adapter is notified before the dialog is shown, so the list displays
                        // the entries just loaded; an empty result shows a toast instead.
                        mAdapter.notifyDataSetChanged();
                        if (mPhoneStrings.size() > 0) {
                            selectDialog.show();
                        } else {
                            ToastUtil.show("暂未添加");
                        }
                    }
                }
            }
        }
    };
    private RelativeLayout rrRoot;
    RelativeLayout viewById;
    /**
     * Measured on the first rr_write tap and reused afterwards.
     */
    private int scrollOffset = 0;
    /**
     * Created on the first number tap and reused for every later one.
     */
    private DialogOneTitle oneTitle;
    // 当前选中要拨打的电话
    private Phone mSelectedPhone;

    /**
     * Sends the feedback_home request with member, session and community ids; the reply arrives as
     * what -226. Without a network it shows a toast and no reply follows.
     */
    public void xUtils() {
        if (Futil.isNetworkConnected()) {

            HashMap<String, String> map = new HashMap<>();

            Encrypt.setMap(map, "ml_api", "feedback", "feedback_home");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("city_id", mCity_id);
            map.put("property_id", property_id);
            map.put("community_id", community_id);


            Futil.xutils("https://v4.api.example/", map, mHandler, -226);

        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * With no saved token it only requests one, and the -10000 reply calls this method again.
     * Otherwise it builds the submit_feedback request and uploads the files, and the reply arrives
     * as what -1003.
     */
    public void xUtils1(String lianxiren, String phone, String address, List<File> files, List<File> images, List<File> videos, String video_path, String content, int i) {
        if (Futil.isNetworkConnected()) {
            if (TextUtils.isEmpty(SharedPreUtils.getString("save_token", "", context))) {
                String member_id = SharedPreUtils.getString("member_id", "", context);
                Encrypt.GetSaveToken(member_id, mHandler, -10000);
            } else {
                HashMap<String, String> map = new HashMap<>();
                Encrypt.setMap(map, "ml_api", "feedback", "submit_feedback");
                map.put("user_id", SharedPreUtils.getString("member_id", "", context));
                map.put("session_key", SharedPreUtils.getString("session_key", "", context));
                map.put("save_token", SharedPreUtils.getString("save_token", "", context));
                // Kind "3" adds no feedback[type]; next_button refuses "3" before the submit chain
                // starts.
                switch (mTousu) {
                    case "0":
                        map.put("feedback[type]", "5");
                        break;
                    case "1":
                        map.put("feedback[type]", "7");
                        break;
                    case "2":
                        map.put("feedback[type]", "4");
                        break;
                }

                map.put("feedback[property_id]", property_id);
                map.put("feedback[community_id]", community_id);
                map.put("feedback[room_id]", room_id);

                // Packs address, contact name and phone into one field joined with "-".
                map.put("feedback[contact]", address + "-" + lianxiren + "-" + phone);//联系地址-联系人-联系方式
                map.put("feedback[is_anonymous]", mIsniming ? "Y" : "N");
                // sort_class "0" adds no receiving_department; next_button refuses "0".
                switch (sort_class) {
                    case "1":
                        map.put("feedback[receiving_department]", "PR");
                        break;
                    case "2":
                        map.put("feedback[receiving_department]", "PO");
                        break;
                    case "3":
                        map.put("feedback[receiving_department]", "RE");
                        break;
                    case "4":
                        map.put("feedback[receiving_department]", "OT");
                        break;
                }
                // The voice length is sent only when a voice file exists, and it is read from
                // VoiceFragment's static field.
                if (files.size() > 0) {
                    //语音时长
                    map.put("voice_time[0]", VoiceFragment.voiceTime);
                }
                // Content comes from the text if there is any, otherwise from a fixed label for
                // video, then for voice. Images alone, with no text, voice or video, reach the
                // last branch and stop with a toast.
                if (!TextUtils.isEmpty(content)) {
                    map.put("feedback[content]", content);
                } else if (videos != null && videos.size() > 0) {
                    map.put("feedback[content]", "视频");
                } else if (files != null && files.size() > 0) {
                    map.put("feedback[content]", "语音");
                } else {
                    ToastUtil.show("请填写报修内容");
                    dialog1.dismiss();
                    return;
                }
                map.toString();
                // The video path sent is videoFragment's static field, and the reply code -1003
                // sends the result to the upload branch of mHandler.
                Futil.xutilsFiles("https://v4.api.example/", files, images, videos, videoFragment.video_path, map, mHandler, -1003);
            }
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Builds a full-width dialog at the bottom of the screen whose list shows mPhoneStrings;
     * tapping an entry leads to a confirm dialog that dials the number.
     */
    private void initDialog() {
        // 创建Dialog并设置样式主题
        selectDialog = new Dialog(context, R.style.pn_dialog);
        selectDialog.setContentView(R.layout.phone_layout);
        selectDialog.setCancelable(true);

        Window win = selectDialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
        RecyclerView rl = (RecyclerView) selectDialog.findViewById(R.id.rl);
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        manager.setAutoMeasureEnabled(true);
        rl.setLayoutManager(manager);
        mAdapter = new DialogRecycler(context, mPhoneStrings);
        mAdapter.setOnclick(new DialogRecycler.Onclick() {
            @Override
            public void click(int position) {
                selectDialog.dismiss();
                // Checks the position against the list's current size, since the -226 reply can
                // refill the list between showing it and a tap.
                if (mPhoneStrings.size() > position) {
                    final Phone phone = mPhoneStrings.get(position);
                    if (oneTitle == null) {
                        // oneTitle and its listener are created once, so confirm() reads
                        // mSelectedPhone rather than the captured phone; this way the reused
                        // dialog dials the latest choice.
                        oneTitle = new DialogOneTitle(context, "是否拨打" + phone.getPhone(), "取消", "确定");
                        oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                            @Override
                            public void confirm() {
                                oneTitle.dismiss();
                                try {
                                    Intent intent = new Intent();
                                    // ACTION_DIAL opens the dialer with the number filled in; a
                                    // SecurityException shows DialogPermission, which is created
                                    // once and reused.
                                    intent.setAction("android.intent.action.DIAL");
                                    intent.setData(Uri.parse("tel:" + mSelectedPhone.getPhone()));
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
                    // Set before the dialog is shown, so the shared confirm listener dials this
                    // entry.
                    mSelectedPhone = phone;
                    oneTitle.setTitle("是否拨打" + phone.getName() + ":" + phone.getPhone());
                    oneTitle.showDialog2();
                }
            }
        });
        rl.setAdapter(mAdapter);

        selectDialog.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
            }
        });
    }

    private DialogPermission dialogPermission;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The room_id extra is read first, but the Community record read next overwrites it, so
        // the stored record decides every id and the address text.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            room_id = data.getStringExtra("room_id");
            try {
                Cdao = new CommunitDao(this);
                List<Community> calls = Cdao.getCalls();
                Community community = calls.get(0);
                property_id = community.getProperty_id();
                mCity_id = community.getCity_id();
                room_id = community.getRoom_id();
                community_id = community.getCommunity_id();
                mCity_name = community.getCity_name();
                mRoom_address = community.getRoom_address();
                tvAddress.setText(mCity_name + mRoom_address);

            } catch (SQLException e1) {
                e1.printStackTrace();
            }
        } else if (resultCode == Activity.RESULT_OK && SCANNIN_GREQUEST_CODE == requestCode) {

            //处理扫描结果
            Bundle bundle = data.getExtras();
            String result = bundle.getString("result");
            Log.d("TAG==", result);
            if (result != null && !result.isEmpty()) {
                GetAddress(result);
            }
        }
        // Called after this method's own handling, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
    }


    //扫一扫获取地址
    private void GetAddress(String mAddress) {
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "repair", "QRC_location");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("location_no", mAddress);
        Futil.xutils("https://v4.api.example/", map, mHandler, -133);
    }
}
