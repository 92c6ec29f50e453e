/*
 * Tests the public-door key, which needs a face photo chosen through a dialog and an album picker.
 * Setup grants the camera permission, so tapping the photo opens the choice dialog directly. The
 * first test submits without a photo, then hands back a picked file and checks the saved row. The
 * second denies the permission first and follows the permission prompt until the choice dialog
 * appears.
 */
package com.sellenex.zhineng.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;
import com.yuyh.library.imgsel.ImgSelActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Public-door key: the key for the public door goes with a face photo picked from the album. */
@RunWith(RobolectricTestRunner.class)
public class PublicDoorKeyTest {

    private Context app;

    @Before
    public void logIn() {
        app = PropertyTestSupport.logInOwner();
        // The second test withdraws this grant to reach the permission prompt instead.
        shadowOf((Application) app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void applyWithFacePhoto() throws IOException {
        ShenQingYaoShiActivity apply = Robolectric.buildActivity(ShenQingYaoShiActivity.class).setup().get();
        apply.findViewById(R.id.tv_gonggongmen).performClick();
        apply.findViewById(R.id.shenqingtixian).performClick();
        // For the public door a missing face photo stops submission with this toast.
        assertEquals("请添加人脸照片", ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.chage_img).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        // Runs the dialog's hint countdown for five seconds before its album button is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the hint countdown
        choose.findViewById(R.id.get_from_picture).performClick();
        // The same intent is passed to receiveResult below, so the result matches the request the
        // form made.
        Intent picker = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(ImgSelActivity.class.getName(), picker.getComponent().getClassName());
        // The picked path must exist on disk, so a small file is written to the app's cache dir.
        File face = new File(app.getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(face)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(face.getPath());
        // The picker answers with a list of paths under INTENT_RESULT, here a single one.
        shadowOf(apply).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImgSelActivity.INTENT_RESULT, picked));

        apply.findViewById(R.id.shenqingtixian).performClick();
        List<JsonObject> rows = Backend.store().table("sdkey_applies");
        PropertyTestSupport.await(() -> rows.size() == 1);
        // SD marks a public-door application, while the seeded unit-door row in the other test
        // uses APP.
        assertEquals("SD", Store.str(rows.get(0), "key_type"));
        // A non-empty face_img shows the photo reached the backend with the form.
        assertFalse(Store.str(rows.get(0), "face_img").isEmpty());
        PropertyTestSupport.await(apply::isFinishing);
    }

    @Test
    public void facePhotoChoiceOpensOnceTheCameraIsAllowed() {
        shadowOf((Application) app).denyPermissions(Manifest.permission.CAMERA);
        ShenQingYaoShiActivity apply = Robolectric.buildActivity(ShenQingYaoShiActivity.class).setup().get();
        apply.findViewById(R.id.tv_gonggongmen).performClick();
        apply.findViewById(R.id.chage_img).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs posted work so the permission request is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // the user allows it in the system prompt
        ShadowActivity.PermissionsRequest asked = shadowOf(apply).getLastRequestedPermission();
        shadowOf((Application) app).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, which is PERMISSION_GRANTED for every permission asked.
        apply.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // Once the permission is granted, the latest dialog is the photo choice, holding the album
        // button.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.get_from_picture));
    }
}
