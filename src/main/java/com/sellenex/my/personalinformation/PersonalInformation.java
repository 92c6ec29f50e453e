/*
 * Shows the user's profile, loads it from the server and sends edits back. The profile is
 * requested on create and comes back as -197. The save button, the sex toggles, a picked date and
 * a finished avatar upload each call xutils(), which posts the profile and expects -39. Every
 * request is given the same Handler, which picks the reply by msg.what, and a shared loading
 * dialog is shown while requests run. Saving needs a stored save token; when it is missing or
 * rejected, a token request (-10000) stores a new one and runs the save again. Avatars come from
 * the gallery picker or the camera and are previewed, then uploaded (-40), and the returned paths
 * are saved with the rest of the profile.
 */
package com.sellenex.my.personalinformation;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.sellenex.bean.Address_Dao;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Address;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.datepicker.DateTimePickDialogUtil2;
import com.sellenex.discovery.shopping.ReceivingAddress;
import com.sellenex.meilin.R;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.ImageLoader3;
import com.sellenex.util.ImageUtils;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.CircleImageView;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.LoadPicture;
import com.sellenex.view.MyDialog;
import com.sellenex.alnera.httptools.LoadNetImageView;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;

/**
 * Extends TakePhotoActivity so camera results come back through takeSuccess, takeFail and
 * takeCancel, and handles the clicks of every row registered in initListerner.
 */
