/*
 * Follows the agent application from the About screen into Join and checks what the backend
 * stores. Submitting before a region is picked gives a toast. The region comes from CascadeCity,
 * which is started for a result, and its result is handed back to Join by hand. After the form is
 * filled and sent, the agent_applications table must hold exactly one pending row with the contact
 * name.
 */
package com.sellenex.my.setup;

import static com.sellenex.wuye.PropertyTestSupport.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sellenex.discovery.shopping.CascadeCity;
import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * Apply to join as agent: About > 加盟 opens Join; without a region the form is not sent; with
 * the region picked and the fields filled, user/agent_application keeps the application.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void applyAsAgentOfADistrict() throws Exception {
        About about = Robolectric.buildActivity(About.class).setup().get();
        about.findViewById(R.id.jiameng).performClick();
        // Join is built from the intent About recorded, so it gets the same extras a real start
        // would carry.
        Join join = Robolectric.buildActivity(Join.class, shadowOf(about).getNextStartedActivity()).setup().get();
        join.findViewById(R.id.tijiao).performClick();
        assertEquals("请选择您所在的位置", ShadowToast.getTextOfLatestToast());

        join.findViewById(R.id.xiao).performClick();
        // The started-for-result record keeps the request code, and receiveResult below matches
        // this same intent to deliver the result to that request.
        ShadowActivity.IntentForResult forArea = shadowOf(join).getNextStartedActivityForResult();
        CascadeCity cascade = Robolectric.buildActivity(CascadeCity.class, forArea.intent).setup().get();
        // The confirm click sits inside the loop, so it is repeated until the picker has set a
        // result carrying mCurrentAreaName.
        awaitTicking(() -> {
            cascade.findViewById(R.id.btn_confirm).performClick();
            Intent r = shadowOf(cascade).getResultIntent();
            return r != null && r.getStringExtra("mCurrentAreaName") != null;
        });
        shadowOf(join).receiveResult(forArea.intent, shadowOf(cascade).getResultCode(), shadowOf(cascade).getResultIntent());

        ((EditText) join.findViewById(R.id.et_person)).setText("李四");
        ((EditText) join.findViewById(R.id.et_phoneNumber)).setText("13800000001");
        ((EditText) join.findViewById(R.id.et_email)).setText("lisi@example.com");
        ((EditText) join.findViewById(R.id.et_content)).setText("熟悉本区社区物业");
        join.findViewById(R.id.tijiao).performClick();
        // Finishing marks the send as answered before the table is read.
        awaitTicking(join::isFinishing);
        List<JsonObject> sent = Backend.store().table("agent_applications");
        // There must be exactly one row, because the first submit was refused and must not have
        // stored anything.
        assertEquals(1, sent.size());
        assertEquals("待审核", Store.str(sent.get(0), "status"));
        assertEquals("李四", Store.str(sent.get(0), "contacts"));
    }
}
