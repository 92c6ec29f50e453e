/*
 * A key application form inside a photo-capable fragment: it collects the applicant's name and
 * phone, the community and room, which door types to open and, for the public door, a face photo,
 * then submits them in two network steps. The community comes from the first CommunitDao record,
 * and the room fields come from that record or from SharedPreUtils keys that onResume reconciles
 * with the last seen community id. A submit first asks Encrypt.GetSaveToken for a save token
 * (reply code -10000), then xUtils1 posts the form with that token (reply code -166). Both replies
 * arrive on the shared handler. The photo path in phonePath is filled by takeSuccess or
 * onActivityResult and is required only when the public door is selected.
 */
package com.sellenex.zhineng.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.loginactivity.BuildingNumberActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.district.CellList;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StringUtil;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.LoadPicture;
import com.sellenex.view.MyDialog;
import com.sellenex.zhineng.activity.ShenQingJiLuActivity;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the TakePhoto callbacks (takeSuccess, takeFail) and acts as the single click listener for
 * the form, the photo bottom sheet and its cancel button, dispatching on view id.
 */
public class ApplyKeyFragment extends TakePhotoFragment implements View.OnClickListener {

    private View mView;
    private TextView mDanYuan;
    private TextView mGongGongMen;
    private RelativeLayout mXiaoQu;
    private TextView mXiaoQuName;
    private RelativeLayout mFangJian;
    private TextView mNext;
    private TextView mFangHao;
    private String mCommunity_name;
    private String mCommunity_id;
    /**
     * Toggle state for the unit door; flipped by tapping tv_danyuanmen and read when the form is
     * submitted.
     */
    private boolean danyuan;
    /**
     * Toggle state for the public door; when true the face photo views are shown and a photo must
     * be present before submitting.
     */
    private boolean gonggong;
    private String mRoom_address;
    private String mBuilding_id;
    /**
     * Local path of the chosen face photo; set by takeSuccess or onActivityResult and uploaded as
     * face_img only when the public door is selected.
     */
    private String phonePath;
    private String mUnit_number;
    private String mRoom_id;
    private MyDialog mMyDialog;
    private CommunitDao Cdao;
    private TextView mTvfangName;
    private TextView mGet_from_camera;
    private TextView mGet_from_picture;
    /**
     * Weight of the public door in the key type sum: 1 when selected, else 0.
     */
    private int shugonggong = 0;
    /**
     * Weight of the unit door in the key type sum: 2 when selected, else 0, so the sum with
     * shugonggong tells the two doors apart.
     */
    private int shudanyuan = 0;
    private EditText mEt_phone;
    private EditText mEt_name;
    private String mTrue_name;
    private String mMobile_phone;
    private Dialog selectDialog;
    private TextView mText;
    private CountDownTimer mTimer;
    private ImageView mPhoneImage;
    private TextView mChage_tv;
    private TakePhoto mTakePhoto;
    private TakePhotoOptions mOptions;
    private CompressConfig mConfig;
    private ImgSelConfig mConfig1;
    private CropOptions mCropOptions;
    private DialogPermission dialogPermission;
    private AlertDialog mAlertDialog;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private int REQUEST_PERMISSION_CAMERA_CODE = 101;

    public ApplyKeyFragment() {
        // Required empty public constructor
    }

