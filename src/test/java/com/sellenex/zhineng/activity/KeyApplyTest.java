package com.sellenex.zhineng.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Store;

/**
 * J35 apply for a door key from the door screen: a unit-door key for the owner's room, then the
 * application record.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyApplyTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void applyForUnitDoorKey() {
        LLKActivity door = Robolectric.buildActivity(LLKActivity.class).setup().get();
        door.findViewById(R.id.llk_apply).performClick();
        ShenQingYaoShiActivity apply = Robolectric.buildActivity(ShenQingYaoShiActivity.class,
                shadowOf(door).getNextStartedActivity()).setup().get();
        ((EditText) apply.findViewById(R.id.et_name)).setText("张三");
        ((EditText) apply.findViewById(R.id.et_phone)).setText("13800000001");
        apply.findViewById(R.id.tv_danyuanmen).performClick();
        apply.findViewById(R.id.shenqingtixian).performClick();
        List<JsonObject> rows = Backend.store().table("sdkey_applies");
        PropertyTestSupport.await(() -> rows.size() == 1);
        assertEquals("1", Store.str(rows.get(0), "room_id"));
        assertEquals("张三", Store.str(rows.get(0), "true_name"));

        PropertyTestSupport.await(apply::isFinishing);
        Intent toRecords = shadowOf(apply).getNextStartedActivity();
        ShenQingJiLuActivity records = Robolectric.buildActivity(ShenQingJiLuActivity.class, toRecords).setup().get();
        RecyclerView list = records.findViewById(R.id.list);
        PropertyTestSupport.await(() -> PropertyTestSupport.count(list) == 1);
    }
}
