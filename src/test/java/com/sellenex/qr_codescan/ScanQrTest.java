/*
 * Drives the QR scanner with camera frames built in the test and checks where each decoded link
 * leads, with an owner logged in and the ringer silenced. frame draws a zxing QR code into the
 * luminance plane of an NV21 buffer sized to the camera's resolution, rotated so that the upright
 * picture shows it. scan starts the camera, feeds that frame until a condition holds and then
 * waits on it. The tests cover a member code, a visitor pass read twice, a room owner code, a door
 * code, and an unknown link type that leaves the scanner looking.
 */
package com.sellenex.qr_codescan;

import static com.sellenex.wuye.PropertyTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.SurfaceView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sellenex.loginactivity.AudioSuccessActivity;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.PropertyTestSupport;
import com.sellenex.zhineng.activity.LLKActivity;
import com.sellenex.zxing.camera.CameraManager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;

/**
 * Scan a QR code: the camera hands in a frame showing a QR code (made here with zxing from
 * the text), the scanner decodes it: a member's code opens that member's page, a room's owner code
 * (qr_type A) verifies the member by user/qrcode_audit and ends on AudioSuccessActivity, a door's
 * code (qr_type SD) opens that door.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanQrTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
        // The phone is on silent, so the scanner does not load its beep.
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    /** A landscape NV21 frame (width x height) whose upright picture shows text as a QR code. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The sensor frame is landscape, so the upright picture swaps its sides: for a 1280x720
        // frame, uw is 720, uh is 1280 and side is 360, half the shorter upright side.
        int uw = height, uh = width; // the upright picture
        int side = Math.min(uw, uh) / 2;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full Y plane followed by interleaved V/U samples at half resolution each
        // way, which makes 1.5 bytes per pixel; 1280x720 gives 1,382,400 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        // 128 is the neutral chroma value, so the V/U part leaves the picture grey; the luminance
        // bytes are all overwritten in the loop.
        java.util.Arrays.fill(data, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // This is a 90-degree clockwise turn: sensor pixel (x, y) goes to upright column
                // height-1-y and row x, so in 1280x720 the sensor's (0, 0) lands at column 719,
                // row 0.
                int col = height - 1 - y, row = x; // where this sensor pixel lands upright
                // The code is centred: for 1280x720, its square starts 180 columns in and 460 rows
                // down, which are (720-360)/2 and (1280-360)/2.
                int qx = col - (uw - side) / 2, qy = row - (uh - side) / 2;
                // Outside the square, or on a light module, the pixel is white.
                boolean dark = qx >= 0 && qy >= 0 && qx < side && qy < side && qr.get(qx, qy);
                // Only the Y plane is written, with luminance 0 for dark and 255 for light.
                data[x + y * width] = (byte) (dark ? 0 : 255);
            }
        }
        return data;
    }

    @Test
    public void scanMemberCodeOpensMember() throws Exception {
        // Home > "+" > 扫一扫 opens the scanner.
        JsonObject user = Backend.store().userByPhone("13800000001");
        Context c = RuntimeEnvironment.getApplication();
        // The member's chat account and password are copied into shared preferences before Home is
        // built.
        SharedPreUtils.putString("chat_account", Store.str(user, "chat_account"), c);
        SharedPreUtils.putString("chat_pwd", Store.str(user, "chat_pwd"), c);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.fragment1_add_imageView).performClick();
        // The popup belongs to fragment f1 and is read from its mPopupWindow field so that its
        // scan item can be clicked.
        Fragment f1 = home.getSupportFragmentManager().findFragmentByTag("f1");
        ((PopupWindow) field(f1, "mPopupWindow")).getContentView().findViewById(R.id.saoyisao).performClick();
        Intent toScan;
        // Intents are popped until the scanner's is found; if none matches, toScan becomes null
        // and getComponent throws.
        do { // past what home started on its own
            toScan = shadowOf(home).getNextStartedActivity();
        } while (!MipcaActivityCapture.class.getName().equals(toScan.getComponent().getClassName()));
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, toScan).setup().get();
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        // The surface callback is called by hand before the camera and its resolution are read
        // from CameraManager.
        capture.surfaceCreated(preview.getHolder());
        PropertyTestSupport.settle();

        CameraManager cm = CameraManager.get();
        Camera camera = (Camera) field(cm, "camera");
        Point size = (Point) field(cm, "cameraResolution");
        byte[] shot = frame("https://app.example/qr?qr_type=U&qr_code=2", size.x, size.y);
        // At most 20 frames are fed, stopping early once the scanner is finishing.
        for (int i = 0; i < 20 && !capture.isFinishing(); i++) { // each frame the scanner asks for
            shadowOf(camera).invokePreviewCallback(shot);
            PropertyTestSupport.settle();
        }
        PropertyTestSupport.await(capture::isFinishing);
        Intent member = shadowOf(capture).getNextStartedActivity();
        // The qr_code=2 of a U link arrives as member_id 2.
        assertEquals("2", member.getStringExtra("member_id"));
    }

    /** Opens the scanner and shows it frames of text until done holds. */
    private static void scan(MipcaActivityCapture capture, String text, BooleanSupplier done) throws Exception {
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        capture.surfaceCreated(preview.getHolder());
        PropertyTestSupport.settle();
        CameraManager cm = CameraManager.get();
        Point size = (Point) field(cm, "cameraResolution");
        byte[] shot = frame(text, size.x, size.y);
        for (int i = 0; i < 20 && !done.getAsBoolean(); i++) {
            // The camera is read from CameraManager again for each frame instead of being kept.
            shadowOf((Camera) field(cm, "camera")).invokePreviewCallback(shot);
            PropertyTestSupport.settle();
        }
        PropertyTestSupport.await(done);
    }

    /** A visitor pass (qr_type V) is checked by qrc/auto_qrc: shown once, then refused as used up. */
    @Test
    public void scanVisitorPassShowsItOnceThenRefusesIt() throws Exception {
        // pass_code matches the qr_code in the link below, and ex_date lies far ahead, so the pass
        // is in date.
        JsonObject pass = new JsonObject(); // one visit allowed
        pass.addProperty("visitor_id", "9");
        pass.addProperty("member_id", "1");
        pass.addProperty("room_id", "1");
        pass.addProperty("community_id", "1");
        pass.addProperty("invite_people", "王先生");
        pass.addProperty("visitor_phone", "13700001111");
        pass.addProperty("used_times", "1");
        pass.addProperty("ex_date", "2099-12-31");
        pass.addProperty("pass_code", "246810");
        Backend.store().table("visitors").add(pass);
        String qr = "https://app.example/qr?qr_type=V&qr_code=246810";

        ActivityController<MipcaActivityCapture> first = Robolectric.buildActivity(MipcaActivityCapture.class,
                new Intent().putExtra("id", 520)).setup();
        // The condition holds only when the latest dialog has a tv_code view, so it is the pass
        // dialog and not some other dialog.
        scan(first.get(), qr, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_code) != null);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("246810", ((TextView) shown.findViewById(R.id.tv_code)).getText().toString());
        // The count shown is 1/1 for the pass's single use.
        assertEquals("1/1", ((TextView) shown.findViewById(R.id.tv_number)).getText().toString());
        first.pause();

        // The same pass is scanned again from a new scanner, which must now refuse it with an
        // alert.
        MipcaActivityCapture again = Robolectric.buildActivity(MipcaActivityCapture.class,
                new Intent().putExtra("id", 520)).setup().get();
        scan(again, qr, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("错误:通行证次数已用完", shadowOf(refused).getMessage().toString());
    }

    /** The room's owner code (qr_type A, the room's qrcode_pwd) verifies the member for that room. */
    @Test
    public void scanRoomOwnerCodeVerifiesTheMember() throws Exception {
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class,
                new Intent().putExtra("id", 520)).setup().get();
        scan(capture, "https://app.example/qr?qr_type=A&qr_code=QR0002", capture::isFinishing);
        Intent done = shadowOf(capture).getNextStartedActivity();
        assertEquals(AudioSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals(3, done.getIntExtra("id", 0));
        JsonObject mine = Backend.store().find("my_communities", "mycommunity_id", "1");
        // The member's community row 1 now points at room 2 with verify_type Q.
        assertEquals("2", Store.str(mine, "room_id"));
        assertEquals("Q", Store.str(mine, "verify_type"));
        AudioSuccessActivity success = Robolectric.buildActivity(AudioSuccessActivity.class, done).setup().get();
        assertEquals("认证成功", ((TextView) success.findViewById(R.id.audio_title)).getText().toString());
    }

    /** A door's code (qr_type SD) opens that door with the member's key; 开门 then still opens. */
    @Test
    public void scanDoorCodeOpensTheDoor() throws Exception {
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class,
                new Intent().putExtra("id", 520)).setup().get();
        // SN-0001 names the door, and the scanner then starts LLKActivity.
        scan(capture, "https://app.example/qr?qr_type=SD&qr_code=SN-0001", capture::isFinishing);
        LLKActivity door = Robolectric.buildActivity(LLKActivity.class,
                shadowOf(capture).getNextStartedActivity()).setup().get();
        TextView state = door.findViewById(R.id.llk_state);
        PropertyTestSupport.await(() -> state.getText().toString().equals("开门成功"));
        // The first door log names the gate that was opened.
        assertEquals("阳光花园南门", Store.str(Backend.store().table("door_logs").get(0), "door_eq_name"));

        // Built without an intent, as from its tab, and opened with its own button.
        LLKActivity tab = Robolectric.buildActivity(LLKActivity.class).setup().get();
        TextView again = tab.findViewById(R.id.llk_state);
        tab.findViewById(R.id.llk_open).performClick();
        PropertyTestSupport.await(() -> again.getText().toString().equals("开门成功"));
        // There are two logs: one from the scan and one from the button.
        assertEquals(2, Backend.store().table("door_logs").size());
    }

    /** A link of a type the app does not know is passed over: the scanner goes on, and a member's code then opens. */
    @Test
    public void scanUnknownLinkTypeKeepsScanning() throws Exception {
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class,
                new Intent().putExtra("id", 520)).setup().get();
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        capture.surfaceCreated(preview.getHolder());
        PropertyTestSupport.settle();
        CameraManager cm = CameraManager.get();
        Point size = (Point) field(cm, "cameraResolution");
        // Type X is not one the app handles.
        byte[] unknown = frame("https://app.example/qr?qr_type=X&qr_code=1", size.x, size.y);
        // Only one frame is fed, and the vibration below shows it was decoded.
        shadowOf((Camera) field(cm, "camera")).invokePreviewCallback(unknown);
        Vibrator vibrator = (Vibrator) capture.getSystemService(Context.VIBRATOR_SERVICE);
        PropertyTestSupport.await(() -> shadowOf(vibrator).getMilliseconds() > 0); // the code was read
        PropertyTestSupport.settle();
        // back to looking for a code
        assertEquals("PREVIEW", String.valueOf((Object) field(capture.getHandler(), "state")));
        assertFalse(capture.isFinishing());
        // The same scanner then reads a member code and opens that member.
        scan(capture, "https://app.example/qr?qr_type=U&qr_code=2", capture::isFinishing);
        assertEquals("2", shadowOf(capture).getNextStartedActivity().getStringExtra("member_id"));
    }
}
