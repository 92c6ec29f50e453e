/*
 * Tests applying for a door key against the backend's sdkey_applies table. The first test goes
 * from the door screen through the form to the records list, checking the saved row. The second
 * seeds an earlier application, clears the stored communities, and expects the form to refuse
 * while the records screen still lists the seeded row.
 */
package com.sellenex.zhineng.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sellenex.bean.CommunitDao;
import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * Apply for a door key from the door screen: a unit-door key for the owner's room, then the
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
        // The form is built from the intent the door screen started, so it gets whatever that
        // screen passes.
        LLKActivity door = Robolectric.buildActivity(LLKActivity.class).setup().get();
        door.findViewById(R.id.llk_apply).performClick();
        ShenQingYaoShiActivity apply = Robolectric.buildActivity(ShenQingYaoShiActivity.class,
                shadowOf(door).getNextStartedActivity()).setup().get();
        ((EditText) apply.findViewById(R.id.et_name)).setText("张三");
        ((EditText) apply.findViewById(R.id.et_phone)).setText("13800000001");
        // Picks the unit-door key type, which needs no face photo, unlike the public door.
        apply.findViewById(R.id.tv_danyuanmen).performClick();
        apply.findViewById(R.id.shenqingtixian).performClick();
        // The await re-reads this list's size, so the row appears here once the form's request has
        // been handled.
        List<JsonObject> rows = Backend.store().table("sdkey_applies");
        PropertyTestSupport.await(() -> rows.size() == 1);
        assertEquals("1", Store.str(rows.get(0), "room_id"));
        assertEquals("张三", Store.str(rows.get(0), "true_name"));

        // The form finishes and starts the records screen only after the reply, so both steps
        // wait.
        PropertyTestSupport.await(apply::isFinishing);
        Intent toRecords = shadowOf(apply).getNextStartedActivity();
        ShenQingJiLuActivity records = Robolectric.buildActivity(ShenQingJiLuActivity.class, toRecords).setup().get();
        RecyclerView list = records.findViewById(R.id.list);
        PropertyTestSupport.await(() -> PropertyTestSupport.count(list) == 1);
    }

    @Test
    public void formAndRecordsOpenWithNoCommunityStored() {
        // The row goes straight into the table as an earlier application with status N. The five
        // fields in the loop are present but empty.
        JsonObject sent = new JsonObject(); // a unit-door application sent earlier
        for (String f : new String[]{"door_type", "room_add", "post_time", "remark", "check_time"}) {
            sent.addProperty(f, "");
        }
        sent.addProperty("apkey_id", "1");
        sent.addProperty("member_id", "1");
        sent.addProperty("community_id", "1");
        sent.addProperty("key_type", "APP");
        sent.addProperty("true_name", "张三");
        sent.addProperty("phone", "13800000001");
        sent.addProperty("status", "N");
        Backend.store().table("sdkey_applies").add(sent);
        // With no community stored, submitting shows the 请选择小区 toast instead of sending a request.
        CommunitDao.getInstance(RuntimeEnvironment.getApplication()).clear();

        // Built with no intent, unlike the first test.
        ShenQingYaoShiActivity apply = Robolectric.buildActivity(ShenQingYaoShiActivity.class).setup().get();
        apply.findViewById(R.id.tv_danyuanmen).performClick();
        apply.findViewById(R.id.shenqingtixian).performClick();
        assertEquals("请选择小区", ShadowToast.getTextOfLatestToast());
        // The records list must still load the seeded row without a stored community.
        ShenQingJiLuActivity records = Robolectric.buildActivity(ShenQingJiLuActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.list);
        PropertyTestSupport.await(() -> PropertyTestSupport.count(list) == 1);
    }
}
