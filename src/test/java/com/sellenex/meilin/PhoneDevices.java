package com.sellenex.meilin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sellenex.zxing.camera.CameraManager;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's devices for AppRunner, the parts the host does not do: external storage is mounted
 * and its picture store (MediaStore images, authority "media") holds a few pictures drawn on the
 * spot; a camera app answers ACTION_IMAGE_CAPTURE with a picture taken on the spot (written to
 * EXTRA_OUTPUT, or returned as "data"); the gallery answers ACTION_PICK / ACTION_GET_CONTENT for
 * pictures with the store's pictures in turn, newest first, and crops a picture
 * (camera.action.CROP); the scanner's camera shows a frame with
 * a QR code (scan:TEXT); and the services the app starts run until they stop. The camera records
 * video (MediaRecorder, 480p, held upright): what it records is a file whose readers
 * (MediaMetadataRetriever, thumbnails, the player) find in it a frame, its size and the time it
 * recorded; the player finds an MP3's length in its frames (128 kbit/s), also in those the
 * server sends back, and other sounds (the scanner's beep, ringtones) play as 30 s. Its video
 * view (Player) plays through that player, and the runner shows its video's frame. The test
 * classes that record or play name the shadows Recorder, Retriever and Player in their @Config.
 */
public final class PhoneDevices {
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};

    /** The picture store's rows, newest first. */
    private static final List<Map<String, Object>> pictures = new ArrayList<>();
    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /** The length (ms) of each video the camera recorded, by its file. */
    private static final Map<String, Long> videos = new HashMap<>();
    private static int picked;
    private static int startId;

    private PhoneDevices() {
    }

    /** Mounts the storage, fills the picture store, fits the back camera and installs the camera and gallery apps. */
    public static void setUp(Context context) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        pictures.clear();
        services.clear();
        videos.clear();
        ShadowMediaPlayer.setMediaInfoProvider(PhoneDevices::sound);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
                30, CamcorderProfile.QUALITY_480P, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                2000000, 30, 640, 480, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
        picked = 0;
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        long now = System.currentTimeMillis() / 1000;
        for (int i = 4; i >= 1; i--) { // the newest first
            File file = new File(camera, "IMG_2024060" + i + ".jpg");
            write(picture(1024, 768, i), Uri.fromFile(file), context);
            Map<String, Object> row = new HashMap<>();
            row.put(MediaStore.Images.Media._ID, (long) i);
            row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            row.put(MediaStore.Images.Media.SIZE, file.length());
            row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            row.put(MediaStore.Images.Media.DATE_ADDED, now - 3600 * (4 - i));
            row.put(MediaStore.Images.Media.DATE_MODIFIED, now - 3600 * (4 - i));
            row.put(MediaStore.Images.Media.BUCKET_ID, (long) camera.getAbsolutePath().hashCode());
            row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, camera.getName());
            row.put(MediaStore.Images.Media.WIDTH, 1024);
            row.put(MediaStore.Images.Media.HEIGHT, 768);
            pictures.add(row);
        }
        Robolectric.buildContentProvider(PictureStore.class).create(MediaStore.AUTHORITY);

        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        install(pm, new ComponentName("com.android.camera", "com.android.camera.Camera"), capture);
        IntentFilter choose = new IntentFilter(Intent.ACTION_PICK);
        choose.addAction(Intent.ACTION_GET_CONTENT);
        choose.addCategory(Intent.CATEGORY_DEFAULT);
        choose.addDataType("image/*");
        install(pm, new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.GalleryActivity"), choose);
    }

    private static void install(ShadowPackageManager pm, ComponentName app, IntentFilter filter) throws Exception {
        pm.addActivityIfNotPresent(app);
        pm.addIntentFilterForActivity(app, filter);
    }

    /** A picture drawn on the spot: sky, lawn, a house and its number. */
    private static Bitmap picture(int width, int height, int n) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(120 + 25 * (n % 4), 180, 230));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(90, 160, 80));
        canvas.drawRect(0, height * 2 / 3f, width, height, paint);
        paint.setColor(Color.rgb(200, 120 + 20 * n, 90));
        canvas.drawRect(width * 0.3f, height * 0.4f, width * 0.7f, height * 0.75f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(height / 8f);
        canvas.drawText(String.valueOf(n), width * 0.47f, height * 0.65f, paint);
        return bitmap;
    }

    private static void write(Bitmap bitmap, Uri uri, Context context) throws IOException {
        if ("file".equals(uri.getScheme())) {
            new File(uri.getPath()).getParentFile().mkdirs();
        }
        try (OutputStream out = "file".equals(uri.getScheme()) ? new FileOutputStream(uri.getPath())
                : context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Answers a camera or gallery request as that app would, and hands the result to the screen
     * that asked (it is paused and stopped while the other app shows); on the app's page in the
     * settings the user allows its permissions. False for other requests.
     */
    static boolean answer(ActivityController<? extends Activity> asker, IntentForResult request) {
        String action = request.intent.getAction();
        Intent data;
        if ("android.settings.APPLICATION_DETAILS_SETTINGS".equals(action)) {
            // The app's page in the settings: the user switches on the permissions it asks for, and comes back.
            try {
                String[] asked = asker.get().getPackageManager().getPackageInfo(asker.get().getPackageName(),
                        PackageManager.GET_PERMISSIONS).requestedPermissions;
                shadowOf(asker.get().getApplication()).grantPermissions(asked);
            } catch (PackageManager.NameNotFoundException e) {
                throw new AssertionError(e);
            }
            System.out.println("-> in the settings, the user allows the app's permissions");
            asker.pause().stop().restart().resume();
            return true;
        } else if (request.requestCode < 0) {
            return false;
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Bitmap shot = picture(1280, 960, 5);
            if (output != null) {
                try {
                    write(shot, output, asker.get());
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
                data = null;
                System.out.println("-> the camera takes a picture into " + output);
            } else {
                data = new Intent().putExtra("data", Bitmap.createScaledBitmap(shot, 320, 240, true));
                System.out.println("-> the camera takes a picture and returns it");
            }
        } else if ("com.android.camera.action.CROP".equals(action) && request.intent.getData() != null) {
            // The gallery's crop: the middle at aspectX:aspectY, scaled to outputX x outputY, written
            // to "output" if asked and returned as "data" (return-data).
            Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (InputStream in = asker.get().getContentResolver().openInputStream(request.intent.getData())) {
                Bitmap whole = BitmapFactory.decodeStream(in);
                Object ax = request.intent.getExtras().get("aspectX"), ay = request.intent.getExtras().get("aspectY");
                float aspect = ax instanceof Number && ay instanceof Number ? ((Number) ax).floatValue() / ((Number) ay).floatValue()
                        : (float) whole.getWidth() / whole.getHeight();
                int w = Math.min(whole.getWidth(), Math.round(whole.getHeight() * aspect));
                int h = Math.min(whole.getHeight(), Math.round(w / aspect));
                Bitmap crop = Bitmap.createScaledBitmap(Bitmap.createBitmap(whole, (whole.getWidth() - w) / 2,
                        (whole.getHeight() - h) / 2, w, h), request.intent.getIntExtra("outputX", w),
                        request.intent.getIntExtra("outputY", h), true);
                if (output != null) {
                    write(crop, output, asker.get());
                }
                data = request.intent.getBooleanExtra("return-data", false) ? new Intent().putExtra("data", crop)
                        : new Intent().setData(output);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            System.out.println("-> the gallery crops " + request.intent.getData());
        } else if ((Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action))
                && request.intent.getType() != null && request.intent.getType().startsWith("image/")
                && !pictures.isEmpty()) {
            Object id = pictures.get(picked++ % pictures.size()).get(MediaStore.Images.Media._ID);
            data = new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id));
            System.out.println("-> the gallery picks " + data.getData());
        } else if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(action)) {
            ShadowActivity.PermissionsRequest asked = shadowOf(asker.get()).getLastRequestedPermission();
            shadowOf(asker.get().getApplication()).grantPermissions(asked.requestedPermissions);
            System.out.println("-> the user allows " + String.join(", ", asked.requestedPermissions));
            asker.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[asked.requestedPermissions.length]); // all PERMISSION_GRANTED (0)
            return true;
        } else {
            return false;
        }
        asker.pause().stop().restart();
        shadowOf(asker.get()).receiveResult(request.intent, Activity.RESULT_OK, data);
        asker.resume();
        return true;
    }

    /** The scanner's camera sees text as a QR code until the scanner stops asking for frames. */
    static void scan(Activity activity, String text) throws Exception {
        for (SurfaceView view : surfaces(activity.getWindow().getDecorView(), new ArrayList<>())) {
            if (CameraManager.get() != null && ReflectionHelpers.getField(CameraManager.get(), "camera") == null) {
                // The preview's surface comes up as the window shows.
                for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
                    callback.surfaceCreated(view.getHolder());
                }
            }
        }
        AppRunner.settle(1);
        Camera camera = null;
        if (CameraManager.get() != null) {
            camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        }
        if (camera == null) {
            System.out.println("(no camera is open)");
            return;
        }
        Point size = ReflectionHelpers.getField(CameraManager.get(), "cameraResolution");
        byte[] shot = frame(text, size.x, size.y);
        for (int i = 0; i < 20; i++) {
            Camera.PreviewCallback asked = ReflectionHelpers.getField(shadowOf(camera), "previewCallback");
            if (asked == null) {
                return;
            }
            camera.setOneShotPreviewCallback(null); // taken by this frame
            asked.onPreviewFrame(shot, camera);
            AppRunner.settle(1);
        }
    }

    private static List<SurfaceView> surfaces(View view, List<SurfaceView> found) {
        if (view instanceof SurfaceView) {
            found.add((SurfaceView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            surfaces(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** A landscape NV21 frame (width x height) whose upright picture shows text as a QR code. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        int uw = height, uh = width; // the upright picture
        int side = Math.min(uw, uh) / 2;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int qx = height - 1 - y - (uw - side) / 2, qy = x - (uh - side) / 2;
                boolean dark = qx >= 0 && qy >= 0 && qx < side && qy < side && qr.get(qx, qy);
                data[x + y * width] = (byte) (dark ? 0 : 255);
            }
        }
        return data;
    }

    /** Starts the services the app asked for, and ends those that stopped. */
    static void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent stop; (stop = app.getNextStoppedService()) != null; ) {
            end(stop.getComponent() == null ? null : stop.getComponent().getClassName());
        }
        for (Iterator<Map.Entry<String, ServiceController<? extends Service>>> it = services.entrySet().iterator();
                it.hasNext(); ) {
            Map.Entry<String, ServiceController<? extends Service>> running = it.next();
            if (shadowOf(running.getValue().get()).isStoppedBySelf()) {
                System.out.println("-> service " + running.getKey() + " stopped");
                running.getValue().destroy();
                it.remove();
            }
        }
        for (Intent start; (start = app.getNextStartedService()) != null; ) {
            if (start.getComponent() == null) {
                System.out.println("-> no service answers " + start);
                continue;
            }
            String name = start.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                    service = Robolectric.buildService(cls, start).create();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
                services.put(name, service);
            }
            System.out.println("-> service " + name + " runs " + start.getExtras());
            service.withIntent(start).startCommand(0, ++startId);
        }
    }

    private static void end(String name) {
        ServiceController<? extends Service> service = services.remove(name);
        if (service != null) {
            System.out.println("-> service " + name + " stopped");
            service.destroy();
        }
    }

    /**
     * A video the camera recorded for ms into path, width x height on its side (rotation 90): a byte
     * a millisecond, and for its readers a frame (upright, in the middle), its size and length.
     */
    static void video(String path, long ms, int width, int height) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(new byte[(int) ms]);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        ShadowMediaMetadataRetriever.addFrame(path, ms * 1000 / 2, picture(height, width, 6));
        videos.put(path, ms);
        System.out.println("-> the camera records " + ms + " ms of video into " + path);
    }

    /**
     * How long the player plays a source: a recorded video or MP3 as long as it lasts, also played
     * from the server (an http URL: the bytes it serves) or as a copy (a recorded video's bytes);
     * others 30 s.
     */
    private static ShadowMediaPlayer.MediaInfo sound(DataSource source) {
        String path = ReflectionHelpers.getField(source, "dataSource");
        Long ms = videos.get(path);
        long size = size(path);
        if (ms == null && path.endsWith(".mp3") && size >= 0) {
            ms = size / 16; // 128 kbit/s: 16 bytes a millisecond
        }
        if (ms == null) {
            ms = videos.get(recording(path, size));
        }
        return new ShadowMediaPlayer.MediaInfo(ms == null ? 30000 : (int) (long) ms, 0);
    }

    /** The bytes of a file or of what the server sends for an http URL, -1 when there are none. */
    private static long size(String path) {
        return path.startsWith("http") ? served(path) : new File(path).isFile() ? new File(path).length() : -1;
    }

    /** The recorded video that path is, or is a copy of (its bytes: a byte a millisecond); null for none. */
    private static String recording(String path, long size) {
        for (String video : videos.keySet()) {
            if (video.equals(path) || size > 0 && new File(video).length() == size) {
                return video;
            }
        }
        return null;
    }

    /** The number of bytes the server sends for url, -1 when it sends none. */
    private static long served(String url) {
        try (InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes().length;
        } catch (IOException e) {
            return -1;
        }
    }

    /** The camera's recorder: stopped, it leaves the video it recorded since it started. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        private long started;

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            video(getOutputPath(), SystemClock.uptimeMillis() - started, getVideoWidth(), getVideoHeight());
        }
    }

    /** The phone's media reader: a frame scaled to a size asked (a thumbnail) is its frame, scaled. */
    @Implements(MediaMetadataRetriever.class)
    public static class Retriever extends ShadowMediaMetadataRetriever {
        @Implementation
        protected Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height,
                MediaMetadataRetriever.BitmapParams params) {
            Bitmap frame = getFrameAtTime(timeUs, option);
            if (frame == null) {
                return null;
            }
            float scale = Math.min((float) width / frame.getWidth(), (float) height / frame.getHeight());
            return Bitmap.createScaledBitmap(frame, Math.round(frame.getWidth() * scale),
                    Math.round(frame.getHeight() * scale), true);
        }
    }

    /**
     * The phone's video view: it prepares its source through the phone's player and tells its
     * prepared listener on the main looper; started, it plays with the clock to the end and tells
     * its completion listener. A source with no bytes tells its error listener.
     */
    @Implements(VideoView.class)
    public static class Player extends ShadowVideoView {
        private MediaPlayer player;
        /** The recorded video the source is (or a copy of), whose frame the screen shows. */
        private String recording;

        @Implementation
        @Override
        protected void setVideoPath(String path) {
            super.setVideoPath(path);
            open(path);
        }

        @Implementation
        @Override
        protected void setVideoURI(Uri uri) {
            super.setVideoURI(uri);
            open("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString());
        }

        private void open(String source) {
            release();
            MediaPlayer opened = new MediaPlayer();
            long size = size(source);
            if (size < 0) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (getOnErrorListener() != null) {
                        getOnErrorListener().onError(opened, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                    }
                });
                return;
            }
            recording = recording(source, size);
            opened.setOnPreparedListener(mp -> {
                if (getOnPreparedListener() != null) {
                    getOnPreparedListener().onPrepared(mp);
                }
                if (getCurrentVideoState() == START && !mp.isPlaying()) {
                    mp.start(); // started before it was ready
                }
            });
            opened.setOnCompletionListener(mp -> {
                if (getOnCompletionListener() != null) {
                    getOnCompletionListener().onCompletion(mp);
                }
            });
            try {
                opened.setDataSource(source);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            opened.prepareAsync();
            player = opened;
        }

        /** Its player once the video is ready, else null. */
        MediaPlayer ready() {
            return player != null && shadowOf(player).isPrepared() ? player : null;
        }

        private void release() {
            if (player != null) {
                player.release();
                player = null;
            }
        }

        @Implementation
        @Override
        protected void start() {
            super.start();
            if (ready() != null) {
                player.start();
            }
        }

        @Implementation
        @Override
        protected void pause() {
            super.pause();
            if (ready() != null && player.isPlaying()) {
                player.pause();
            }
        }

        @Implementation
        @Override
        protected void stopPlayback() {
            super.stopPlayback();
            release();
        }

        @Implementation
        @Override
        protected boolean isPlaying() {
            return ready() != null && player.isPlaying();
        }

        @Implementation
        @Override
        protected int getCurrentPosition() {
            return ready() != null ? player.getCurrentPosition() : 0;
        }

        @Implementation
        @Override
        protected int getDuration() {
            return ready() != null ? player.getDuration() : -1;
        }
    }

    /**
     * Paints over each shown video view under root whose video is ready its frame, fitted, as the
     * phone's screen puts the video's surface there: a recorded video's frame (also for a copy of it),
     * else a dark one.
     */
    static void showVideos(View view, View root, Canvas canvas) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof VideoView && Shadow.extract(view) instanceof Player
                && ((Player) Shadow.extract(view)).ready() != null) {
            String recording = ((Player) Shadow.extract(view)).recording;
            Bitmap frame = null;
            if (recording != null) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(recording);
                long ms = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                frame = retriever.getFrameAtTime(ms * 1000 / 2, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            }
            int[] at = new int[2];
            int[] origin = new int[2];
            view.getLocationInWindow(at);
            root.getLocationInWindow(origin);
            Rect place = new Rect(at[0] - origin[0], at[1] - origin[1], at[0] - origin[0] + view.getWidth(),
                    at[1] - origin[1] + view.getHeight());
            Paint dark = new Paint();
            dark.setColor(Color.rgb(16, 16, 16));
            canvas.drawRect(place, dark);
            if (frame != null) {
                float scale = Math.min((float) place.width() / frame.getWidth(), (float) place.height() / frame.getHeight());
                int w = Math.round(frame.getWidth() * scale), h = Math.round(frame.getHeight() * scale);
                canvas.drawBitmap(frame, null, new Rect(place.centerX() - w / 2, place.centerY() - h / 2,
                        place.centerX() - w / 2 + w, place.centerY() - h / 2 + h), new Paint(Paint.FILTER_BITMAP_FLAG));
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            showVideos(((ViewGroup) view).getChildAt(i), root, canvas);
        }
    }

    /** How a video view plays, for the runner's line (" playing 0:02/0:05", paused, ended); "" before it is ready. */
    static String playing(VideoView view) {
        Object shadow = Shadow.extract(view);
        MediaPlayer player = shadow instanceof Player ? ((Player) shadow).ready() : null;
        if (player == null) {
            return "";
        }
        int at = player.getCurrentPosition(), length = player.getDuration();
        return (player.isPlaying() ? " playing " : at >= length ? " ended " : " paused ")
                + String.format("%d:%02d/%d:%02d", at / 60000, at / 1000 % 60, length / 60000, length / 1000 % 60);
    }

    /** The phone's picture store (MediaStore images): its rows by the asked columns, and their files. */
    public static class PictureStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = projection != null ? projection : COLUMNS;
            MatrixCursor cursor = new MatrixCursor(columns);
            if (uri.getPath().contains("/thumbnails")) {
                return cursor; // no thumbnails made: the pictures themselves are shown
            }
            for (Map<String, Object> row : pictures) {
                boolean one = uri.getPathSegments().size() > 3; // .../images/media/ID
                if (one && !uri.getLastPathSegment().equals("" + row.get(MediaStore.Images.Media._ID))) {
                    continue;
                }
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor row = query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (!row.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.parseMode(mode));
            }
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