public class PersonalInformation extends TakePhotoActivity implements View.OnClickListener {
    private RelativeLayout mPhone, date1, photo;
    private CircleImageView imag;
    private ImageView back;
    private TextView mMCode, mTv_phone, mIdCard, date2, baocun, quxiao;
    private TextView tv_name;
    private TextView tv_nan;
    private TextView tv_nv;
    private TextView tv_nick;
    private RelativeLayout name, nick;
    private RelativeLayout qian;
    private RelativeLayout chengshi;
    private RelativeLayout xiaoqu;
    private RelativeLayout dizhi;
    private RelativeLayout wodeerweima;
    TextView address, tvcity, tvvillage, qianming;
    /**
     * Start date for the date picker: today's date in yyyy-MM-dd from init(), replaced by the
     * stored birthday when the profile has one.
     */
    private String initEndDateTime;
    /**
     * Sex value sent on save; the toggles set it to "男" or "女", and before that it holds what the
     * profile reply gave.
     */
    String sexs;
    Context context;
    private MyDialog dialog;
    /**
     * Snapshots of the editable values; each save path copies them from the views just before
     * calling xutils(), so the request carries what is on screen. Only the save button assigns
     * city_id and community_id.
     */
    String city_id, community_id, true_name, nick_name, signature, birthday;
    Address_Dao Adao;
    private LinearLayout sex;
    private CommunitDao mCommunitDao;
    /**
     * Set by getAddress() when another screen left a temporary city or village choice, so the save
     * button reads the temporary ids instead of the saved ones; nothing in this class sets it back
     * to false.
     */
    boolean flag;
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Receives the replies of every request made here: msg.what identifies the request and msg.obj
     * holds the JSON reply.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // -10000 is the save-token reply, requested by xutils() when no token is stored or by
            // a -39 reply with state 4.
            if (msg.what == -10000) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    if (object.getString("state").equals("1")) {
                        JSONObject jsonObject = object.getJSONObject("return_data");
                        // The token is stored before xutils() runs again, because xutils() fetches
                        // a token instead of saving whenever the stored one is empty. Any other
                        // state closes the dialog and shows the server message.
                        SharedPreUtils.putString("save_token", jsonObject.getString("save_token"), context);
                        xutils();
                    } else {
                        dialog.dismiss();
                        ToastUtil.show(object.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -197) {
                dialog.dismiss();
                JSONObject object = (JSONObject) msg.obj;
                // A null result skips init(), leaving the layout text in place and mMyUserBean
                // null, which the name and QR code clicks check for.
                mMyUserBean = MyUserBean.objectFromData(object.toString());
                if (mMyUserBean != null) {
                    init();
                }
            } else if (msg.what == -39) {
                JSONObject json = (JSONObject) msg.obj;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    String state = json.getString("state");
                    if (state.equals("1")) {
                        ToastUtil.show(json.getString("return_data"));
                    } else if (state.equals("4")) {
                        // State 4 means the token was not accepted: a fresh one is requested, and
                        // its -10000 reply stores it and calls xutils() again with the same field
                        // values.
                        Futil.getSave_Token(handler, PersonalInformation.this.context);
                    }else {
                        ToastUtil.show("保存失败,请稍后重试...");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -40) {
                JSONObject json = (JSONObject) msg.obj;
                try {
                    String sta = json.getString("state");
                    if (sta.equals("1")) {
                        JSONObject jsonObject = json.getJSONObject("return_data");
                        // The icon path becomes avatar and the full-size path becomes big_avatar;
                        // xutils() sends them only when both are non-empty.
                        avatar = jsonObject.getString("save_fileurl_ico");
                        big_avatar = jsonObject.getString("save_fileurl");
                        showAvatar = jsonObject.optString("show_img_small");
                        SharedPreUtils.putString("avatar", showAvatar, context);
                        if (!TextUtils.isEmpty(SharedPreUtils.getString("chat_account", context)) && !TextUtils.isEmpty(showAvatar)) {
                            Uri avatarUri = Uri.parse(showAvatar);
                        }
                        SharedPreUtils.putString("big_avatar", showBigAvatar, context);
                        showBigAvatar = jsonObject.optString("show_img_big");
                        // Reading the views again lets this save carry the new avatar paths
                        // together with everything else on screen. city_id and community_id are
                        // not refreshed here.
                        birthday = date2.getText().toString();
                        true_name = tv_name.getText().toString();
                        nick_name = tv_nick.getText().toString();
                        signature = qianming.getText().toString();
                        xutils();
                    } else {
                        dialog.dismiss();
                        ToastUtil.show("请重新选择图片");
                    }
                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            } else if (msg.what == DateTimePickDialogUtil2.MSG_DATE_SET) {
                birthday = date2.getText().toString();
                true_name = tv_name.getText().toString();
                nick_name = tv_nick.getText().toString();
                signature = qianming.getText().toString();
                xutils();
            }
        }
    };


    private String showAvatar;
    private String showBigAvatar;

    /**
     * Fills the screen from the -197 reply and sets the avatar paths later sent on save. Empty
     * values are skipped, so the layout text stays, except the ID card row, which shows "---".
     */
    private void init() {
        initEndDateTime = sf.format(new Date(System.currentTimeMillis()));
        MyUserBean.ReturnDataBean bean = mMyUserBean.getReturn_data();
        MyUserBean.ReturnDataBean.UserInfoBean userInfo = bean.getUser_info();
        String mobile_phone = userInfo.getMobile_phone();
        if (!TextUtils.isEmpty(mobile_phone)) {
            mTv_phone.setText(mobile_phone);
        }
        if (!TextUtils.isEmpty(userInfo.getMeilin_code())) {
            mMCode.setText(userInfo.getMeilin_code());
        }
        if (!TextUtils.isEmpty(userInfo.getTrue_name())) {
            tv_name.setText(userInfo.getTrue_name());
        }
        if (!TextUtils.isEmpty(userInfo.getNick_name())) {
            nick_name = userInfo.getNick_name();
            tv_nick.setText(nick_name);
        }
        if (!TextUtils.isEmpty(userInfo.getIdcard())) {
            String idcard = userInfo.getIdcard();
            // Mask everything between the first 3 and the last 4 characters
            if (idcard.length() > 4) {
                int size = idcard.length() - 4;
                // Example: an 18-character value gives size 14, so substring(3, 14) covers 11
                // characters and 11 asterisks take their place. Values of 7 or fewer characters
                // are shown unmasked, because size is then 3 or less.
                if (size > 3 && idcard.length() > 3) {
                    String substring = idcard.substring(3, size);
                    String s = "";
                    for (int i = 0; i < substring.length(); i++) {
                        s += "*";
                    }
                    idcard = idcard.replace(substring, s);
                }
            }
            mIdCard.setText(idcard);
        } else {
            mIdCard.setText("---");
        }
        // City and community names come from stored preferences, not from the profile reply.
        if (!TextUtils.isEmpty(SharedPreUtils.getString("city_name", "", context))) {
            tvcity.setText(SharedPreUtils.getString("city_name", "", context));
        }
        if (!TextUtils.isEmpty(SharedPreUtils.getString("community_name", "", context))) {
            tvvillage.setText(SharedPreUtils.getString("community_name", "", context));
        }
        if (!TextUtils.isEmpty(userInfo.getBirthday())) {
            date2.setText(userInfo.getBirthday() + "");
            initEndDateTime = userInfo.getBirthday();
        }
        if (!TextUtils.isEmpty(userInfo.getSignature())) {
            qianming.setText(userInfo.getSignature());
        }
        sexs = userInfo.getSex();
        // Only "男" selects the male toggle; any other value, an empty one included, highlights the
        // female toggle.
        if (sexs.equals("男")) {
            tv_nan.setBackgroundColor(getResources().getColor(R.color.meilin));
            tv_nv.setBackgroundColor(getResources().getColor(R.color.white));
            tv_nan.setTextColor(getResources().getColor(R.color.white));
            tv_nv.setTextColor(getResources().getColor(R.color.black));
        } else {
            tv_nv.setBackgroundColor(getResources().getColor(R.color.meilin));
            tv_nan.setBackgroundColor(getResources().getColor(R.color.white));
            tv_nan.setTextColor(getResources().getColor(R.color.black));
            tv_nv.setTextColor(getResources().getColor(R.color.white));
        }
        String avatarUrl = userInfo.getAvatar();
        String[] split = avatarUrl.split("//");
        if (split.length >= 3) {
            avatar = "/" + split[2];
        }
        String avatar_big = userInfo.getAvatar_big();
        String[] split1 = avatar_big.split("//");
        if (split1.length >= 3) {
            big_avatar = "/" + split1[2];
        }
    }

    private Dialog selectDialog;
    private MyUserBean mMyUserBean;

    /**
     * Runs on each resume, so choices made in ReceivingAddress and City show when the user comes
     * back. The first stored address supplies the detail text, and the temporary city and village
     * keys override the names and set flag.
     */
    public void getAddress() {
        Adao = new Address_Dao(this);
        try {
            if (Adao.getCall().size() > 0) {
                List<Address> call = Adao.getCall();
                Address address1 = call.get(0);
                if (!TextUtils.isEmpty(address1.getDetailed())) {
                    String dizhi = call.get(0).getDetailed();
                    address.setText(dizhi);
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(SharedPreUtils.getString("cityNmamw1", "", context))) {
            tvcity.setText(SharedPreUtils.getString("cityNmamw1", "", context));
            flag = true;


        }
        if (!TextUtils.isEmpty(SharedPreUtils.getString("VillageName1", "", context))) {
            tvvillage.setText(SharedPreUtils.getString("VillageName1", "", context));
            flag = true;
        }
    }

    /**
     * Requests the profile, including the QR code URL, with the member id and session key from
     * preferences. Without a network connection it only shows a toast and dismisses the loading
     * dialog.
     */
    public void xutils10() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map10 = new HashMap<>();
            Encrypt.setMap(map10, "ml_api", "user", "myqrcode");
            map10.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map10.put("session_key", SharedPreUtils.getString("session_key", "", context));
            Log.d("qing", map10.keySet().toString());
            Futil.xutils("https://v4.api-host.example/", map10, handler, -197);
        } else {
            ToastUtil.show("无网络");
            dialog.dismiss();
        }
    }

    /**
     * True until a new avatar is picked or shot. While true, onResume reloads the avatar from
     * preferences; once false it stops, so the local preview is not replaced.
     */
    boolean isImage = true;

    @Override
    protected void onResume() {
        getAddress();
        String my_phone = SharedPreUtils.getString("mobile_phone", context);
        if (!TextUtils.isEmpty(my_phone)) {
            mTv_phone.setText(my_phone);
        }
        if (isImage) {
            // The image address is built from a base URL and the avatar path kept in preferences.
            // mOptions2 shows the placeholder while loading and on failure.
            ImageUtils.setImages(SharedPreUtils.getString(Command.app_avatar_url, "", context),
                    SharedPreUtils.getString("avatar", "", PersonalInformation.this), imag, 1,
                    R.drawable.dl1x_101, mOptions2);
        }
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_personal_information);
        context = this;
        dialog = DialogUtils.GetDialog(this);
        // The TakePhoto instance comes from TakePhotoActivity and reports through the take
        // callbacks overridden below.
        mTakePhoto = getTakePhoto();
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);
        mOptions = builder.create();


