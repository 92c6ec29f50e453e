/*
 * Shows six image-recognition categories and runs the chosen one on a photo, then shows the result
 * in a full-screen popup. Tapping a category stores its index in mPos and opens a bottom dialog:
 * the camera path goes through TakePhoto capture with crop into takeSuccess, and the gallery path
 * goes through ImgSelActivity into onActivityResult. Both paths reach onProssFile, which
 * compresses the image with Luban and calls upLoad. upLoad posts the file with parameters chosen
 * by mPos, and mHandler parses the reply the same way before showing the popup. mPos,
 * mCompressimage and mXiuItemBeen are shared across these steps, so onCreate must build the
 * dialogs, the popup and the TakePhoto objects before any item can be tapped.
 */
package com.sellenex.xiuxiu;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.uitl.TUtils;
import com.sellenex.control.ClickItem;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.LoadPicture;
import com.sellenex.view.MyDialog;
import com.sellenex.xiuxiu.adapter.XiuItemAdapter;
import com.sellenex.xiuxiu.adapter.XiuXiuAdapter;
import com.sellenex.xiuxiu.bean.XiuItemBean;
import com.sellenex.xiuxiu.bean.XiuXiuHomeBean;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extending TakePhotoActivity makes the library deliver capture results to takeSuccess, takeFail
 * and takeCancel here; the OnClickListener side serves only the popup's close button.
 */
public class MeiLinXiuXiuActivity extends TakePhotoActivity implements View.OnClickListener {
    /**
     * Holds the activity itself; onProssFile casts it back to Activity to show the progress
     * dialog.
     */
    private Context mContext = this;
    /**
     * Compression settings applied to TakePhoto before each camera capture; built in onCreate.
     */
    private CompressConfig mConfig;
    private List<XiuXiuHomeBean> mXiuXiuHomeBeanList;
    private RecyclerView mList;
    private PopupWindow popupWindow;
    private View mView;
    private Dialog selectDialog;
    private TakePhoto mTakePhoto;
    private TakePhotoOptions mOptions;
    private CropOptions mCropOptions;
    /**
     * Target file of the most recent camera capture; null when external storage was not mounted.
     */
    private File mTempCameraFile;
    private ProgressDialog mProgressDialog;
    /**
     * Path of the image as it was picked or captured, before Luban runs; after a successful reply
     * the handler loads this path into the popup, not the Luban output.
     */
    private String mCompressimage;
    private String TAG = "XIUXIU";
    private LinearLayout mFace;
    private RelativeLayout mOther;
    private TextView mName;
    private TextView mSex;
    private TextView mAge;
    private TextView mYanZhi;
    private TextView mZhiYe;
    private TextView mAddress;
    /**
     * Backing list of mItemAdapter; upLoad clears it before each request and the handler appends
     * rows, so every change must be followed by notifyDataSetChanged.
     */
    private List<XiuItemBean> mXiuItemBeen;
    private XiuItemAdapter mItemAdapter;
    /**
     * Index 0 to 5 of the tapped category, in the order of names in onCreate; both the request
     * parameters in upLoad and the response parsing in mHandler switch on it, so the three orders
     * must stay aligned.
     */
    private int mPos;
    /**
     * Gallery picker configuration passed to ImgSelActivity; built in onCreate.
     */
    private ImgSelConfig mConfig1;
    private ImageView mImage;//图片
    /**
     * Blocking "recognizing" dialog shown while a request is in flight and dismissed by the
     * handler.
     */
    private MyDialog mMyDialog;


