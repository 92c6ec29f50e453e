/*
 * Runs the acceptance form for one repair order, where the user picks a payment mode, a
 * service-quality grade and a satisfaction level, writes a comment and attaches up to nine photos.
 * Photos come from the gallery picker, from a TakePhoto camera capture with crop, or from a system
 * crop flow. Every path appends the same file to two parallel lists, images for upload and
 * FileTypes for the grid, and drops the oldest entry once nine are held. Submitting first requests
 * a save token through Futil with the shared handler. The handler stores the token and calls
 * xutils, which uploads the form and the images. When that reply reports success with pay_type
 * "0", the payment screen opens; otherwise the activity finishes.
 */
package com.sellenex.wuye;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.sellenex.adapter.GridRecAdapter;
import com.sellenex.bean.bean.Type;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.meilin.infent.SetClicklistener;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.yuyh.library.imgsel.common.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SetClicklistener so the grid adapter, which is built with this activity as its first
 * argument, can report cell taps. A position equal to FileTypes.size() is the trailing add cell,
 * and any smaller position is an existing photo.
 */
public class YanshouActivity extends TakePhotoActivity implements View.OnClickListener, SetClicklistener {

    /**
     * Three radio-style groups: iv1–iv2 for payment, iv3–iv6 for service quality and iv7–iv9 for
     * satisfaction. The chosen icon shows dui3 and the others in its group show dui4.
     */
    ImageView iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9;
    EditText content;

    /**
     * Read from the launching intent's "repair_id" extra and sent as accrepair[repair_id]; it is
     * null if the extra is absent.
     */
    String repair_id;
    Context context;
    /**
     * These defaults match the first option of each group, so a user who never taps a row still
     * submits valid values.
     */
    String satisfied = "非常满意";
    String service_quality = "优秀";
    /**
     * Filled from the EditText only when submit is tapped, and checked for emptiness there.
     */
    String contents = "";
    /**
     * "0" (set by lil1) sends the user to JiaofeiActivity3 after a successful upload, while "5"
     * (set by lil2) just shows a toast and finishes.
     */
    String pay_type = "0";
    /**
     * Shown once a submit starts and dismissed by whichever branch ends the request sequence.
     */
    private MyDialog dialog;
    RecyclerView gv;
    GridRecAdapter adapter;
    private TakePhoto mTakePhoto;
    /**
     * Kept index-aligned with FileTypes, since long-press deletion removes the same position from
     * both lists.
     */
    List<File> images = new ArrayList<>();