        // Camera shots are compressed to at most 300 KB and 1000 pixels, without keeping the raw
        // file.
        mConfig = new CompressConfig.Builder()
                .setMaxSize(300 * 1024)
                .setMaxPixel(1000)
                .enableReserveRaw(false)
                .create();
        // Gallery picker settings: one image, no camera tile, cropped 1:1 to 400 by 400. The
        // chosen path returns to onActivityResult under request code 104.
        mConfig1 = new ImgSelConfig.Builder(context, new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                LoadPicture.GlideCache(context, path, imageView);
            }
        })
                .rememberSelected(true)
                .statusBarColor(getResources().getColor(R.color.meilin))
                .backResId(R.drawable.ios1x09)
                .title("图片")
                .titleColor(Color.WHITE)
                .btnTextColor(0xffffffff)
                .needCamera(false)
                .maxNum(1)
                .multiSelect(false)
                .titleBgColor(getResources().getColor(R.color.meilin))
                .cropSize(1, 1, 400, 400)
                .needCrop(true)
                .build();
        // The camera crop is square (400 to 400) and uses an external cropper instead of
        // TakePhoto's own.
        CropOptions.Builder builder2 = new CropOptions.Builder();
        builder2.setAspectX(400).setAspectY(400);
        builder2.setWithOwnCrop(false);
        mCropOptions = builder2.create();

        // RGB_565 uses half the memory per pixel of ARGB_8888. GIFs are skipped and the memory
        // cache is used.
        mOptions2 = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565).setUseMemCache(true).setIgnoreGif(true)
                .build();

        // Views are bound before the listeners are set and before the profile request, whose reply
        // writes into them.
        initView();
        initListerner();
        xutils10();
        dialog.show();
        mCommunitDao = CommunitDao.getInstance(context);
    }

    /**
     * file caches the camera target path from getTempCameraFile().
     */
    File file = null, files = null;
    private ImageOptions mOptions2;
    private TakePhoto mTakePhoto;
    private CropOptions mCropOptions;
    private CompressConfig mConfig;
    private TakePhotoOptions mOptions;
    private ImgSelConfig mConfig1;
    private AlertDialog mAlertDialog;
    private DialogPermission dialogPermission;

    /**
     * Binds the views and shows the last stored avatar before the profile reply arrives; the same
     * string seeds showAvatar.
     */
    private void initView() {
        mPhone = (RelativeLayout) findViewById(R.id.my_phone);
        mTv_phone = (TextView) findViewById(R.id.phone);
        mMCode = (TextView) findViewById(R.id.meilincode);
        back = (ImageView) findViewById(R.id.back);
        dizhi = (RelativeLayout) findViewById(R.id.dizhi);
        wodeerweima = (RelativeLayout) findViewById(R.id.wodeerweima);
        name = (RelativeLayout) findViewById(R.id.name);
        qian = (RelativeLayout) findViewById(R.id.qian);
        chengshi = (RelativeLayout) findViewById(R.id.chengshi);
        xiaoqu = (RelativeLayout) findViewById(R.id.xiaoqu);
        photo = (RelativeLayout) findViewById(R.id.photo);
        tv_nan = (TextView) findViewById(R.id.tv_nan);
        tv_nv = (TextView) findViewById(R.id.tv_nv);
        date1 = (RelativeLayout) findViewById(R.id.date1);
        date2 = (TextView) findViewById(R.id.date2);
        tv_name = (TextView) findViewById(R.id.tv_name);
        baocun = (TextView) findViewById(R.id.baocun);
        imag = (CircleImageView) findViewById(R.id.imag);
        address = (TextView) findViewById(R.id.address);
        tvcity = (TextView) findViewById(R.id.city);
        tvvillage = (TextView) findViewById(R.id.village);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        mIdCard = (TextView) findViewById(R.id.meilinidcard);
        getResources();
        String url = SharedPreUtils.getString("avatar", "", this);
        Uri imgUri = Uri.parse(url);
        showAvatar = url;
        imag.setImageURI(imgUri);
        qianming = (TextView) findViewById(R.id.qianming);
    }

    /**
     * The nick row is looked up here instead of in initView, so this must run before that row can
     * be clicked.
     */
    private void initListerner() {
        mPhone.setOnClickListener(this);
        back.setOnClickListener(this);
        dizhi.setOnClickListener(this);
        wodeerweima.setOnClickListener(this);
        name.setOnClickListener(this);
        qian.setOnClickListener(this);
        chengshi.setOnClickListener(this);
        xiaoqu.setOnClickListener(this);
        photo.setOnClickListener(this);
        tv_nan.setOnClickListener(this);
        tv_nv.setOnClickListener(this);
        date1.setOnClickListener(this);
        baocun.setOnClickListener(this);
        nick = (RelativeLayout) findViewById(R.id.nick);
        nick.setOnClickListener(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 is the storage request made by the gallery option. A denial only shows a toast,
        // and a grant does nothing further here; the case falls through to the break.
        switch (requestCode) {
            case 100:
                boolean writePermission = grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!writePermission) {
                    ToastUtil.show("请授予存储权限");
                }

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.date1:
                // The picker starts at initEndDateTime; a chosen date comes back as MSG_DATE_SET,
                // which saves at once.
                DateTimePickDialogUtil2 dateTimePicKDialog = new DateTimePickDialogUtil2(this, initEndDateTime);
                dateTimePicKDialog.dateTimePicKDialog(date2, handler);

                break;

            case R.id.my_phone:
                Intent intent = new Intent(context, ChagePhoneActivity.class);
                // The new number returns under 106 in the "phone" extra.
                startActivityForResult(intent, 106);
                break;

            case R.id.chengshi:
                Intent intent2 = new Intent(this, City.class);
                startActivity(intent2);
                break;
            case R.id.dizhi:
                Intent intent3 = new Intent(this, ReceivingAddress.class);
                startActivity(intent3);
                break;
            case R.id.name:
                Intent intent5 = new Intent(this, Name.class);
                // Before the profile reply arrives, mMyUserBean is null and the editor opens with
                // no name.
                intent5.putExtra("names", mMyUserBean == null ? null : mMyUserBean.getReturn_data().getUser_info().getTrue_name());
                intent5.putExtra("isName", true);
                startActivityForResult(intent5, 101);
                break;
            case R.id.nick:
                Intent intent6 = new Intent(this, Name.class);
                intent6.putExtra("names", nick_name);
                intent6.putExtra("isName", false);
                // Name edits both fields: isName false and code 103 mark the nickname, whose
                // result also updates nick_name.
                startActivityForResult(intent6, 103);


                break;
            case R.id.baocun:
                // An empty nickname blocks the save. flag picks the temporary ids left by the city
                // screen over the saved ones. community_id is set here, but xutils() sends the
                // community from mCommunitDao.
                birthday = date2.getText().toString();
                true_name = tv_name.getText().toString();
                nick_name = tv_nick.getText().toString();
                signature = qianming.getText().toString();
                if (!TextUtils.isEmpty(nick_name)) {
                    if (flag) {
                        city_id = SharedPreUtils.getString("city_id1", "", context);
                        community_id = SharedPreUtils.getString("Village_id1", "", context);
                    } else {
                        city_id = SharedPreUtils.getString("city_id", "", context);
                        community_id = SharedPreUtils.getString("mycommunity_id", "", context);
                    }
                    xutils();

                } else {
                    ToastUtil.show("昵称不能为空");
                }
                break;

            case R.id.qian:
                Intent intent1 = new Intent(this, PersonalitySignature.class);
                String image;
                // The editor starts from the signature stored in preferences, not from the text
                // now shown, and returns under 102.
                image = SharedPreUtils.getString("signature", "", context);

                intent1.putExtra("qianming", image);
                startActivityForResult(intent1, 102);
                break;
            case R.id.wodeerweima:
                // The QR code URL comes from the loaded profile; without one there is nothing to show.
                if (mMyUserBean == null) {
                    break;
                }
                String qrcode = mMyUserBean.getReturn_data().getQrcode();
                SharedPreUtils.getString(Command.app_image_url, "", context);
                // A new Dialog is built on each tap; this local name hides the shared loading
                // dialog field, which is left untouched.
                Dialog dialog = new Dialog(context, R.style.circularDialog);
                initimagerview(context, dialog, qrcode, "我的二维码");

                break;
            case R.id.tv_nan:
                // Choosing a sex restyles both toggles and saves at once with the current view
                // values; city_id and community_id keep whatever the save button last set.
                sexs = "男";
                tv_nan.setBackgroundColor(getResources().getColor(R.color.meilin));
                tv_nv.setBackgroundColor(getResources().getColor(R.color.white));
                tv_nan.setTextColor(getResources().getColor(R.color.white));
                tv_nv.setTextColor(getResources().getColor(R.color.black));
                birthday = date2.getText().toString();
                true_name = tv_name.getText().toString();
                nick_name = tv_nick.getText().toString();
                signature = qianming.getText().toString();
                xutils();
                break;
            case R.id.tv_nv:
                sexs = "女";
                tv_nv.setBackgroundColor(getResources().getColor(R.color.meilin));
                tv_nan.setBackgroundColor(getResources().getColor(R.color.white));
                tv_nan.setTextColor(getResources().getColor(R.color.black));
                tv_nv.setTextColor(getResources().getColor(R.color.white));
                birthday = date2.getText().toString();
                true_name = tv_name.getText().toString();
                nick_name = tv_nick.getText().toString();
                signature = qianming.getText().toString();
                xutils();
                break;
            case R.id.photo:
                // A three-action sheet: gallery, camera and cancel. A MATCH_PARENT width and
                // bottom gravity make it span the screen width along the bottom edge.
                selectDialog = new Dialog(this, R.style.pn_dialog);
                selectDialog.setContentView(R.layout.dialog_no);
                selectDialog.setCancelable(true);

                Window window1 = selectDialog.getWindow();
                WindowManager.LayoutParams windowLP = window1.getAttributes();
                windowLP.width = WindowManager.LayoutParams.MATCH_PARENT;
                window1.setAttributes(windowLP);
                window1.setGravity(Gravity.BOTTOM);

                TextView tv_nei_bottem2 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem2);

                tv_nei_bottem2.setText("从手机相册选择");
                tv_nei_bottem2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runtime permissions exist from API 23; below that, storage access is
                        // granted at install, so the picker opens directly.
                        if (Build.VERSION.SDK_INT >= 23) {
                            if (ContextCompat.checkSelfPermission(context,
                                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // The prompt is built only once; its button requests
                                // READ_EXTERNAL_STORAGE with code 100, which
                                // onRequestPermissionsResult handles.
                                if (mAlertDialog == null) {
                                    mAlertDialog = new AlertDialog.Builder(context).setMessage("请授予存储权限选择头像")
                                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    dialogInterface.dismiss();
                                                    ActivityCompat.requestPermissions((Activity) context,
                                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
                                                }
                                            }).setCancelable(false)
                                            .create();
                                    mAlertDialog.show();
                                }
                            } else {
                                ImgSelActivity.startActivity(PersonalInformation.this, mConfig1, 104);
                                selectDialog.dismiss();
                            }
                        } else {
                            ImgSelActivity.startActivity(PersonalInformation.this, mConfig1, 104);
                            selectDialog.dismiss();
                        }

                    }
                });

                TextView tv_nei_bottem1 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem1);
                tv_nei_bottem1.setText("拍照");
                tv_nei_bottem1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                        // Options and compression are applied on each tap, before the capture
                        // starts, so the cropped shot is also compressed by mConfig.
                        mTakePhoto.setTakePhotoOptions(mOptions);
                        mTakePhoto.onEnableCompress(mConfig, true);
                        // getTempCameraFile() returns null only when external storage is not
                        // mounted; otherwise the same cached file is reused.
                        if (getTempCameraFile() == null) {
                            ToastUtil.show("存储卡不可用");
                            return;
                        }
                        mTakePhoto.onPickFromCaptureWithCrop(Uri.fromFile(getTempCameraFile()), mCropOptions);
                    }
                });
                quxiao = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem3);
                quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });
                selectDialog.show();

                break;
        }
    }


    /**
     * Caches the first path it gets, so every camera shot in this activity writes to the same
     * file. A null result is not cached, so a later call tries again.
     */
    private File getTempCameraFile() {
        if (file == null) file = getTempMediaFile();
        return file;
    }

    public File getTempMediaFile() {
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String tempMediaFileName = getTempMediaFileName();
            file = new File(tempMediaFileName);
        }
        return file;
    }

    /**
     * The directory string is joined without a separator, so Command.IMAGE_DIR must end with one
     * for the file to land inside it.
     */
    public String getTempMediaFileName() {
        return getParentPath() + "image" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Creates the directory if it is missing and ignores whether that worked.
     */
    private String getParentPath() {
        String path = Command.IMAGE_DIR;
        mkdirs(path);
        return path;
    }


    /**
     * Returns true only when the folder did not exist and was created; an existing folder gives
     * false, as does a failed creation.
     */
    public boolean mkdirs(String folder) {
        File floder = new File(folder);
        return !floder.exists() && floder.mkdirs();
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        isImage = false;
        if (result.getImage().isCompressed()) {
            String compressPath = result.getImage().getCompressPath();
            getImageToView(compressPath);
            Log.d("IdentityAuthenticationA", "result1:" + compressPath);

        } else {
            String originalPath = result.getImage().getOriginalPath();
            getImageToView(originalPath);
            Log.d("IdentityAuthenticationA", "result2:" + originalPath);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // TakePhoto's failure message is shown as it is.
        super.takeFail(result, msg);
        ToastUtil.show(msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();

        ToastUtil.show("设置头像失败");
    }

    /**
     * Item 1 (RESULT_GALLERY) opens ACTION_PICK for images. Item 0 (RESULT_CAMERA) opens the
     * camera.
     */
    private void pickPhoto() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择照片").setItems(R.array.image_select, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == RESULT_GALLERY) {
                    inittuku();
                } else if (which == RESULT_CAMERA) {
                    initxiangji();
                }
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Match the item positions in R.array.image_select: 1 for the gallery, 0 for the camera.
     */
    private static int RESULT_GALLERY = 1;

    private static int RESULT_CAMERA = 0;

    /**
     * Request codes for the system gallery and camera intents; startPhotoZoom also reuses TUKU.
     */
    private static int TUKU = 2;

    private static int XIANGJI = 1;

    private static int PHOTORESOULT = 3;

    private void initxiangji() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        startActivityForResult(intentFromCapture, XIANGJI);
    }

    private void inittuku() {
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
        intentFromGallery.setType("image/*");
        startActivityForResult(intentFromGallery, TUKU);
    }

    /**
     * Writes the bitmap as PNG into a new file from getFile(); the quality of 100 has no effect on
     * PNG. Returns null when the file cannot be opened, and the file's URI after any other I/O
     * error.
     */
    private Uri saveBitmap(Bitmap bm) {
        File f = getFile();
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Uri.fromFile(f);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 104 is the gallery picker, and its "result" list holds at most one path because maxNum
        // is 1.
        if (resultCode == Activity.RESULT_OK && requestCode == 104) {
            if (data != null) {
                isImage = false;
                ArrayList<String> image = data.getStringArrayListExtra("result");
                if (image != null && image.size() > 0) {
                    String s = image.get(0);
                    getImageToView(s);
                }
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == 106) {
            Bundle bundle = data.getExtras();
            String phone = bundle.getString("phone");
            mTv_phone.setText(phone);
        } else if (requestCode == 101) {
            if (data != null) {
                String names = data.getStringExtra("edname");
                tv_name.setText(names);
            }

        } else if (requestCode == 102) {

            if (data != null) {
                String qm = data.getStringExtra("qianming");
                qianming.setText(qm);
            }

        } else if (requestCode == 103) {
            if (data == null) {
                return;
            }
            String names = data.getStringExtra("edname");
            // nick_name is updated too, so the nick editor reopens with the new value and the next
            // save sends it.
            nick_name = names;
            tv_nick.setText(nick_name);
            if (!TextUtils.isEmpty(SharedPreUtils.getString("chat_account", context)) && !TextUtils.isEmpty(showAvatar)) {
                Uri avatarUri = Uri.parse(showAvatar);
            }
        }
    }


    /**
     * Saves the profile. With no stored token it only requests one, and the -10000 reply stores it
     * and calls this method again. Otherwise it posts every field, expects reply -39, and shows
     * the loading dialog if it is not already up.
     */
    public void xutils() {
        HashMap<String, String> map10 = new HashMap<>();
        Encrypt.setMap(map10, "ml_api", "user", "edit_userinfo");
        map10.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map10.put("session_key", SharedPreUtils.getString("session_key", "", context));
        String saveToken = SharedPreUtils.getString("save_token", "", context);
        if (TextUtils.isEmpty(saveToken)) {
            Futil.getSave_Token(handler, context);
        } else {
            map10.put("save_token", SharedPreUtils.getString("save_token", "", context));
            // Avatar paths come from init() or from an upload reply, and are sent only when both
            // are known.
            if (!TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(big_avatar)) {
                map10.put("user[avatar]", avatar);
                map10.put("user[avatar_big]", big_avatar);
            }
            map10.put("user[nick_name]", nick_name);
            map10.put("user[birthday]", birthday);
            map10.put("user[true_name]", true_name);
            map10.put("user[sex]", sexs);
            map10.put("user[city_id]", city_id);
            try {
                // The community id comes from the first row of the local community table, not from
                // the community_id field; with no rows the key is left out.
                List<Community> query = mCommunitDao.queryAll();
                if (query != null && query.size() > 0) {
                    map10.put("user[community_id]", query.get(0).getCommunity_id());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            map10.put("user[signature]", signature);
            Log.d("qing", map10.keySet().toString());
            Futil.xutils("https://v4.api-host.example/", map10, handler, -39);
            if (!dialog.isShowing()) {
                dialog.show();
            }

        }
    }

    String avatar;

    private String big_avatar;

    String avatarPath;

    /**
     * Uploads the picked file to the avatar folder, asking for a compressed 300 by 300 image and a
     * 60 by 60 icon. The reply comes back as -40, whose success path saves the returned paths.
     */
    public void xutils1(String path) {
        HashMap<String, String> map10 = new HashMap<>();
        map10.put("save_folder", "avatar");
        map10.put("is_img", "Y");
        map10.put("is_compress", "Y");
        map10.put("width", "300");
        map10.put("height", "300");
        map10.put("is_ico", "Y");
        map10.put("ico_width", "60");
        map10.put("ico_height", "60");
        Encrypt.setMap(map10, "ml_api", "upload", "upload_one");
        Futil.xutilFiles("https://v4.api-host.example/", path, map10, handler, -40);
    }


    /**
     * Makes a meilin folder at the external storage root if it is missing and names a file in it
     * after the current time in milliseconds; the file itself is not created here.
     */
    public File getFile() {
        File file = new File(Environment.getExternalStorageDirectory(), "meilin");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, System.currentTimeMillis() + ".jpg");
        return file;
    }

    public void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a square 300 by 300 crop, with the bitmap returned in
        // the result data, under request code TUKU.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, TUKU);
    }

    /**
     * Previews the local file without caching, so a new pick at the same path still shows, then
     * starts the upload. The shared dialog switches to progress mode; the -39 reply to the save
     * that follows dismisses it, as does a -40 reply that fails.
     */
    private void getImageToView(String picPath) {
        Log.d("toouxiang", "getImageToView: " + picPath);
        LoadPicture.GlideNoCache(context, picPath, imag);
        xutils1(picPath);
        dialog.setPVisibility(View.VISIBLE);
        dialog.setIVisibility(View.INVISIBLE);
        dialog.setDText("正在上传,请稍候...");
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Clears the temporary city and village keys, so the next visit shows and saves the stored
        // ids; a new instance also starts with flag false.
        SharedPreUtils.putString("cityNmamw1", "", context);
        SharedPreUtils.putString("city_id1", "", context);
        SharedPreUtils.putString("Village_id1", "", context);
        SharedPreUtils.putString("VillageName1", "", context);

        super.onDestroy();
    }

    /**
     * Fills the given dialog with the QR layout: the image is a square 72 percent of the display
     * width, and the window is 85 percent as wide and 58 percent as tall as the display. On a 1080
     * by 1920 display that is a 777 pixel image in a 918 by 1113 window.
     */
    public void initimagerview(Context context, Dialog dialog, String img_url, String title) {
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.weixindialog, null);
        WindowManager manager = ((Activity) context).getWindowManager();
        Display d = manager.getDefaultDisplay();
        LoadNetImageView imageview = (LoadNetImageView) view.findViewById(R.id.dilog_lv);
        ViewGroup.LayoutParams params = imageview
                .getLayoutParams();
        params.height = (int) (d.getWidth() * 0.72);
        params.width = (int) (d.getWidth() * 0.72);
        imageview.setLayoutParams(params);

        TextView ewm = (TextView) view.findViewById(R.id.g5);

        TextView tv_bottom = (TextView) view.findViewById(R.id.tv_bottom);
        TextView tv1 = (TextView) view.findViewById(R.id.g2);
        TextView tv_share = (TextView) view.findViewById(R.id.tv_share);
        // The share and bottom texts are hidden, so only the title, the image and the scan hint
        // show.
        tv_share.setVisibility(View.GONE);
        tv_bottom.setVisibility(View.GONE);
        ewm.setText("扫一扫上面的二维码，加我美邻");
        tv1.setText(title);
        System.out.println("img_url==" + img_url);
        imageview.setTag(img_url);
        ImageLoader3.getImageLoader().showImageView(imageview, img_url, context);
        dialog.setContentView(view);


        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (d.getWidth() * 0.85);
        lp.height = (int) (d.getHeight() * 0.58);
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

}
