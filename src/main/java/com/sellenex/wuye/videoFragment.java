/*
 * Fragment for attaching a single recorded video. Tapping the placeholder checks camera and
 * microphone permissions, then starts RecorderVideoActivity for a result. A finished recording
 * sets the static videoFile, shows and saves a thumbnail, and reveals the play and delete icons.
 * With a video present, the same tap plays it, and delete removes the file and resets the views.
 * videoFile and video_path are public statics, so they outlive this fragment and keep the last
 * recording until it is deleted.
 */
package com.sellenex.wuye;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.sellenex.control.Command;
import com.sellenex.meilin.R;
import com.sellenex.playvideo.PlayActivity;
import com.sellenex.record.audio.RecorderVideoActivity;
import com.sellenex.util.DialogPermission;
import com.umeng.socialize.utils.ContextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class videoFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code that matches the recorder's result in onActivityResult.
     */
    private static final int VIDEO_CAPTURE = 501;
    private ImageView ivVideo;
    private ImageView ivDelete;
    /**
     * Null means no recording yet, which makes a tap on the placeholder record rather than play.
     */
    public static File videoFile;
    public static String video_path;
    private DialogPermission dialogPermission;
    private ImageView ivPlay;
    private Context mContext;
    private String cameraReason;
    private String audioReason;
    private List<String> strings;
    private AlertDialog mAlertDialog;
    /**
     * Inflated once and reused each time the fragment's view is created again.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.video_fragment, null);
            mContext = getContext();
            initView();
        }
        // A view can have only one parent, so the cached view is removed from its old container
        // before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        ivVideo = (ImageView) view.findViewById(R.id.iv_video);
        ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        ivDelete.setVisibility(View.INVISIBLE);
        ivVideo.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        ivPlay = (ImageView) view.findViewById(R.id.iv_play);
    }

    /**
     * Builds the prompt from the reason strings set in onClick, then shows the DialogPermission
     * prompt. That prompt is created once and only has its title changed on later calls.
     */
    private void requestCameraPermission() {
        if (strings == null)
            strings = new ArrayList<>();
        strings.clear();
        if (cameraReason.equals("需要相机"))
            strings.add("相机");
        if (audioReason.equals("需要录音"))
            strings.add("麦克风");
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < strings.size(); i++) {
            // There are at most two names, so only the first gets 和 after it when both are
            // present. Camera and microphone both missing gives "相机和麦克风".
            if (strings.size() > 1 && i == 0) {
                stringBuilder.append(strings.get(i));
                stringBuilder.append("和");
            } else {
                stringBuilder.append(strings.get(i));
            }
        }
        String s = stringBuilder.toString();
        if (dialogPermission == null) {
            dialogPermission = new DialogPermission(mContext);
            dialogPermission.setTitle(s + "权限被禁止！是否去开启");

            dialogPermission.showDialog2();
        } else {
            dialogPermission.setTitle(s + "权限被禁止！是否去开启");

            dialogPermission.showDialog2();
        }
    }

    /**
     * Opens this app's system details page. From API 9 it uses the details-settings action with a
     * package: URI; before that it names the settings component directly. NEW_TASK is added
     * because the start goes through the plain context.
     */
    private void getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", ContextUtil.getPackageName());
        }
        mContext.startActivity(localIntent);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video:
                // Cleared on each tap so a permission granted since the last tap is not listed
                // again.
                cameraReason = "";
                audioReason = "";
                if (videoFile == null) {
                    boolean np1 = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
                    boolean np2 = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
                    // True when at least one of the two permissions is not granted; recording
                    // starts only when both are granted.
                    boolean hasPermission = np1 | np2;
                    if (hasPermission) {
                        if (np1)
                            cameraReason = "需要相机";
                        if (np2)
                            audioReason = "需要录音";
                        requestCameraPermission();
                    } else {
                        Log.i("saoyidao", "onClick granted");
                        startActivityForResult(new Intent(getActivity(), RecorderVideoActivity.class), VIDEO_CAPTURE);
                    }
                } else {
                    // A tap with a recording present plays the file instead of recording again.
                    PlayActivity.goToVideoPlayer(getActivity(), v, videoFile.getPath(), "");
                }
                break;
            case R.id.iv_delete:
                // Restores the placeholder and hides both icons. Clearing videoFile makes the next
                // tap record again.
                ivPlay.setVisibility(View.INVISIBLE);
                ivDelete.setVisibility(View.INVISIBLE);
                ivVideo.setImageResource(R.drawable.icon_n_108);
                if (videoFile.exists())
                    videoFile.delete();
                videoFile = null;
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VIDEO_CAPTURE) {
            // Only RESULT_RECORDED with a non-null intent counts as a finished recording, and its
            // "file" extra holds the path. Any other result leaves the current state unchanged.
            if (resultCode == RecorderVideoActivity.RESULT_RECORDED) {
                if (data != null) {
                    String file = data.getStringExtra("file");
                    videoFile = new File(file);
                    // getBitmap can return null, which leaves the image view empty while play and
                    // delete still appear.
                    Bitmap bitmap = getBitmap(file);
                    ivVideo.setImageBitmap(bitmap);
                    ivPlay.setVisibility(View.VISIBLE);
                    ivDelete.setVisibility(View.VISIBLE);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 获取视频缩略图
     */
    public Bitmap getBitmap(String mfilePathName) {
        // The thumbnail is saved as a JPEG at quality 50 in Command.IMAGE_DIR, named by the
        // current time in milliseconds. video_path is set in finally, so it is assigned even if
        // the file could not be opened. With no frame, nothing is saved and video_path is cleared.
        if (getAndroidSDKVersion() >= 8) {
            // MINI_KIND asks for a small thumbnail from a frame of the video.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mfilePathName, MediaStore.Video.Thumbnails.MINI_KIND);
            if (bitmap == null) {
                video_path = null;
                return null;
            }
            File file = new File(Command.IMAGE_DIR, System.currentTimeMillis() + ".jpg");
            // Try-with-resources closes the stream even when opening or writing fails.
            try (FileOutputStream outStream = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                video_path = file.getAbsolutePath();
            }
            // The bitmap is returned for display even if saving the JPEG failed.
            return bitmap;
        }
        // Below API 8 nothing is generated and video_path keeps its old value.
        return null;
    }

    /**
     * Parses the string form of the SDK level, so "29" gives 29. An unparsable value gives -1,
     * which fails getBitmap's check and skips the thumbnail.
     */
    public int getAndroidSDKVersion() {
        int version = -1;
        try {
            version = Integer.valueOf(android.os.Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            System.out.println(e.toString());
        }
        return version;
    }
}
