/*
 * publish takes the text and pictures from writtenWordsFragment's static content and images, shows
 * a placeholder post in the feed and stores it, then asks for a save token. The handler's -10000
 * branch receives the token, stores it, starts upload and closes the screen; a refused token is
 * requested once more. Branch 0 receives the upload reply after the screen may already be gone, so
 * it works only through the application context. The fragment's static fields are shared with the
 * fragment, cleared when the screen opens and again after a successful upload.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.lly.BinForNeighborhood;
import com.sellenex.lly.Image;
import com.sellenex.lly.Share;
import com.sellenex.meilin.R;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 发布动态 (pictures and text): the text and pictures are typed in a writtenWordsFragment; "do"
 * is 1 to start by choosing a picture from the album, 0 to start by taking a photo. On 发布 the
 * post shows at once at the top of the neighbourhood feed (EventBus, marked 上传中), is kept as
 * UploadCache for a retry, and is uploaded with news/submit (type IT, pictures as images[i]);
 * the feed hears the outcome through the "com.sellenex.application.update" broadcast.
 */
public class FabuXinxiActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Distinct request codes let onActivityResult tell the camera, location and visibility results
     * apart.
     */
    private static final int TAKE_PHOTO = 105;
    private static final int REQUEST_LOCATION = 104;
    private static final int REQUEST_WHO_SEE = 103;

    private Context context;
    private writtenWordsFragment mWordsFragment;
    private TextView location, moshi;
    private MyDialog mMyDialog;
    /**
     * Allows one extra token request per publish; publish resets it.
     */
    private boolean mTokenRetried;
    private String community_id, city, community_name, mCity_id, mProperty_id;
    /**
     * Sent as news[post_location]; onActivityResult sets it to "" when the location is hidden,
     * otherwise to the chosen text.
     */
    private String post_location = "1";// 0,不显示位置
    private String who_see = "0";// 0：公开 .1：私密 .2：本小区可见
    /**
     * Snapshot taken by publish and read later by upload, so later edits in the fragment do not
     * change the post being sent.
     */
    private String content;
    private List<File> mImages;

    /**
     * Both the token and the upload replies come here with a JSONObject, or null, in msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject obj = (JSONObject) msg.obj;
            switch (msg.what) {
                case -10000:
                    mMyDialog.dismiss();
                    // "1" carries the token; "3" or "4" earns one more request; anything else
                    // shows a toast and leaves the screen open so the user can press 发布 again.
                    String state = obj == null ? "" : obj.optString("state");
                    if (state.equals("1")) {
                        String save_token = obj.optJSONObject("return_data").optString("save_token");
                        SharedPreUtils.putString("save_token", save_token, AppcationUtils.getInstance().getContext());
                        // The upload reply returns to this same handler as what 0, after finish()
                        // has closed the screen.
                        upload(save_token);
                        finish();
                    } else if ((state.equals("3") || state.equals("4")) && !mTokenRetried) {
                        mTokenRetried = true;
                        // The retry uses the same what code, so its reply passes through this
                        // branch again and mTokenRetried prevents a third request.
                        Encrypt.GetSaveToken(Encrypt.getSaveString(), handler, -10000);
                    } else {
                        ToastUtil.show("发布失败，请重试");
                    }
                    break;
                case 0:
                    // reply of the picture upload; this screen may be closed already
                    boolean ok = obj != null && obj.optString("state").equals("1");
                    Context app = AppcationUtils.getInstance().getContext();
                    // isUpload records the outcome; on success the cached post and the fragment's
                    // static text and pictures are cleared, so the next screen starts empty.
                    SharedPreUtils.putString("isUpload", ok ? "Y" : "N", app);
                    if (ok) {
                        SharedPreUtils.putString("UploadCache", "", app);
                        writtenWordsFragment.content = "";
                        writtenWordsFragment.images = null;
                    }
                    // Only receivers holding the named permission get the broadcast, carrying
                    // result 0 and state success or failed.
                    Intent intent = new Intent("com.sellenex.application.update");
                    intent.putExtra("result", 0);
                    intent.putExtra("state", ok ? "success" : "failed");
                    app.sendBroadcast(intent, "com.sellenex.meilin.permission.MeiLinReceiver");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fabuxinxi_activity);
        context = this;
        mMyDialog = DialogUtils.GetDialog(this);
        // Clears the previous post's text and pictures before the fragment is created.
        writtenWordsFragment.content = "";
        writtenWordsFragment.images = null;
        mWordsFragment = new writtenWordsFragment();
        // commitNow attaches the fragment at once, so pickImage can be called on it a few lines
        // below.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fabu_content, mWordsFragment).commitNow();
        initView();
        initCommunity();
        // Only on first creation, so a recreated screen does not open the camera or album again.
        if (savedInstanceState == null) {
            // Without a "do" extra the default 1 opens the album.
            if (getIntent().getIntExtra("do", 1) == 0) {
                takePhoto();
            } else {
                mWordsFragment.pickImage();
            }
        }
    }

    private void initView() {
        location = (TextView) findViewById(R.id.location);
        moshi = (TextView) findViewById(R.id.moshi);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.fabu).setOnClickListener(this);
        findViewById(R.id.relativeLayout1).setOnClickListener(this);
        findViewById(R.id.relativeLayout2).setOnClickListener(this);
    }

    /** The post goes to the first stored (default) community. */
    private void initCommunity() {
        try {
            List<Community> list = CommunitDao.getInstance(context).getCalls();
            // With no stored community the community and city fields stay null.
            if (list.size() > 0) {
                Community community = list.get(0);
                community_id = community.getCommunity_id();
                mCity_id = community.getCity_id();
                city = community.getCity_name();
                community_name = community.getCommunity_name();
                mProperty_id = community.getProperty_id();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity is null when no app can take a picture; then only a toast is shown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, TAKE_PHOTO);
        } else {
            ToastUtil.show("没有可用的相机");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.relativeLayout1:
                // The same screen serves both choices: flag "1" picks the location and flag "2"
                // the visibility, both answered through the "moshi" extra.
                startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "1"), REQUEST_LOCATION);
                break;
            case R.id.relativeLayout2:
                startActivityForResult(new Intent(context, MoshiActivity.class).putExtra("flag", "2"), REQUEST_WHO_SEE);
                break;
            case R.id.fabu:
                publish();
                break;
        }
    }

    private void publish() {
        content = writtenWordsFragment.content;
        // Copies the list so pictures added to the fragment afterwards do not change this post.
        mImages = writtenWordsFragment.images == null ? new ArrayList<File>() : new ArrayList<>(writtenWordsFragment.images);
        // Text alone or pictures alone are enough; only a post with neither is refused.
        if (TextUtils.isEmpty(content) && mImages.isEmpty()) {
            ToastUtil.show("内容不能为空");
            return;
        }
        // 通知 更新 Daynamic 数据
        BinForNeighborhood bin = new BinForNeighborhood();
        // The id "cache" and the time 上传中 mark this as the local placeholder until the upload
        // reply arrives.
        bin.setNews_id("cache");
        bin.setMember_id(SharedPreUtils.getString("member_id", context));
        bin.setNick_name(SharedPreUtils.getString("nick_name", context));
        bin.setSex(SharedPreUtils.getString("sex", context));
        bin.setAvatar(SharedPreUtils.getString("avatar", context));
        bin.setCommunity_id(community_id);
        bin.setCity_id(mCity_id);
        bin.setProperty_id(mProperty_id);
        // Same city•community format as news[community_name] in upload.
        bin.setCommunity_name(city + "•" + community_name);
        bin.setPost_location(post_location);
        bin.setNews_content(content);
        bin.setPost_time("上传中");
        bin.setNosee("N");
        bin.setLikes("0");
        bin.setIs_like("N");
        bin.setIs_me("Y");
        bin.setComments("0");
        Share share = new Share();
        // The visibility choice travels in Share.content.
        share.setContent(who_see);
        share.setImages("");
        share.setTitle("");
        share.setUrl("");
        bin.setShare(share);
        List<Image> images = new ArrayList<Image>();
        for (File file : mImages) {
            Image image = new Image();
            // The local path serves as both sizes, so the feed can show the picture before it is
            // uploaded.
            image.setImages_big(file.getAbsolutePath());
            image.setImages_small(file.getAbsolutePath());
            images.add(image);
        }
        bin.setImages(images);
        bin.setVideos(new ArrayList<com.sellenex.lly.Video>());
        EventBus.getDefault().post(bin);
        // kept until the upload succeeds, so the feed can offer to send it again
        SharedPreUtils.putString("FabuXinxiActivity", "1", context);
        SharedPreUtils.putString("isUpload", "N", context);
        // The placeholder is stored as JSON; handler branch 0 clears it after a successful upload.
        SharedPreUtils.putString("UploadCache", new Gson().toJson(bin), context);
        mTokenRetried = false;
        // The reply reaches the handler as what -10000; the dialog stays up until it is dismissed
        // there.
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", this), handler, -10000);
        mMyDialog.show();
    }

    /** news/submit with the pictures as images[i]; the reply comes back as what 0. */
    private void upload(String save_token) {
        // Without a network nothing is sent, so isUpload stays "N" and UploadCache keeps the post.
        if (!Futil.isNetworkConnected()) {
            ToastUtil.show("无网络");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "news", "submit");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("save_token", save_token);
        map.put("news[type]", "IT");
        map.put("news[community_id]", community_id);
        map.put("news[city_id]", mCity_id);
        map.put("news[property_id]", mProperty_id);
        map.put("news[community_name]", city + "•" + community_name);
        // A picture-only post leaves out news_content.
        if (!TextUtils.isEmpty(content)) {
            map.put("news[news_content]", content);
        }
        map.put("news[post_location]", post_location);
        map.put("news[who_see]", who_see);
        Futil.xutilsFile("https://v4.api.example/", "images", mImages, map, handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or results without data leave everything unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == TAKE_PHOTO) {
            // Without an output file, the camera app returns a small thumbnail Bitmap in the
            // "data" extra.
            Bundle extras = data.getExtras();
            Object photo = extras == null ? null : extras.get("data");
            if (photo instanceof Bitmap) {
                File file = savePhoto((Bitmap) photo);
                if (file != null) {
                    // The photo is appended to the fragment's static list, which is created if
                    // needed.
                    if (writtenWordsFragment.images == null) {
                        writtenWordsFragment.images = new ArrayList<>();
                    }
                    writtenWordsFragment.images.add(file);
                }
            }
        } else if (requestCode == REQUEST_LOCATION) {
            // "0" means hide the location
            String msg = data.getStringExtra("moshi");
            if ("0".equals(msg)) {
                location.setText("不显示位置");
                // An empty post_location is what upload then sends.
                post_location = "";
            } else if (msg != null) {
                location.setText(msg);
                post_location = msg;
            }
        } else if (requestCode == REQUEST_WHO_SEE) {
            String msg = data.getStringExtra("moshi");
            if (msg != null) {
                who_see = msg;
                // "1" and "2" get their labels; any other value is shown as 公开.
                moshi.setText(msg.equals("1") ? "私密" : msg.equals("2") ? "本小区可见" : "公开");
            }
        }
    }

    private File savePhoto(Bitmap bitmap) {
        // A new JPEG in the app cache directory, named by the current time in milliseconds, at
        // quality 90.
        File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
            return file;
        } catch (IOException e) {
            // A failed write returns null, and onActivityResult then drops the photo.
            e.printStackTrace();
            return null;
        }
    }
}