    private TakePhotoOptions mOptions;
    private CompressConfig mConfig1;
    private CropOptions mCropOptions;
    /**
     * The "price" extra, passed through unchanged to the payment screen.
     */
    private String mPrice;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.yanshou_main);
        dialog = DialogUtils.GetDialog(context);

        //创建TakePhoto实例
        mTakePhoto = getTakePhoto();

        //设置TakePhotoOptions
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // The options, compression config and crop options built here are applied to mTakePhoto on
        // each camera tap, not at creation.
        builder.setCorrectImage(true);
        mOptions = builder.create();

        // The size limit passed is 480 * 1000 = 480,000, with a pixel limit of 1000, and the
        // uncompressed original is not reserved.
        mConfig1 = new CompressConfig.Builder()
                .setMaxSize(480 * 1000)
                .setMaxPixel(1000)
                .enableReserveRaw(false)
                .create();

        CropOptions.Builder builder2 = new CropOptions.Builder();
        // A 600:800 aspect, which is 3:4 portrait, with a 600 x 800 pixel output, using the back
        // camera.
        builder2.setAspectX(600).setAspectY(800).setOutputX(600).setOutputY(800);
        builder2.setWithOwnCrop(false).setBackCamera(true);
        mCropOptions = builder2.create();

        // Gallery picker settings: single selection with no in-picker camera and no crop, so the
        // cropSize values are not applied. Because multiSelect is false, onActivityResult only
        // reads the first returned path.
        mConfig = new ImgSelConfig.Builder(this, mLoader)
                // 是否记住上次选中记录
                .rememberSelected(true)
                // 状态栏颜色
                .statusBarColor(getResources().getColor(R.color.meilin))
                .backResId(R.drawable.ios1x09)
                .title("图片").titleColor(Color.WHITE)
                .btnTextColor(Color.WHITE)
                .needCamera(false)
                .multiSelect(false)
                .maxNum(9)
                .titleBgColor(getResources().getColor(R.color.meilin))
                .cropSize(1, 1, 200, 200)
                .needCrop(false)
                .build();

        // FileTypes is a field initializer, so it is already a non-empty-capable list object when
        // setupview hands it to the adapter, even though it is declared further down.
        setupview();
        setListener();
    }

    private ImgSelConfig mConfig;

    /**
     * Glide loader the picker uses for thumbnails; centerCrop fills the cell and trims the
     * overflow.
     */
    private ImageLoader mLoader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context)             //配置上下文
                    .load(path)      //设置图片路径
                    .centerCrop()
                    .into(imageView);
        }
    };


    /**
     * Binds views, reads both intent extras and builds a four-column grid over FileTypes.
     */
    public void setupview() {
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv4 = (ImageView) findViewById(R.id.iv4);
        iv5 = (ImageView) findViewById(R.id.iv5);
        iv6 = (ImageView) findViewById(R.id.iv6);
        iv7 = (ImageView) findViewById(R.id.iv7);
        iv8 = (ImageView) findViewById(R.id.iv8);
        iv9 = (ImageView) findViewById(R.id.iv9);
        content = (EditText) findViewById(R.id.contents);
        Intent intent = getIntent();
        repair_id = intent.getStringExtra("repair_id");
        mPrice = intent.getStringExtra("price");


        gv = (RecyclerView) findViewById(R.id.gv);
        // The adapter gets the same FileTypes list object, so later additions and removals appear
        // after notifyDataSetChanged without rebinding.
        adapter = new GridRecAdapter(this, FileTypes, context);
        gv.setAdapter(adapter);
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        manager.setAutoMeasureEnabled(true);
        gv.setLayoutManager(manager);

    }

    /**
     * All nine option rows plus back and submit share onClick.
     */
    public void setListener() {
        findViewById(R.id.lil1).setOnClickListener(this);
        findViewById(R.id.lil2).setOnClickListener(this);
        findViewById(R.id.lil3).setOnClickListener(this);
        findViewById(R.id.lil4).setOnClickListener(this);
        findViewById(R.id.lil5).setOnClickListener(this);
        findViewById(R.id.lil6).setOnClickListener(this);
        findViewById(R.id.lil7).setOnClickListener(this);
        findViewById(R.id.lil8).setOnClickListener(this);
        findViewById(R.id.lil9).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tijiao).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each option case repaints every icon in its own group, so exactly one is marked per
        // group. The three groups never touch one another's icons or values.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.lil1:
                iv1.setImageResource(R.drawable.dui3);
                iv2.setImageResource(R.drawable.dui4);
                pay_type = "0";
                break;
            case R.id.lil2:
                iv2.setImageResource(R.drawable.dui3);
                iv1.setImageResource(R.drawable.dui4);
                pay_type = "5";
                break;
            case R.id.lil3:
                iv3.setImageResource(R.drawable.dui3);
                iv4.setImageResource(R.drawable.dui4);
                iv5.setImageResource(R.drawable.dui4);
                iv6.setImageResource(R.drawable.dui4);
                service_quality = "优秀";
                break;
            case R.id.lil4:
                iv4.setImageResource(R.drawable.dui3);
                iv3.setImageResource(R.drawable.dui4);
                iv5.setImageResource(R.drawable.dui4);
                iv6.setImageResource(R.drawable.dui4);
                service_quality = "良好";
                break;
            case R.id.lil5:
                iv5.setImageResource(R.drawable.dui3);
                iv3.setImageResource(R.drawable.dui4);
                iv4.setImageResource(R.drawable.dui4);
                iv6.setImageResource(R.drawable.dui4);
                service_quality = "一般";
                break;
            case R.id.lil6:
                iv6.setImageResource(R.drawable.dui3);
                iv3.setImageResource(R.drawable.dui4);
                iv4.setImageResource(R.drawable.dui4);
                iv5.setImageResource(R.drawable.dui4);
                service_quality = "不合格";
                break;
            case R.id.lil7:
                iv7.setImageResource(R.drawable.dui3);
                iv8.setImageResource(R.drawable.dui4);
                iv9.setImageResource(R.drawable.dui4);
                satisfied = "非常满意";
                break;
            case R.id.lil8:
                iv8.setImageResource(R.drawable.dui3);
                iv7.setImageResource(R.drawable.dui4);
                iv9.setImageResource(R.drawable.dui4);
                satisfied = "满意";
                break;
            case R.id.lil9:
                iv9.setImageResource(R.drawable.dui3);
                iv7.setImageResource(R.drawable.dui4);
                iv8.setImageResource(R.drawable.dui4);
                satisfied = "不满意";
                break;
            // An empty comment stops the submit with a toast and sends no request. Otherwise a
            // token request is made and the progress dialog covers the rest of the sequence.
            case R.id.tijiao:
                contents = content.getText().toString();

                if (!TextUtils.isEmpty(contents)) {
                    // The upload only starts from the handler after a save token arrives, so
                    // xutils is never called directly from here.
                    Futil.getSave_Token(handler, context);
                    dialog.show();
                } else {
                    ToastUtil.show("没有输入评论内容");
                }
                break;

            default:
                break;
        }

    }

    /**
     * Handles two message codes. For -73, the code xutils passes with the upload: state 1
     * dismisses the dialog and either opens JiaofeiActivity3 with return_data's repair_id and
     * repair_no (pay_type "0") or toasts and finishes. State 4 requests a token again with the
     * dialog still up, and any other state dismisses the dialog and shows return_data as the
     * message. For -10000: state 1 saves return_data's save_token and starts the upload, and any
     * other state dismisses the dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -73) {
                JSONObject obj = (JSONObject) msg.obj;
                String state;
                try {
                    // getInt throws JSONException if "state" is missing or not numeric, and the
                    // catch then dismisses the dialog, so the user is never left on a spinner. For
                    // example, {"state":1} becomes the string "1".
                    state = obj.getInt("state") + "";
                    if (state.equals("1")) {
                        dialog.dismiss();
                        if (pay_type.equals("0")) {
                            JSONObject jsonObject = obj.getJSONObject("return_data");
                            startActivity(new Intent(context, JiaofeiActivity3.class).putExtra("repair_id", jsonObject.getString("repair_id")).putExtra("repair_no", jsonObject.getString("repair_no")).putExtra("price", mPrice));

                            finish();
                        } else {
                            ToastUtil.show("验收完成");
                            finish();
                        }
                    } else if (state.equals("4")) {
                        // Reruns the token request that onClick started, so a state-4 reply goes
                        // back through the token branch into a fresh upload.
                        Futil.getSave_Token(handler, context);
                    } else {
                        dialog.dismiss();
                        ToastUtil.show(obj.getString("return_data"));
                    }
                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }
            } else if (msg.what == -10000) {
                JSONObject obj = (JSONObject) msg.obj;
                String state = null;
                try {
                    state = obj.getInt("state") + "";
                    if (state.equals("1")) {
                        JSONObject jsonObject = obj.getJSONObject("return_data");
                        // Must be stored before xutils runs, because xutils reads save_token back
                        // from shared preferences rather than taking it as an argument.
                        SharedPreUtils.putString("save_token", jsonObject.getString("save_token"), context);
                        xutils();
                    } else {
                        dialog.dismiss();
                    }
                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }

            }
            super.handleMessage(msg);
        }
    };
    /**
     * Holds the most recent camera or crop file; takeSuccess and getImageToView both overwrite it,
     * while the gallery branch uses a local variable instead.
     */
    File file = null;

    /**
     * Uses the compressed path when TakePhoto compressed the image, otherwise the original path. A
     * file already in images (same absolute path) is ignored. For example, with nine entries held,
     * a tenth distinct photo removes index 0 from both lists and then appends, leaving nine.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        if (result.getImage().isCompressed()) {
            file = new File(result.getImage().getCompressPath());
        } else {
            file = new File(result.getImage().getOriginalPath());
        }
        if (file != null) {
            for (int i = 0; i < images.size(); i++) {
                if (images.get(i).getAbsolutePath().equals(file.getAbsolutePath())) {
                    return;
                }
            }
            Type type = new Type();
            type.setFile(file);
            // Both lists are trimmed separately but always together, which keeps them the same
            // length and order.
            if (images.size() > 8) {
                images.remove(0);
            }
            if (FileTypes.size() > 8) {
                FileTypes.remove(0);
            }
            images.add(file);
            FileTypes.add(type);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Failure and cancel only delegate to TakePhotoActivity, so nothing changes in the lists or
     * the grid.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    /**
     * Request 101 is the gallery picker: its first path is deduplicated and capped like a capture,
     * and the method returns without reaching super. Request 102 saves the returned thumbnail
     * bitmap and opens the system crop on it. Request 2 is that crop's result. Results not matched
     * here fall through to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 101) {
            //获取选择器返回的数据,也是返回字符串
            ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("result");
            // An empty result list adds nothing, but the method still returns before super.
            if (stringArrayListExtra.size() > 0) {
                String s = stringArrayListExtra.get(0);
                File file = new File(s);
                for (int i = 0; i < images.size(); i++) {
                    if (images.get(i).getAbsolutePath().equals(file.getAbsolutePath())) {
                        return;
                    }
                }

                Type type = new Type();
                type.setFile(file);
                if (images.size() > 8) {
                    images.remove(0);
                }
                if (FileTypes.size() > 8) {
                    FileTypes.remove(0);
                }
                FileTypes.add(type);
                images.add(file);

                adapter.notifyDataSetChanged();
            }
            return;
        } else if (resultCode == RESULT_OK && requestCode == 102) {
            if (data == null) {
                return;
            }

            // The bitmap travels in the "data" extra; a missing bundle means nothing is saved or
            // cropped.
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                Bitmap bitmap = bundle.getParcelable("data");
                saveBitmap(bitmap);
            }

        } else if (resultCode == RESULT_OK && requestCode == 2) {
            if (data != null) {
                getImageToView(data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Builds the multipart form from the stored user_id, session_key and save_token (each "" when
     * absent) plus the five accrepair fields. It passes the map to Encrypt.setMap, then uploads
     * images under accrepair[images]; the reply comes back to handler as code -73. Without a
     * network it dismisses the dialog and toasts instead.
     */
    public void xutils() {
        if (Futil.isNetworkConnected()) {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", SharedPreUtils.getString("save_token", "", context));

            map.put("accrepair[repair_id]", repair_id);
            map.put("accrepair[satisfied]", satisfied);
            map.put("accrepair[service_quality]", service_quality);
            map.put("accrepair[contents]", contents);
            map.put("accrepair[pay_type]", pay_type);

            Encrypt.setMap(map, "ml_api", "repair", "repair_acceptance");
            Futil.xutilsFile1("https://v4.service.example/", "accrepair[images]", images, map, handler, -73);
        } else {
            dialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    /**
     * Creates the "meilin" folder under external storage if needed and returns a new file named by
     * the current milliseconds. For example, getFile("jpg") at 1234567890123 gives
     * meilin/1234567890123.jpg.
     */
    public File getFile(String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), "meilin");
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, "" + System.currentTimeMillis() + "." + fileName);
        return file;
    }

    /**
     * Writes the cropped bitmap as a JPEG at quality 80. The stream closes through
     * try-with-resources, and the photo is added only when compress reports success. Its path also
     * goes into the static Constant.imageList, which onDestroy clears.
     */
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            if (photo != null) {
                file = getFile("jpg");
                boolean saved = false;
                try (FileOutputStream out = new FileOutputStream(file)) {
                    saved = photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (saved) {
                    Type type = new Type();
                    type.setFile(file);
                    if (images.size() > 8) {
                        images.remove(0);
                    }
                    if (FileTypes.size() > 8) {
                        FileTypes.remove(0);
                    }
                    images.add(file);
                    FileTypes.add(type);
                    Constant.imageList.add(file.getAbsolutePath());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Opens the system crop activity at a 1:1 aspect with a 320 x 320 output. Because return-data
     * is true, the result bitmap arrives as the "data" extra under request code 2, which
     * getImageToView handles.
     */
    public void startPhotoZoom(Uri data) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }

    /**
     * Writes the bitmap to a new file, then always starts the crop on that file from the finally
     * block, even if opening or writing the stream threw.
     */
    private void saveBitmap(Bitmap bm) {
        File f = getFile("jpg");
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 80, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            startPhotoZoom(Uri.fromFile(f));
        }
    }

    /**
     * Empties the static Constant.imageList so paths added on this screen do not outlive it.
     */
    @Override
    protected void onDestroy() {
        Constant.imageList.clear();
        super.onDestroy();
    }

    /**
     * Decodes twice: the first pass with inJustDecodeBounds reads only the dimensions, and the
     * second decodes with a sample size based on the longer side over 280. For example, 1120 x 840
     * gives be = 1120 / 280 = 4, so about 280 x 210. A square image matches neither branch and
     * keeps be = 1. The decoder rounds inSampleSize down to a power of two.
     */
    private Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 280f;// 这里设置高度为280f
        float ww = 280f;// 这里设置宽度为280f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        return bitmap;
    }

    /**
     * Returns null when external storage is not in the "mounted" state; the camera tap turns that
     * into a toast and aborts.
     */
    private File getTempCameraFile() {

        File file = null;
        file = getTempMediaFile();
        return file;
    }

    public File getTempMediaFile() {
        File mediaFile = null;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            String mediaFileName = getTempMediaFileName();
            mediaFile = new File(mediaFileName);
        }
        return mediaFile;
    }

    /**
     * Concatenates Command.IMAGE_DIR, "image", the current milliseconds and ".jpg" with no
     * separator added. The directory value therefore needs its own trailing separator: with
     * "/pics/", for example, the result is /pics/image1234567890123.jpg.
     */
    public String getTempMediaFileName() {
        StringBuffer sb = new StringBuffer();
        sb.append(getParentPath());
        sb.append("image");
        sb.append(System.currentTimeMillis());
        sb.append(".jpg");
        return sb.toString();
    }

    /**
     * Ensures the directory exists on every call before a name is built from it.
     */
    private String getParentPath() {

        String parentPath = Command.IMAGE_DIR;

        mkdirs(parentPath);

        return parentPath;
    }

    /**
     * Returns true only when it created the directory; an existing directory or a failed creation
     * both return false, and getParentPath ignores the result.
     */
    public boolean mkdirs(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            return dir.mkdirs();
        }
        return false;
    }

    /**
     * Only the trailing add cell opens the bottom sheet, with three choices: gallery (request
     * 101), camera capture with crop (delivered to takeSuccess), or cancel. Taps on existing
     * photos do nothing here.
     */
    @Override
    public void clicklistenner(int postion) {
        if (postion == FileTypes.size()) {
            selectDialog = new Dialog(context, R.style.pn_dialog);
            selectDialog.setContentView(R.layout.my_personal_information_photo);
            selectDialog.setCancelable(true);
            Window window = selectDialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // A full width with bottom gravity makes the dialog a sheet anchored to the screen
            // bottom.
            lp.width = WindowManager.LayoutParams.FILL_PARENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.BOTTOM);
            selectDialog.findViewById(R.id.my_getphoto).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImgSelActivity.startActivity(YanshouActivity.this, mConfig, 101);
                    selectDialog.dismiss();
                }
            });
            selectDialog.findViewById(R.id.my_takingpictures).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Options and compression are reapplied before every capture, so each shot
                    // uses the settings built in onCreate.
                    mTakePhoto.setTakePhotoOptions(mOptions);
                    mTakePhoto.onEnableCompress(mConfig1, true);
                    File tempFile = getTempCameraFile();
                    if (tempFile == null) {
                        ToastUtil.show("存储卡不可用");
                        selectDialog.dismiss();
                        return;
                    }
                    mTakePhoto.onPickFromCaptureWithCrop(Uri.fromFile(tempFile), mCropOptions);
                    selectDialog.dismiss();
                }
            });
            selectDialog.findViewById(R.id.quxiao).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectDialog.dismiss();
                }
            });
            selectDialog.show();
        }
    }

    /**
     * Replaced with a new Dialog each time the add cell is tapped.
     */
    Dialog selectDialog;

    /**
     * Offers deletion only for real photo cells; the add cell and an empty list are excluded. On
     * confirm, the same index is removed from FileTypes and from images. It always returns false.
     */
    @Override
    public boolean longclicklistenner(final int postion) {

        if (postion != FileTypes.size() && FileTypes.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("亲，你确定要删除这个吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    FileTypes.remove(postion);
                    adapter.notifyDataSetChanged();

                    images.remove(postion);
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        }
        return false;
    }


    /**
     * Grid model: each Type wraps one attached file, in the same order as images.
     */
    List<Type> FileTypes = new ArrayList<>();


    /**
     * A list adapter over Type entries that appends an add cell while fewer than nine entries
     * exist. Photo cells show each entry's getBm bitmap.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        List<Type> types;

        public GridAdapter(Context context, List<Type> types) {
            inflater = LayoutInflater.from(context);
            this.types = types;
        }

        @Override
        public int getCount() {
            // For example, three entries give four cells, the last being the add cell, while nine
            // entries give exactly nine cells with no add cell.
            return (types.size() < 9) ? types.size() + 1 : 9;
        }

        @Override
        public Object getItem(int position) {
            return types.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the ViewHolder stored in the tag instead of repeating the
            // findViewById lookups.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.photo_item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                holder.show = (LinearLayout) convertView.findViewById(R.id.show);


                holder.stbo = (ImageView) convertView.findViewById(R.id.stbo);
                holder.time = (TextView) convertView.findViewById(R.id.luyin_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The cell just past the last entry shows the add icon; every other cell shows its
            // entry's bitmap, and the show layout is hidden in both cases.
            if (position == types.size()) {
                holder.image.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                holder.image.setImageResource(R.drawable.ios1x_021);
            } else {


                holder.image.setVisibility(View.VISIBLE);
                holder.show.setVisibility(View.GONE);
                holder.image.setImageBitmap(types.get(position).getBm());

            }
            return convertView;
        }

        /**
         * Caches the row's child views for reuse through the convertView tag.
         */
        public class ViewHolder {
            public ImageView image, stbo;
            LinearLayout show;
            TextView time;
        }
    }
}