    /**
     * Builds the result popup once. The face section and the list section both start hidden until
     * a reply chooses one, and the list adapter is bound to mXiuItemBeen here, so later updates
     * only change that list.
     */
    private void initPop() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_xiuxiu, null);
        //声明一个PopupWindow对象
        popupWindow = new PopupWindow(mContext);
        //设置需要展示的View
        popupWindow.setContentView(inflate);
        //设置PopupWindow的高度
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow的宽度
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置显示的View是否可以获取焦点（键盘事件等）
        popupWindow.setFocusable(true);
        //设置背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        //设置动画效果
        popupWindow.setAnimationStyle(R.style.take_photo_anim);
        // The close button is routed to this activity's onClick, which dismisses the popup.
        inflate.findViewById(R.id.close).setOnClickListener(this);
        mImage = (ImageView) inflate.findViewById(R.id.image);
        mFace = (LinearLayout) inflate.findViewById(R.id.face);
        mFace.setVisibility(View.GONE);
        mOther = (RelativeLayout) inflate.findViewById(R.id.other);
        mOther.setVisibility(View.GONE);
        mName = (TextView) inflate.findViewById(R.id.name);
        mSex = (TextView) inflate.findViewById(R.id.xingbie);
        mAge = (TextView) inflate.findViewById(R.id.nianling);
        mYanZhi = (TextView) inflate.findViewById(R.id.yanzhi);
        mZhiYe = (TextView) inflate.findViewById(R.id.zhiye);
        mAddress = (TextView) inflate.findViewById(R.id.address);
        RecyclerView lv = (RecyclerView) inflate.findViewById(R.id.item);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // Auto-measure lets the RecyclerView inside the popup size itself to its rows.
        manager.setAutoMeasureEnabled(true);
        lv.setLayoutManager(manager);
        mXiuItemBeen = new ArrayList<>();
        mItemAdapter = new XiuItemAdapter(mXiuItemBeen, mContext);
        lv.setAdapter(mItemAdapter);
    }

    /**
     * Builds the bottom-sheet chooser with three buttons: camera, gallery and cancel. Each button
     * dismisses the dialog after acting.
     */
    private void initDialog() {
        selectDialog = new Dialog(mContext, R.style.pn_dialog);
        selectDialog.setContentView(R.layout.dialog_no);

        selectDialog.setCanceledOnTouchOutside(true);
        selectDialog.setCancelable(true);
        Window localWindow = selectDialog.getWindow();
        WindowManager.LayoutParams Params = localWindow.getAttributes();
        // Full width plus bottom gravity makes the dialog sit as a sheet along the bottom edge.
        Params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        localWindow.setAttributes(Params);
        localWindow.setGravity(Gravity.BOTTOM);
        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem1)).setText("拍照");
        selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Options and compression are set again before every capture, so they apply to
                // this capture; both come from onCreate, which must have run.
                mTakePhoto.setTakePhotoOptions(mOptions);
                mTakePhoto.onEnableCompress(mConfig, true);
                File tempFile = getTempCameraFile();
                // A null file means external storage is not mounted; the dialog closes and no
                // camera is launched.
                if (tempFile == null) {
                    selectDialog.dismiss();
                    return;
                }
                // The captured and cropped image comes back through takeSuccess, or takeFail on
                // error.
                mTakePhoto.onPickFromCaptureWithCrop(Uri.fromFile(tempFile), mCropOptions);
                selectDialog.dismiss();
            }
        });
        ((TextView) selectDialog.findViewById(R.id.tv_nei_bottem2)).setText("从手机相册选择");
        selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 101 is the value onActivityResult checks for gallery results.
                ImgSelActivity.startActivity(MeiLinXiuXiuActivity.this, mConfig1, 101);
                selectDialog.dismiss();
            }
        });
        selectDialog.findViewById(R.id.tv_nei_bottem3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
            }
        });
    }

    /**
     * super runs first so TakePhotoActivity can handle its own request codes; this method then
     * reacts only to code 101 with RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果会回调这里
        if (resultCode == RESULT_OK && requestCode == 101) {
            if (data != null) {
                // The picker returns the selected paths under "result"; with maxNum(1) only the
                // first entry is used, and an empty or missing list is ignored.
                ArrayList<String> pathList = data.getStringArrayListExtra("result");
                if (pathList != null && pathList.size() > 0) {
                    onProssFile(pathList.get(0));
                }
            }
        }
    }

    /**
     * Uses the compressed path when TakePhoto reports compression, else the original path. Either
     * way the image goes through Luban again in onProssFile.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        if (result.getImage().isCompressed()) {
            String result1 = result.getImage().getCompressPath();
            onProssFile(result1);
            Log.d("IdentityAuthenticationA", "result1:" + result.getImage().getCompressPath());
        } else {
            String result2 = result.getImage().getOriginalPath();
            onProssFile(result2);
            Log.d("IdentityAuthenticationA", "result2:" + result.getImage().getOriginalPath());
        }
    }

    /**
     * Records the source path for display, then compresses it with Luban at gear 3. On success the
     * compressed file is uploaded; on error the source file is uploaded instead, so a result
     * request is always attempted. The progress dialog is dismissed right after upLoad returns,
     * and upLoad only starts the request.
     */
    private void onProssFile(String compressimage) {
        mCompressimage = compressimage;
        Luban.compress(mContext, new File(compressimage))
                .putGear(3)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，显示进度框
                        if (mProgressDialog == null) {
                            // The first call creates the dialog with the activity; later calls
                            // reuse it and show it only if it is not already visible.
                            mProgressDialog = TUtils.showProgressDialog((Activity) mContext, "正在压缩");
                        } else if (!mProgressDialog.isShowing()) {
                            mProgressDialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后上传压缩后的图片
                        upLoad(file);
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 压缩失败时上传原图
                        upLoad(new File(compressimage));
                        mProgressDialog.dismiss();
                    }
                });

    }

    /**
     * Returns silently with no message when there is no network. Otherwise it clears the previous
     * rows so the list is empty until the reply arrives, builds the parameters for the current
     * category and starts the upload.
     */
    private void upLoad(File file) {
        if (!Futil.isNetworkConnected()) {
            return;
        }
        mXiuItemBeen.clear();
        mItemAdapter.notifyDataSetChanged();
        HashMap<String, String> params = new HashMap<String, String>();
        //人脸识别、品牌LOGO识别、动物识别、车型识别、植物识别、菜品识别
        switch (mPos) {
            case 0:
                Encrypt.setMap(params, "ml_api", "face", "face_detect");
                break;
            case 1:
                Encrypt.setMap(params, "ml_api", "logo", "logo_detect");
                break;
            case 2:
                Encrypt.setMap(params, "ml_api", "animal", "animal_detect");
                break;
            case 3:
                Encrypt.setMap(params, "ml_api", "car", "car_detect");
                break;
            case 4:
                Encrypt.setMap(params, "ml_api", "plant", "plant_detect");
                break;
            case 5:
                Encrypt.setMap(params, "ml_api", "dishes", "dishes_detect");
                break;
            default:
                break;
        }
        params.toString();
        // The reply is delivered to mHandler with what = -230, the value its switch matches. The
        // call returns before the reply arrives, which is why the dialog is shown only after it.
        Futil.xutilsOneFile("https://v4.api.example/", "detect_img", file,
                params, mHandler,
                -230);
        mMyDialog.setDText("正在识别请稍后");
        // Not cancelable, so the user cannot dismiss it before the handler does on reply.
        mMyDialog.setCancelable(false);
        mMyDialog.show();
    }

    /**
     * Created during activity construction on the main thread, so messages are handled on that
     * thread's Looper and the view updates below run on it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case -230:
                    // Dismissed before the state is checked, so it closes for every -230 reply,
                    // whether it succeeds or fails.
                    mMyDialog.dismiss();
                    // The cast requires Futil to put a JSONObject in msg.obj for this message
                    // code.
                    JSONObject obj = (JSONObject) msg.obj;
                    Log.d(TAG, "handleMessage: " + obj.toString());
                    // State "1" fills and shows the popup; state "0" shows return_data as toast
                    // text; any other state does nothing more.
                    if (obj.optString("state").equals("1")) {
                        // Face results (mPos 0) use the fixed text fields, and every other
                        // category uses the row list; only one section is visible.
                        if (mPos == 0) {
                            mFace.setVisibility(View.VISIBLE);
                            mOther.setVisibility(View.GONE);
                        } else {
                            mFace.setVisibility(View.GONE);
                            mOther.setVisibility(View.VISIBLE);
                        }
                        switch (mPos) {
                            case 0:
                                // Missing keys give empty strings through optString, so absent
                                // fields clear the text views instead of failing.
                                JSONObject returnData = obj.optJSONObject("return_data");
                                if (returnData != null) {
                                    String name = returnData.optString("user_name");
                                    String sex = returnData.optString("sex");
                                    String age = returnData.optString("age");
                                    String yanzhi = returnData.optString("beauty");
                                    String zhiye = returnData.optString("job");
                                    String address = returnData.optString("company_add");
                                    mName.setText(name);
                                    mSex.setText(sex);
                                    mAge.setText(age);
                                    mYanZhi.setText(yanzhi);
                                    mZhiYe.setText(zhiye);
                                    mAddress.setText(address);
                                }

                                break;
                            case 1:
                                returnData = obj.optJSONObject("return_data");
                                if (returnData != null) {
                                    // Each object in result becomes one row of name and
                                    // probability; entries that are not objects are skipped. For
                                    // example, [{"name":"A","probability":"0.9"}] yields one row A
                                    // / 0.9.
                                    JSONArray result = returnData.optJSONArray("result");
                                    if (result != null) {
                                        for (int i = 0; i < result.length(); i++) {
                                            JSONObject jsonObject = result.optJSONObject(i);
                                            if (jsonObject != null) {
                                                String name = jsonObject.optString("name");
                                                String probability = jsonObject.optString("probability");
                                                XiuItemBean xiuItemBean = new XiuItemBean();
                                                xiuItemBean.setName(name);
                                                xiuItemBean.setPress(probability);
                                                mXiuItemBeen.add(xiuItemBean);
                                            }
                                        }
                                        mItemAdapter.notifyDataSetChanged();
                                    } else {
                                        XiuItemBean xiuItemBean = new XiuItemBean();
                                        xiuItemBean.setName("非LOGO");
                                        xiuItemBean.setPress("1");
                                        mXiuItemBeen.add(xiuItemBean);
                                        mItemAdapter.notifyDataSetChanged();
                                    }

                                }

                                break;
                            case 2:
                                returnData = obj.optJSONObject("return_data");
                                if (returnData != null) {
                                    // Animal rows take their value from score, not probability.
                                    JSONArray result = returnData.optJSONArray("result");
                                    if (result != null) {
                                        for (int i = 0; i < result.length(); i++) {
                                            JSONObject jsonObject = result.optJSONObject(i);
                                            if (jsonObject != null) {
                                                String name = jsonObject.optString("name");
                                                String score = jsonObject.optString("score");
                                                XiuItemBean xiuItemBean = new XiuItemBean();
                                                xiuItemBean.setName(name);
                                                xiuItemBean.setPress(score);
                                                mXiuItemBeen.add(xiuItemBean);
                                            }
                                        }
                                        mItemAdapter.notifyDataSetChanged();
                                    } else {
                                        // Fallback row for replies without a result array, as in
                                        // the logo case.
                                        XiuItemBean xiuItemBean = new XiuItemBean();
                                        xiuItemBean.setName("非动物");
                                        xiuItemBean.setPress("1");
                                        mXiuItemBeen.add(xiuItemBean);
                                        mItemAdapter.notifyDataSetChanged();
                                    }
                                }
                                break;
                            case 3:
                                returnData = obj.optJSONObject("return_data");
                                if (returnData != null) {
                                    // Car rows also use score.
                                    JSONArray result = returnData.optJSONArray("result");
                                    if (result != null) {
                                        for (int i = 0; i < result.length(); i++) {
                                            JSONObject jsonObject = result.optJSONObject(i);
                                            if (jsonObject != null) {
                                                String name = jsonObject.optString("name");
                                                String score = jsonObject.optString("score");
                                                XiuItemBean xiuItemBean = new XiuItemBean();
                                                xiuItemBean.setName(name);
                                                xiuItemBean.setPress(score);
                                                mXiuItemBeen.add(xiuItemBean);
                                            }
                                        }
                                        mItemAdapter.notifyDataSetChanged();
                                    } else {
                                        XiuItemBean xiuItemBean = new XiuItemBean();
                                        xiuItemBean.setName("非车");
                                        xiuItemBean.setPress("1");
                                        mXiuItemBeen.add(xiuItemBean);
                                        mItemAdapter.notifyDataSetChanged();
                                    }
                                }
                                break;
                            case 4:
                                returnData = obj.optJSONObject("return_data");
                                if (returnData != null) {
                                    // Plant rows use score.
                                    JSONArray result = returnData.optJSONArray("result");
                                    if (result != null) {
                                        for (int i = 0; i < result.length(); i++) {
                                            JSONObject jsonObject = result.optJSONObject(i);
                                            if (jsonObject != null) {
                                                String name = jsonObject.optString("name");
                                                String score = jsonObject.optString("score");
                                                XiuItemBean xiuItemBean = new XiuItemBean();
                                                xiuItemBean.setName(name);
                                                xiuItemBean.setPress(score);
                                                mXiuItemBeen.add(xiuItemBean);
                                            }
                                        }
                                        mItemAdapter.notifyDataSetChanged();
                                    } else {
                                        // When result is not an array it is tried as a single
                                        // object; if that is missing too, no row is added and the
                                        // list stays empty.
                                        JSONObject jsonObject = returnData.optJSONObject("result");
                                        if (jsonObject != null) {
                                            String name = jsonObject.optString("name");
                                            String score = jsonObject.optString("score");
                                            XiuItemBean xiuItemBean = new XiuItemBean();
                                            xiuItemBean.setName(name);
                                            xiuItemBean.setPress(score);
                                            mXiuItemBeen.add(xiuItemBean);
                                            mItemAdapter.notifyDataSetChanged();
                                        }
                                    }

                                }
                                break;
                            case 5:
                                returnData = obj.optJSONObject("return_data");
                                if (returnData != null) {
                                    // Dish rows use probability, as logo rows do.
                                    JSONArray result = returnData.optJSONArray("result");
                                    if (result != null) {
                                        for (int i = 0; i < result.length(); i++) {
                                            JSONObject jsonObject = result.optJSONObject(i);
                                            if (jsonObject != null) {
                                                String name = jsonObject.optString("name");
                                                String probability = jsonObject.optString("probability");
                                                XiuItemBean xiuItemBean = new XiuItemBean();
                                                xiuItemBean.setName(name);
                                                xiuItemBean.setPress(probability);
                                                mXiuItemBeen.add(xiuItemBean);
                                            }
                                        }
                                        mItemAdapter.notifyDataSetChanged();
                                    } else {
                                        // Fallback row for dish replies without a result array.
                                        XiuItemBean xiuItemBean = new XiuItemBean();
                                        xiuItemBean.setName("非菜品");
                                        xiuItemBean.setPress("1");
                                        mXiuItemBeen.add(xiuItemBean);
                                        mItemAdapter.notifyDataSetChanged();
                                    }

                                }
                                break;
                            default:
                                break;
                        }


                        // Shown only for state "1", even when no rows were added; the popup is
                        // centered over the activity's root view mView.
                        LoadPicture.GlideCache(mContext, mCompressimage, mImage);
                        popupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
                    } else if (obj.optString("state").equals("0")) {
                        ToastUtil.show(obj.optString("return_data"));
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Shows the library's failure message as a toast.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        ToastUtil.show(msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    /**
     * Stores the new target in mTempCameraFile and returns it, which may be null.
     */
    private File getTempCameraFile() {

        mTempCameraFile = getTempMediaFile();
        return mTempCameraFile;
    }

    /**
     * Builds the target path only when external storage is mounted, and does not create the file
     * itself.
     */
    public File getTempMediaFile() {
        File sdCardFile = null;
        String sdRoot = Environment.getExternalStorageState();
        // Returns null when external storage is not mounted. The camera button checks for this
        // before calling Uri.fromFile.
        if (Environment.MEDIA_MOUNTED.equals(sdRoot)) {
            sdCardFile = new File(getTempMediaFileName());
        }
        return sdCardFile;
    }

    /**
     * The millisecond timestamp makes each name distinct; at time 1000 it yields the parent path
     * followed by "image1000.jpg". The parent path is joined with no separator added, so
     * Command.IMAGE_DIR must end with one for the file to land inside that folder.
     */
    public String getTempMediaFileName() {
        return getParentPath() + "image" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Makes sure the folder exists on every call before returning its path.
     */
    private String getParentPath() {
        String path = Command.IMAGE_DIR;
        mkdirs(path);
        return path;
    }

    /**
     * Returns true only when the folder was created by this call. It returns false when the folder
     * already existed or creation failed, and callers ignore the value.
     */
    public boolean mkdirs(String path) {
        boolean dirExists = false;
        File f = new File(path);
        if (!f.exists()) dirExists = f.mkdirs();
        return dirExists;
    }

    /**
     * Order matters: the layout must be set before findViewById, and initDialog, initPop and
     * getTakePhoto must run before any item click can show the dialog or start a capture.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMyDialog = DialogUtils.GetDialog(mContext);
        int[] imgRes = {R.drawable.mlxx_a01, R.drawable.mlxx_a02, R.drawable.mlxx_a03, R.drawable.mlxx_a04, R.drawable.mlxx_a05, R.drawable.mlxx_a06, R.drawable.mlxx_a07};
        String[] names = {"人脸识别", "品牌LOGO识别", "动物识别", "车型识别", "植物识别", "菜品识别"};
        String[] contents = {"人脸识别,可识别出姓名、性别、年龄、是否戴眼镜、颜值指数", "实现2万类品牌logo识别,可返回品牌名称", "支持千种动物识别,可返回名称", "识别近3000款车型,可返回品牌型号(如宝马X3)及置信度", "实现2万多种通用植物识别,近8000种花卉识别,可返回植物名称", "识别超过5万个菜品,可返回菜品名称、成分、卡路里等综合信息"};
        setContentView(R.layout.activity_mei_lin_xiu_xiu);
        mView = findViewById(R.id.activity_mei_lin_xiu_xiu);
        mXiuXiuHomeBeanList = new ArrayList<>();
        mList = (RecyclerView) findViewById(R.id.list);
        mList.setLayoutManager(new LinearLayoutManager(this));
        // Index i reads the same position from imgRes, names and contents, so the count of six
        // must not exceed the shortest array; names and contents hold six each.
        for (int i = 0; i < 6; i++) {
            XiuXiuHomeBean bean = new XiuXiuHomeBean();
            bean.setInt(imgRes[i]);
            bean.setName(names[i]);
            bean.setContent(contents[i]);
            mXiuXiuHomeBeanList.add(bean);
        }

        XiuXiuAdapter adapter = new XiuXiuAdapter(this, mXiuXiuHomeBeanList);
        // Records which category was tapped before opening the chooser; that index later steers
        // upLoad and mHandler.
        adapter.setClickItem(new ClickItem() {
            @Override
            public void onClick(int pos) {
                super.onClick(pos);
                mPos = pos;
                selectDialog.show();
            }
        });
        mList.setAdapter(adapter);
        // Loads picker thumbnails with Glide using a center crop.
        ImageLoader imageLoader = new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context)
                        .load(path)
                        .centerCrop()
                        .into(imageView);
            }
        };
        // 自由配置选项
        mConfig1 =
                new ImgSelConfig.Builder(mContext, imageLoader)
                        // 是否记住上次选中记录
                        .rememberSelected(true)
                        // 使用沉浸式状态栏
                        .statusBarColor(getResources().getColor(R.color.meilin))
                        // 返回图标ResId
                        .backResId(R.drawable.ios1x09)
                        .title("图片")
                        .titleColor(Color.WHITE)
                        .btnTextColor(Color.WHITE)
                        .needCamera(false)
                        .maxNum(1)
                        .multiSelect(false)
                        .titleBgColor(getResources().getColor(R.color.meilin))
                        .cropSize(1, 1, 200, 200)
                        .needCrop(false)
                        .build();
        initDialog();
        initPop();
        // Obtained from the base activity; the camera button and onCreate both need it set here.
        mTakePhoto = getTakePhoto();

        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);
        mOptions = builder.create();

        // Caps size at 3 * 1024 * 1000 = 3,072,000 and the pixel limit at 1000; these limits apply
        // to camera captures only, not to gallery picks.
        mConfig =
                new CompressConfig.Builder().setMaxSize(3 * 1024 * 1000).setMaxPixel(1000).enableReserveRaw(false).create();
        CropOptions.Builder builder1 = new CropOptions.Builder();
        // Equal aspect values of 800 request a square crop.
        builder1.setAspectX(800).setAspectY(800);
        builder1.setWithOwnCrop(false);
        mCropOptions = builder1.create();

    }

    /**
     * Takes a View so it can serve as a click handler, and closes the activity.
     */
    public void onfinsh(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only the popup's close button is handled; clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.close:
                popupWindow.dismiss();
                break;
        }
    }
}