    /**
     * Handles only the camera request code; a denial shows a non-cancelable dialog whose button
     * opens the DialogPermission prompt, and a grant goes straight to the photo source sheet.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults array, as when the request is interrupted, is ignored, so neither
        // dialog appears.
        if (requestCode == REQUEST_PERMISSION_CAMERA_CODE && grantResults.length > 0) {
            boolean isGranted=grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED;
            if (isGranted==false) {
                AlertDialog   mAlertDialog=new AlertDialog.Builder(getContext())
                        .setTitle("没有相机权限,去手动打开定位权限")
                        .setCancelable(false)
                        .setPositiveButton("去打开", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The DialogPermission is built once on first use and reused on
                                // later denials, with its title set again each time.
                                if (dialogPermission  == null) {
                                    dialogPermission  = new DialogPermission(getContext());
                                    dialogPermission  .setTitle("相机权限被禁止！是否去开启");
                                    dialogPermission .showDialog2();
                                } else {
                                    dialogPermission  .setTitle("相机权限被禁止！是否去开启");
                                    dialogPermission  .showDialog2();
                                }
                            }
                        })
                        .create();
                mAlertDialog.show();
            }else {
                FaceNext();
            }
            /**
             *
             * 有权限就继续
             */
        }
    }
    /**
     * Shows a full-width bottom sheet offering camera or gallery, and delays the two choices for
     * four seconds so the prompt text can be read first.
     */
    private void FaceNext() {
        selectDialog = new Dialog(getContext(), R.style.pn_dialog);
        selectDialog.setContentView(R.layout.get_face);
        selectDialog.setCancelable(true);
        Window dialogWindow = selectDialog.getWindow();
        WindowManager.LayoutParams lps = dialogWindow.getAttributes();
        lps.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lps);
        dialogWindow.setGravity(Gravity.BOTTOM);
        mGet_from_camera = selectDialog.findViewById(R.id.get_from_camera);
        mGet_from_picture = selectDialog.findViewById(R.id.get_from_picture);
        mText =   selectDialog.findViewById(R.id.text);
        //倒计时
        mTimer=new CountDownTimer(4000,1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long millisUntilFinished) {
                // onTick enables the buttons, but they have no click listener until onFinish, so
                // taps during the countdown do nothing.
                mGet_from_picture.setEnabled(true);
                mGet_from_camera.setEnabled(true);
                mGet_from_camera.setText("请仔细阅读提示("+millisUntilFinished/1000+")");
                mGet_from_picture.setText("请仔细阅读提示("+millisUntilFinished/1000+")");
            }
            @Override
            public void onFinish() {
                mGet_from_camera.setText("相机获取");
                mGet_from_picture.setText("相册获取");
                mGet_from_camera.setOnClickListener(ApplyKeyFragment.this);
                mGet_from_picture.setOnClickListener(ApplyKeyFragment.this);
            }
        };
        mTimer.start();
        // The cancel button is wired at once, so the sheet can be closed during the countdown.
        selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(this);
        mGet_from_picture.setEnabled(false);
        mGet_from_camera.setEnabled(false);
        selectDialog.show();
        // Cancelling the timer on dismiss stops later ticks and onFinish from touching the views
        // of a closed sheet.
        selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mTimer.cancel();
            }
        });

    }
    /**
     * Finds the form views, creates the DAO and loading dialog, and prefills name and phone from
     * stored values when they are not empty.
     */
    private void initView() {
        Cdao  = new CommunitDao(getContext());
        mMyDialog = DialogUtils.GetDialog(getContext());
        mDanYuan  = mView.findViewById(R.id.tv_danyuanmen);
        mPhoneImage = mView.findViewById(R.id.chage_img);
        mPhoneImage.setOnClickListener(this);
        mChage_tv = mView.findViewById(R.id.chage_tv);
        // The face photo views start hidden; they become visible only while the public door is
        // selected.
        setShow(false);
        mGongGongMen = mView.findViewById(R.id.tv_gonggongmen);
        mXiaoQu  = mView.findViewById(R.id.rl_xuanzexiaoqu);
        mXiaoQuName = mView.findViewById(R.id.tv_yinghangkanema);
        mNext = mView.findViewById(R.id.shenqingtixian);
        mFangHao = mView.findViewById(R.id.xuanzefanghao);
        mFangJian = mView.findViewById(R.id.rl_fangjian);
        // Uses the same view id as mFangHao, so both fields refer to one TextView showing the
        // room.
        mTvfangName = mView.findViewById(R.id.xuanzefanghao);
        mEt_phone =   mView.findViewById(R.id.et_phone);
        mEt_name =   mView.findViewById(R.id.et_name);
        String phone = SharedPreUtils.getString("mobile_phone", getContext());
        String user_name = SharedPreUtils.getString("true_name", getContext());
        if (!TextUtils.isEmpty(phone))
            mEt_phone.setText(phone);

        if (!TextUtils.isEmpty(user_name))
            mEt_name.setText(user_name);

    }

    private void setShow(boolean show) {
        if (show == false) {
            mPhoneImage.setVisibility(View.GONE);
            mChage_tv.setVisibility(View.GONE);

        } else {
            mPhoneImage.setVisibility(View.VISIBLE);
            mChage_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate( R.layout.fragment_apply_key, container, false );
        // Obtains the TakePhoto instance from the base fragment; options and compression are
        // applied to it just before each camera capture in onClick.
        mTakePhoto = getTakePhoto();
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);
        mOptions = builder.create();
        // Compression caps the photo at a size of 480000 and a longest side of 1000 pixels, and
        // does not keep the uncompressed file.
        CompressConfig compressConfig = new CompressConfig.Builder()
                .setMaxSize(480000)
                .setMaxPixel(1000)
                .enableReserveRaw(false)
                .create();
        mConfig=compressConfig;
        // Gallery picker settings: one image, no camera tile, cropped to 600 by 800; its result
        // comes back to onActivityResult with request code 104.
        mConfig1 = new ImgSelConfig.Builder(getContext(), new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                LoadPicture.GlideCache(context,path,imageView);
            }
        })
                .rememberSelected(true)
                .statusBarColor(getResources().getColor(R.color.meilin)).backResId(R.drawable.ios1x09)
                .title("图片").titleColor(Color.WHITE)
                .btnTextColor(Color.WHITE).needCamera(false)
                .maxNum(1)
                .multiSelect(false)
                .titleBgColor(getResources().getColor(R.color.meilin))
                .cropSize(600, 800, 600, 800)//圖片剪切大小
                .needCrop(true)
                .build();
        //配置裁切参数
        CropOptions.Builder builder1=new CropOptions.Builder();
        // The camera crop uses a 600:800 (3:4) aspect and a 600 by 800 output, matching the
        // gallery crop size.
        builder1.setAspectX(600)
                .setAspectY(800)
                .setOutputX(600)
                .setOutputY(800);
        // Cropping is not done by the library's own cropper, and setBackCamera is turned on.
        builder1.setWithOwnCrop(false)
                .setBackCamera(true);
        mCropOptions=builder1.create();
        // Clears the stored room selection on each new view so an earlier visit's room is not
        // reused.
        SharedPreUtils.putString("room_address","",getContext());
        SharedPreUtils.putString("building_id","", getContext());
        SharedPreUtils.putString("unit_number","", getContext());
        /***
         * 上一次的城市ID
         */
        SharedPreUtils.putString("last_city","",getContext());
        initView();
        setOnClick();
        try {
            // Only the first stored community is used; if the list is empty, get(0) throws, the
            // error is logged and the community and room fields stay null.
            Community calls = Cdao.getCalls().get(0);
            if (calls != null) {
                mCommunity_name = calls.getCommunity_name();
                mCommunity_id = calls.getCommunity_id();
                mXiaoQuName.setText(mCommunity_name);
                mRoom_address = calls.getRoom_address();
                mBuilding_id = calls.getBuilding_id();
                mUnit_number = calls.getUnit_number();
                mRoom_id = calls.getRoom_id();
                mTvfangName.setText(mRoom_address);
            }
        } catch (SQLException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return mView;
    }

    /**
     * Runs after the picker screens close, so it refreshes the community and decides whether the
     * stored room selection still belongs to it.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // With no community stored, get(0) throws and the fields stay as they are.
            Community calls = Cdao.getCalls().get(0);
            String community_name = calls.getCommunity_name();
            mCommunity_name = community_name;
            mXiaoQuName.setText(mCommunity_name);
            String community_id = calls.getCommunity_id();
            mCommunity_id = community_id;
            /**
             * 从城市选择界面返回后,如果最后两次的公司ID不一样则清除上一次的数据
             */
            String last_city = SharedPreUtils.getString("last_city", getContext());
            // With no recorded id, the current community is recorded and the room fields are left
            // as loaded in onCreateView.
            if(TextUtils.isEmpty(last_city)){
                /**
                 * 如果为空,直接赋值,并显示
                 */
                SharedPreUtils.putString("last_city",community_id,getContext());

            }else if(!last_city.equals(community_id)) {
                /**
                 * 上一次的城市与当前城市不同,清除上一次的数据
                 */
                SharedPreUtils.putString("last_city",community_id,getContext());
                SharedPreUtils.putString("room_address","",getContext());
                SharedPreUtils.putString("building_id","", getContext());
                SharedPreUtils.putString("unit_number","", getContext());
                mRoom_address =        SharedPreUtils.getString("room_address", getContext());
                mBuilding_id =          SharedPreUtils.getString("building_id", getContext());
                mUnit_number =          SharedPreUtils.getString("unit_number", getContext());
                mRoom_id =  SharedPreUtils.getString("room_id", getContext());
            }else{
                /***
                 *上一次的城市和当前城市相同
                 */
                //已经选择了小区和房号
                String room_address =SharedPreUtils.getString("room_address", getContext());
                // The fields are overwritten only when a room was chosen, otherwise the values
                // taken from the community record are kept.
                if (!TextUtils.isEmpty(room_address)) {
                    mRoom_address =       SharedPreUtils.getString("room_address", getContext());
                    mBuilding_id = SharedPreUtils.getString("building_id", getContext());
                    mUnit_number =   SharedPreUtils.getString("unit_number", getContext());
                    mRoom_id =    SharedPreUtils.getString("room_id", getContext());
                }
            }

        } catch (SQLException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // Placeholder text is shown whenever no room address is known, including after the
        // clearing branch above.
        if (!TextUtils.isEmpty(mRoom_address)) {
            mTvfangName.setText(mRoom_address);
        } else {
            mTvfangName.setText("请选择房号");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chage_img:
            // The permission explanation dialog is built once; its button calls
            // requestPermissions, whose result is handled in onRequestPermissionsResult.
            if (mAlertDialog == null&& getContext()!=null) {
                mAlertDialog=new AlertDialog.Builder(getContext())
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                requestPermissions(
                                        new String[]{Manifest.permission.CAMERA},
                                        REQUEST_PERMISSION_CAMERA_CODE);

                            }
                        })
                        .setTitle("温馨提示")
                        .setMessage("请授予相机权限,相机用于打开摄像头识别人脸")
                        .create();
            }
            // When the camera permission is already granted, the source sheet opens directly with
            // no dialog.
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                if (Build.VERSION.SDK_INT >= 23 && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    mAlertDialog.show();
                }
                mAlertDialog.show();
            } else {
                FaceNext();
            }
                break;
            case R.id.get_from_camera:
                //相机获取
                selectDialog.dismiss();
                // Options and compression are set on every capture, so a compressed image is
                // expected in takeSuccess.
                mTakePhoto.setTakePhotoOptions(mOptions);
                mTakePhoto.onEnableCompress( mConfig, true);
                File tempFile = getTempCameraFile();
                // getTempCameraFile returns null when external storage is not mounted; the capture
                // is then abandoned with a toast.
                if (tempFile == null) {
                    ToastUtil.show("存储卡不可用");
                    break;
                }
                Uri uri = Uri.fromFile(tempFile);
                // Captures to the temp file and then crops; the outcome arrives in takeSuccess or
                // takeFail.
                mTakePhoto.onPickFromCaptureWithCrop(uri,mCropOptions);
                break;
            case R.id.get_from_picture:
                //相册获取
                selectDialog.dismiss();
                // Request code 104 is the one checked in onActivityResult for the picked image
                // list.
                ImgSelActivity.startActivity(this, mConfig1, 104);
                break;

            case R.id.rl_fangjian:
                // Stores the current community id under Village_id before opening the building
                // screen; if no community record exists the screen opens anyway.
                try {
                    Community calls = Cdao.getCalls().get(0);
                    String village_id = calls.getCommunity_id();
                    SharedPreUtils.putString("Village_id", village_id, getContext());
                } catch (SQLException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                    startActivity(new Intent(getContext(), BuildingNumberActivity.class));
                break;
            case R.id.rl_xuanzexiaoqu:
                // onActivityResult has no branch for request code 102; the community is re-read
                // from the DAO in onResume when this fragment resumes.
                startActivityForResult(new Intent(getContext(), CellList.class).putExtra("flag", "1").putExtra("tag", 519), 102);
                break;
            case R.id.shenqingtixian:
                //下一步
                shugonggong = 0;
                shudanyuan = 0;
                mTrue_name = mEt_name.getText().toString();
                mMobile_phone = mEt_phone.getText().toString();
                // Checks run in order and stop at the first failure with a toast: name, phone
                // present, phone format, community, room, door type.
                if (TextUtils.isEmpty(mTrue_name)) {
                    ToastUtil.show("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(mMobile_phone)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }
                if(!StringUtil.checkPhoneNum(mMobile_phone)) {
                    ToastUtil.show("请输入正确手机号");
                    return;
                }
                if (TextUtils.isEmpty(mCommunity_name) || TextUtils.isEmpty(mCommunity_id)) {
                    ToastUtil.show("请选择小区");
                    return;
                }
                // Only the unit number is checked among the room fields; building id, room id and
                // address are sent as they are.
                if (TextUtils.isEmpty(mUnit_number)) {
                    ToastUtil.show("请选择房号");
                    return;
                }
                // At least one door type must be selected, so the weight sum in xUtils1 is 1, 2 or
                // 3 when reached from here.
                if (!gonggong && !danyuan) {
                    ToastUtil.show("请选择开门类型");
                    return;
                }
                // Example: both doors selected gives 1 + 2 = 3, which xUtils1 sends as key type
                // ALL; public only gives 1 (SD), unit only gives 2 (APP).
                if (gonggong) {
                    shugonggong = 1;
                } else {
                    shugonggong = 0;
                }

                if (danyuan) {
                    shudanyuan = 2;
                } else {
                    shudanyuan = 0;
                }
                // A public door request needs a face photo; without one it stops with a toast and
                // the loading dialog is never shown.
                if(gonggong) {
                    if(!TextUtils.isEmpty(phonePath)) {
                        mMyDialog.show();
                        xUtils();
                    }else{
                        ToastUtil.show("请添加人脸照片");
                    }
                    return;
                }
                mMyDialog.show();
                xUtils();
                break;
            case R.id.tv_danyuanmen:
                // Selected state uses icon_2x37 and unselected uses icon_2x37press, for both door
                // toggles.
                if (danyuan) {
                    mDanYuan.setBackgroundResource(R.drawable.icon_2x37press);
                    danyuan = false;

                } else {
                    mDanYuan.setBackgroundResource(R.drawable.icon_2x37);
                    danyuan = true;
                }
                break;
            case R.id.tv_gonggongmen:
                if(!gonggong) {
                    mGongGongMen.setBackgroundResource(R.drawable.icon_2x37);
                    gonggong = true;
                }else {
                    mGongGongMen.setBackgroundResource(R.drawable.icon_2x37press);
                    gonggong = false;
                }
                // Keeps the face photo views in step with the public door toggle, hiding them when
                // it is turned off.
                setShow(gonggong);
                break;
            //底部的取消
            case R.id.tv_nei_bottem3:
                // Closing the sheet also cancels the countdown through the dismiss listener set in
                // FaceNext.
                selectDialog.dismiss();
                break;
        }
    }

    private void setOnClick() {
        // Wires the form controls; the photo image is wired in initView and the sheet buttons in
        // FaceNext.
        mDanYuan.setOnClickListener(this);
        mGongGongMen.setOnClickListener(this);
        mXiaoQu.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mFangJian.setOnClickListener(this);
    }

    /**
     * 提交的接口
     */
    private void xUtils() {
        // First submit step: requests a save token whose reply reaches handler with what -10000;
        // offline, the loading dialog is closed so the form can be used again.
        if (Futil.isNetworkConnected()) {
            String saveString = Encrypt.getSaveString();
            Encrypt.GetSaveToken(saveString, handler, -10000);
        } else {
            ToastUtil.show("没有网络链接");
            mMyDialog.dismiss();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject obj = (JSONObject) msg.obj;
            switch (msg.what) {
                case -10000:
                    try {
                        String state = obj.getString("state");
                        // State "1" carries the token into the second step and keeps the loading
                        // dialog open until the -166 reply; state "0" shows the server's text and
                        // any other state a generic retry toast.
                        if (state.equals("1")) {
                            JSONObject return_data = obj.getJSONObject("return_data");
                            String save_token = return_data.getString("save_token");
                            xUtils1(save_token);
                        } else if (state.equals("0")) {
                            mMyDialog.dismiss();
                            ToastUtil.show(obj.optString("return_data"));
                        } else {
                            mMyDialog.dismiss();
                            ToastUtil.show("请稍后再试");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case -166:
                    // The loading dialog closes before parsing, whatever the outcome of the
                    // submit.
                    mMyDialog.dismiss();
                    try {
                        String state = obj.getString("state");
                        if (state.equals("1")) {
                            ToastUtil.show(obj.getString("return_data"));
                            // On success the application record screen opens with pos "0" and the
                            // host activity is finished, so going back does not return to this
                            // form.
                            Intent intent = new Intent(getContext(), ShenQingJiLuActivity.class);
                            intent.putExtra("pos", "0"); //0跳转到申请记录界面
                            startActivity(intent);
                            getActivity().finish();
                        } else if (state.equals("0")) {
                            ToastUtil.show(obj.getString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
    /**
     * 申请钥匙的网络链接
     */
    private void xUtils1(String save_Token) {

        // Second submit step, run only after a token was issued; a lost connection here also
        // closes the loading dialog.
        if (!Futil.isNetworkConnected()) {
            ToastUtil.show("请检查网络连接");
            mMyDialog.dismiss();
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "sde", "sdkey_submit");
        // Besides the token, the member id and session key come from stored preferences, along
        // with the form fields below.
        map.put("subd[save_token]", save_Token);
        map.put("user_id", SharedPreUtils.getString("member_id", getContext()));
        map.put("session_key", SharedPreUtils.getString("session_key", getContext()));
        // The sum of the door weights picks the key type; a sum of 0 matches no case and leaves
        // subd[key_type] out of the map.
        int sudongshi = shudanyuan + shugonggong;
        switch (sudongshi) {
            case 1:
                map.put("subd[key_type]", "SD");
                break;
            case 2:
                map.put("subd[key_type]", "APP");
                break;
            case 3:
                map.put("subd[key_type]", "ALL");
                break;
            default:
                break;
        }
        // The door type is always sent as the same fixed value, whichever doors were chosen.
        map.put("subd[door_type]", "全部");
        map.put("subd[community_id]", mCommunity_id);
        map.put("subd[building_id]", mBuilding_id);
        map.put("subd[unit_number]", mUnit_number);
        map.put("subd[room_id]", mRoom_id);
        map.put("subd[room_add]", mRoom_address);
        map.put("subd[true_name]", mTrue_name);
        map.put("subd[phone]", mMobile_phone);

        /**
         * 公共门开门类型
         */
        String s = map.toString();
        // Without the public door the form is posted alone; with it, the file at phonePath is
        // uploaded as face_img in the same request, and both paths reply with code -166.
        if(!gonggong)
            Futil.xutils("https://v4.api.example/",map,handler,-166);
        else
            Futil.xutilsOneFile("https://v4.api.example/","face_img",new File(phonePath),map,handler,-166);

    }
    /**
     * 相机拍照的临时文件
     */
    private File getTempCameraFile() {
        // Camera captures use the same temp file rule as other media.
        return getTempMediaFile();
    }

    /**
     * 创建存放照片
     * @return
     */
    public File getTempMediaFile() {
        File file = null;
        // Returns null unless external storage is mounted, which the camera case treats as storage
        // being unavailable.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String name = getTempMediaFileName();
            file = new File(name);
        }
        return file;
    }

    /**
     * 照片路径
     * @return
     */
    public String  getTempMediaFileName() {
        // The name is the parent path plus "image", the current milliseconds and ".jpg", e.g.
        // 12345 gives "<dir>image12345.jpg", so a capture a millisecond later gets a new file.
        return getParentPath() + "image" + System.currentTimeMillis() + ".jpg";
    }

    private String getParentPath() {
        String path = Command.IMAGE_DIR;
        // Makes sure the image directory exists before a file path inside it is handed out.
        mkdirs(path);
        return path;
    }

    /**
     * Returns true only when it created the directory; it returns false both when the directory
     * already existed and when creation failed, and getParentPath ignores the result.
     */
    public boolean mkdirs(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return file.mkdirs();
        }
        return false;
    }
    /**
     * takephoto
     * 回调失败
     * @param result
     */
    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        // Shows the library's failure message; phonePath keeps whatever photo was chosen before.
        ToastUtil.show(msg);
    }
    /**
     * takephoto
     * 回调成功
     * @param result
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Prefers the compressed file when there is one; the path stored here is the one required
        // and uploaded for a public door request.
        if(result.getImage().isCompressed()){
            /**
             * 获取压缩过的图片
             */
            phonePath = result.getImage().getCompressPath();
            LoadPicture.GlideCache(getContext(),phonePath,mPhoneImage);
            // Logs the path that was stored, for checking which file will be uploaded.
            Log.d("IdentityAuthenticationA","result1:"+result.getImage().getCompressPath());
        }else{
            /**
             * 获取原始图片
             */
           phonePath = result.getImage().getOriginalPath();
            LoadPicture.GlideCache(getContext(),phonePath,mPhoneImage);
            Log.d("IdentityAuthenticationA","result2:"+result.getImage().getOriginalPath());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 reads a single path from the file_path extra; nothing in this class
        // starts a request with that code.
        if(requestCode==100&&resultCode==Activity.RESULT_OK&&data!=null){
            String path = data.getStringExtra("file_path");
            phonePath = path;
            LoadPicture.GlideCache(getContext(),phonePath,mPhoneImage);
        }else  if (resultCode == Activity.RESULT_OK && requestCode == 104&&data!=null) {
            // The gallery picker returns a list under "result"; only its first entry is used, and
            // an empty or missing list leaves phonePath unchanged.
            ArrayList<String> pathlist = data.getStringArrayListExtra("result");
            if(pathlist!=null&&pathlist.size()>0) {
               phonePath = pathlist.get(0);
                LoadPicture.GlideCache(getContext(),phonePath,mPhoneImage);
            }
        }
    }
}
