/*
 * Walks through verifying an unverified car. The owner is logged in through PropertyTestSupport
 * with read-storage permission granted, and car 1 is marked unverified in Backend.store(). The
 * verify button on its MyCarActivity row opens a chooser, whose second option starts
 * ImgSelActivity for a result. The test writes a small file into the cache, hands its path back as
 * the picker's result, and then waits until both the stored car and the row's label report
 * verified.
 */
package com.sellenex.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;
import com.yuyh.library.imgsel.ImgSelActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;

/** Licence photo: a car not yet verified is verified by uploading its driving licence photo. */
@RunWith(RobolectricTestRunner.class)
public class LicencePhotoTest {

    private Context app;

    @Before
    public void logIn() {
        app = PropertyTestSupport.logInOwner();
        // The picked photo is read from storage, so read permission is granted before any screen
        // starts.
        shadowOf((Application) app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    private static String label(RecyclerView list) {
        return ((TextView) PropertyTestSupport.row(list, 0).findViewById(R.id.yanzheng)).getText().toString();
    }

    @Test
    public void uploadLicencePhotoVerifiesCar() throws IOException {
        JsonObject car = Backend.store().find("cars", "mycar_id", "1");
        // Set before the screen is built, so the row shows 验证 from its first load.
        car.addProperty("is_verify", "N");
        MyCarActivity cars = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        RecyclerView list = cars.findViewById(R.id.listview);
        PropertyTestSupport.await(() -> PropertyTestSupport.count(list) == 1);
        assertEquals("验证", label(list));

        PropertyTestSupport.row(list, 0).findViewById(R.id.yanzheng).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        // The chooser's second bottom option leads to ImgSelActivity, which is asserted next.
        choose.findViewById(R.id.tv_nei_bottem2).performClick();
        Intent picker = shadowOf(cars).getNextStartedActivityForResult().intent;
        assertEquals(ImgSelActivity.class.getName(), picker.getComponent().getClassName());
        File photo = new File(app.getCacheDir(), "licence.jpg");
        // A few bytes are enough for a real file to exist at the picked path.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Delivers the photo path to MyCarActivity as ImgSelActivity's OK result, as if the photo
        // had been picked.
        shadowOf(cars).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImgSelActivity.INTENT_RESULT, picked));

        // There are two waits: first the upload reply marks the stored car verified, then the list
        // shows the new label.
        PropertyTestSupport.await(() -> "Y".equals(Store.str(car, "is_verify")));
        PropertyTestSupport.await(() -> "已验证".equals(label(list)));
    }
}
