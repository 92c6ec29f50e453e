package com.sellenex.car;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;

/** J39 smart parking: the parking home lists the owner's car, locking it locks it in the car park. */
@RunWith(RobolectricTestRunner.class)
public class ParkTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void lockMyCar() {
        ParkActivity park = Robolectric.buildActivity(ParkActivity.class).setup().get();
        RecyclerView list = park.findViewById(R.id.list);
        PropertyTestSupport.await(() -> list.getAdapter().getItemViewType(0) == 0);
        PropertyTestSupport.row(list, 0).findViewById(R.id.btn_r).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsonObject car = Backend.store().find("cars", "mycar_id", "1");
        PropertyTestSupport.await(() -> "Y".equals(Store.str(car, "is_lock")));
    }
}
