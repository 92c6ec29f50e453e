/*
 * Shows the signed-in user's cars in a pull-to-refresh list and lets each row be edited, deleted
 * or verified by uploading a vehicle-license photo. getDate, getImageToView and delent each send
 * one request, and every reply comes back to the single mHandler under its own negative code: -241
 * for the list, -250 for the upload and -248 for the delete. The fields mPos, mVerifyCarId and
 * mCar carry the chosen row from a click through to its reply. The photo comes either from the
 * gallery picker (result code 10) or from the TakePhoto camera flow (takeSuccess). Returning from
 * AddCarActivity with request code 100 reloads the list.
 */
package com.sellenex.car;

import android.Manifest;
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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.car.adapter.CarAdapter;
import com.sellenex.car.bean.Car;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.LoadPicture;
import com.sellenex.view.MyDialog;
import com.jalrito.net.download.DownFileDao;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的车库
 */
public class MyCarActivity extends TakePhotoActivity implements View.OnClickListener, CarAdapter.BuntonClick {

    private Context mContext;
    private RecyclerView mListView;
    private List<Car> mCars;
    private SwipeRefreshLayout mRefresh;
    private CarAdapter mCarAdapter;
    private CommunitDao mCommunitDao;
    /**
     * Obtained from TakePhotoActivity in onCreate; its options and compression are applied again
     * before each capture.
     */
    private TakePhoto mTakePhoto;
    private TakePhotoOptions mOptions;
    private CompressConfig mConfig;
    private CropOptions mCropOptions;
    /**
     * Cached camera target file. Once it is set, every later capture in this activity instance
     * writes to the same path.
     */
    private File file;
    /**
     * Rebuilt on each left click by initDialog.
     */
    private Dialog selectDialog;
    private ImgSelConfig mConfig1;
    /**
     * Storage-permission explanation. It is built only while null, so it appears at most once per
     * activity instance.
     */
    private AlertDialog mAlertDialog;
    /**
     * Adapter position from the last left click. getImageToView reads it to pick the car to
     * verify.
     */
    private int mPos;
    private MyDialog dialog;
    /**
     * Progress dialog shown while an upload or delete runs. Handler cases -250 and -248 dismiss
     * it, while a list load uses the swipe spinner instead.
     */
    private MyDialog mMyDialog;
    /**
     * Car chosen for deletion. Only handler case -248 reads it.
     */
    private Car mCar;
    private String mVerifyCarId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car);
        mMyDialog = DialogUtils.GetDialog(MyCarActivity.this);
        mContext = this;
        mCommunitDao = CommunitDao.getInstance(this);
        mTakePhoto = getTakePhoto();
        // 使用拍照纠偏功能，会自动纠偏图片，保持图片的方向。
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);
        mOptions = builder.create();

        // Camera images are compressed to at most 3072000 in size and 1000 pixels, and the raw
        // file is not kept.
        mConfig = new CompressConfig.Builder()
                .setMaxSize(3072000) // 压缩大小
                .setMaxPixel(1000) // 压缩尺寸
                .enableReserveRaw(false)
                .create();

        // Single-image gallery picker with no camera and no crop. Its result arrives in
        // onActivityResult under request code 10.
        mConfig1 = new ImgSelConfig.Builder(mContext, new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                LoadPicture.GlideCache(context, path, imageView);
            }
        })
                // 是否记住上次选中记录
                .rememberSelected(true)
                // 状态栏颜色
                .statusBarColor(getResources().getColor(R.color.meilin))
                // 返回图标ResId
                .backResId(R.drawable.ios1x09)
                // 标题
                .title("图片")
                // 标题文字颜色
                .titleColor(Color.WHITE)
                .btnTextColor(Color.WHITE)
                // 是否显示相机
                .needCamera(false)
                // 最大选择图片数
                .maxNum(1)
                .multiSelect(false)
                // 标题栏背景色
                .titleBgColor(getResources().getColor(R.color.meilin))
                // 裁剪大小
                .cropSize(800, 600, 800, 600)
                .needCrop(false)
                .build();


        CropOptions.Builder builder1 = new CropOptions.Builder();
        builder1.setAspectX(800).setAspectY(600);
        builder1.setWithOwnCrop(false);
        mCropOptions = builder1.create();


        // initList must run before getDate, because the handler writes into mCars and mCarAdapter
        // when the reply arrives.
        initView();
        initList();
        // The spinner is shown before the first load, and handler case -241 always stops it,
        // whatever the state.
        mRefresh.setRefreshing(true);
        getDate();
    }

    /**
     * Created on the main thread, so every reply is handled there and may touch views. msg.obj is
     * a JSONObject where state "1" means success and "0" means failure, and any other state or
     * code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject object;
            String state;
            switch (msg.what) {
                case -241:
                    mRefresh.setRefreshing(false);
                    object = (JSONObject) msg.obj;
                    // optString returns an empty string rather than null when the key is missing,
                    // so the equals calls cannot throw.
                    state = object.optString("state");
                    if (state.equals("1")) {
                        String car = object.optString("return_data");
                        // The list is cleared and refilled in place because the adapter holds this
                        // same ArrayList; assigning a new list would leave the adapter showing the
                        // old one.
                        List<Car> cars1 = Car.arrayCarFromData(car);
                        mCars.clear();
                        mCars.addAll(cars1);
                        mCarAdapter.notifyDataSetChanged();
                    } else if (state.equals("0")) {
                        mCars.clear();
                        mCarAdapter.notifyDataSetChanged();
                    }
                    break;
                case -250:
                    mMyDialog.dismiss();
                    object = (JSONObject) msg.obj;
                    state = object.optString("state");
                    if (state.equals("1")) {
                        ToastUtil.show(object.optString("return_data"));
                        // The car is found by the id sent with the upload, so a list reload in
                        // between still marks the right car.
                        for (Car c : mCars) {
                            if (c.getMycar_id() != null && c.getMycar_id().equals(mVerifyCarId)) {
                                c.setIs_verify("Y");
                            }
                        }
                        mCarAdapter.notifyDataSetChanged();
                    } else if (state.equals("0")) {
                        ToastUtil.show(object.optString("return_data"));
                    }
                    break;
                case -248:
                    mMyDialog.dismiss();
                    object = (JSONObject) msg.obj;
                    state = object.optString("state");
                    if (state.equals("1")) {
                        ToastUtil.show(object.optString("return_data"));
                        // contains and remove go through Car.equals. If the list was reloaded
                        // after the click, whether a row is removed depends on how Car defines
                        // equality.
                        if (mCars.contains(mCar)) {
                            mCars.remove(mCar);
                        }
                        mCarAdapter.notifyDataSetChanged();
                    } else if (state.equals("0")) {
                        ToastUtil.show(object.optString("return_data"));
                    }
                    break;
            }

        }
    };

    /**
     * Sends the my_car request with user_id and session_key from SharedPreUtils, plus community_id
     * taken from the first stored community when one exists. Without a network it only shows a
     * toast and stops the spinner.
     */
    private void getDate() {
        if (Futil.isNetworkConnected()) {

            HashMap<String, String> map = new HashMap<>();

            Encrypt.setMap(map, "ml_api", "park", "my_car");

            map.put("user_id", SharedPreUtils.getString("member_id", DownFileDao.mContext));
            List<Community> communities = null;
            try {
                // A SQLException leaves communities null, so the request goes out without
                // community_id.
                communities = mCommunitDao.queryAll();
            } catch (SQLException ignored) {

            }

            if (communities != null && communities.size() > 0) {
                map.put("community_id", communities.get(0).getCommunity_id());
            }
            map.put("session_key", SharedPreUtils.getString("session_key", DownFileDao.mContext));
            // The reply is handled under -241 in mHandler.
            Futil.xutils("https://v4.api.example/", map, mHandler, -241);


        } else {
            ToastUtil.show("请检查网络");
            mRefresh.setRefreshing(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Wires the add button, which opens AddCarActivity, and makes a swipe gesture reload the list.
     */
    private void initView() {
        findViewById(R.id.querenchuzu).setOnClickListener(this);

        mRefresh = findViewById(R.id.refresh);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                getDate();
            }
        });
    }

    private void initList() {
        mListView = findViewById(R.id.listview);
        mCars = new ArrayList<>();
        // The cast holds because mCars was created as an ArrayList on the line above.
        mCarAdapter = new CarAdapter((ArrayList<Car>) mCars, this);
        mCarAdapter.setBuntonClick(this);
        mListView.setAdapter(mCarAdapter);
        LinearLayoutManager layouts = new LinearLayoutManager(this);
        layouts.setAutoMeasureEnabled(true);
        mListView.setLayoutManager(layouts);
    }

    public void onfinsh(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.querenchuzu:
                // Request code 100 makes onActivityResult reload the list after any non-cancelled
                // return.
                startActivityForResult(new Intent(this, AddCarActivity.class), 100);
                break;
        }
    }

    @Override
    public void onLeftClick(int postion, Car car) {
        mPos = postion;
        initDialog();
    }

    /**
     * Builds a bottom-anchored, full-width sheet with gallery, camera and cancel options. Each
     * option dismisses the sheet after acting, except a gallery tap while permission is missing.
     */
    private void initDialog() {

        selectDialog = new Dialog(this, R.style.pn_dialog);
        selectDialog.setContentView(R.layout.dialog_no);
        selectDialog.setCancelable(true);
        Window window = selectDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM);

        TextView paizhao = selectDialog.findViewById(R.id.tv_nei_bottem2);
        paizhao.setText("相册上传驾驶证");
        selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permission checks apply only from API 23. Below that, the picker opens
                // at once.
                if (Build.VERSION.SDK_INT >= 23) {
                    int check = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (check == PackageManager.PERMISSION_GRANTED) {
                        ImgSelActivity.startActivity(MyCarActivity.this, mConfig1, 10);
                        selectDialog.dismiss();
                    } else {
                        // When the permission is missing, the sheet stays open and the user is
                        // asked to grant it. The picker opens only on a later tap once the check
                        // passes.
                        if (mAlertDialog == null) {
                            mAlertDialog = new AlertDialog.Builder(mContext).setMessage("请授予存储权限选择驾驶本").setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);

                                }
                            }).setCancelable(false).create();
                            mAlertDialog.show();
                        }
                    }
                } else {
                    ImgSelActivity.startActivity(MyCarActivity.this, mConfig1, 10);
                    selectDialog.dismiss();
                }
            }
        });


        TextView zhaoxaing = selectDialog.findViewById(R.id.tv_nei_bottem1);
        zhaoxaing.setText("拍照上传驾驶证");
        selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTakePhoto.setTakePhotoOptions(mOptions);
                mTakePhoto.onEnableCompress(mConfig, true); // 设置为需要压缩
                // getTempCameraFile returns null when external storage is not mounted.
                if (getTempCameraFile() == null) {
                    ToastUtil.show("存储卡不可用");
                    selectDialog.dismiss();
                    return;
                }
                // The outcome arrives in takeSuccess, takeFail or takeCancel.
                mTakePhoto.onPickFromCapture(Uri.fromFile(getTempCameraFile()));
                selectDialog.dismiss();
            }
        });

        TextView cancel = selectDialog.findViewById(R.id.tv_nei_bottem3);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDialog.dismiss();
            }
        });

        selectDialog.show();
    }

    /**
     * Lazily creates the camera file. When storage is unmounted it stays null and is tried again
     * on the next capture.
     */
    private File getTempCameraFile() {

        if (file == null) {
            file = getTempMediaFile();
        }
        return file;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result except RESULT_CANCELED is handled, including custom codes.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case 10:
                    if (data != null) {
                        // The picker returns a list of paths under "result", and only the first is
                        // used since maxNum is 1.
                        ArrayList<String> imagePaths = data.getStringArrayListExtra("result");
                        if (imagePaths != null && imagePaths.size() > 0) {
                            getImageToView(imagePaths.get(0));
                        }
                    }
                    break;
                case 100:
                    mRefresh.setRefreshing(true);
                    getDate();
                    break;

            }
        }

    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The compressed copy is preferred whenever compression ran; otherwise the original path
        // is uploaded.
        if (result.getImage().isCompressed()) {
            getImageToView(result.getImage().getCompressPath());
            Log.d("IdentityAuthenticationA", "result1:" + result.getImage().getCompressPath());
        } else {
            getImageToView(result.getImage().getOriginalPath());
            Log.d("IdentityAuthenticationA", "result2:" + result.getImage().getOriginalPath());
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        ToastUtil.show("获取图片失败请重试");
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
        ToastUtil.show("获取图片头像失败请重试");
    }


    /**
     * Uploads the image as the vehicle license for the car at mPos. With no network it shows a
     * toast without opening the progress dialog. If the file is missing, it dismisses the dialog
     * and sends nothing.
     */
    private void getImageToView(String url) {
        if (Futil.isNetworkConnected()) {
            mMyDialog.show();
            HashMap<String, String> map = new HashMap<>();

            Encrypt.setMap(map, "ml_api", "park", "verify_car");

            map.put("user_id", SharedPreUtils.getString("member_id", "", mContext));
            map.put("session_key", SharedPreUtils.getString("session_key", "", mContext));
            // Uses the row from the last left click; its id is kept for when the -250 result
            // arrives.
            mVerifyCarId = mCars.get(mPos).getMycar_id();
            map.put("mycar_id", mVerifyCarId);


            File file = new File(url);
            if (file.exists()) {
                // Sent as a file part named vehicle_license_img along with the map fields, and the
                // reply is handled under -250.
                Futil.xutilsOneFile("https://v4.api.example/", "vehicle_license_img", file, map, mHandler, -250);
            } else {
                ToastUtil.show("请添加人脸图片");
                mMyDialog.dismiss();
            }
        } else {
            ToastUtil.show("未连接网络");
        }
    }

    /**
     * Returns only a path and does not create the file. It returns null when external storage is
     * not mounted.
     */
    public File getTempMediaFile() {
        File fileDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String fileName = getTempMediaFileName();
            fileDir = new File(fileName);
        }
        return fileDir;
    }

    public String getTempMediaFileName() {
        // The parts are joined directly; for example, a clock value of 12345 gives IMAGE_DIR
        // followed by "image12345.jpg".
        return getParentPath() + "image" + System.currentTimeMillis() + ".jpg";
    }

    private String getParentPath() {
        String ret = Command.IMAGE_DIR;
        // The mkdirs result is ignored, so this step only makes sure the directory exists.
        mkdirs(ret);
        return ret;
    }

    /**
     * Returns true only when the directory was created by this call. It returns false both when
     * the directory already existed and when creation failed.
     */
    public boolean mkdirs(String path) {
        File file = new File(path);
        return !file.exists() && file.mkdirs();
    }


    /**
     * Opens AddCarActivity in edit mode, passing the row's Car under the extra "date". The list
     * reloads on return through request code 100.
     */
    @Override
    public void onRightClick(int postion, Car car) {
        Intent intent = new Intent(this, AddCarActivity.class);
        intent.putExtra("title", "修改车辆");
        intent.putExtra("date", car);
        startActivityForResult(intent, 100);
    }

    /**
     * Sends delete_car for the given id, and the reply is handled under -248. With no network it
     * shows a toast only.
     */
    private void delent(String mycar_id) {
        if (Futil.isNetworkConnected()) {
            mMyDialog.show();
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "park", "delete_car");
            map.put("user_id", SharedPreUtils.getString("member_id", DownFileDao.mContext));
            map.put("mycar_id", mycar_id);
            map.put("session_key", SharedPreUtils.getString("session_key", DownFileDao.mContext));
            Futil.xutils("https://v4.api.example/", map, mHandler, -248);
        } else {
            ToastUtil.show("请检查网络");
        }
    }

    @Override
    public void onDeleteClick(int postion, Car car1) {
        // Set before the user confirms. Cancelling leaves it set, but it is read only when a -248
        // reply arrives.
        mCar = car1;
        new androidx.appcompat.app.AlertDialog.Builder(mContext).setMessage("确定删除此车吗?")
                .setTitle("提示:").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The request uses the clicked car's id directly, while the handler later removes
                // mCar from the list.
                delent(car1.getMycar_id());
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create().show();

    }

}
