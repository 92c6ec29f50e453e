/*
 * Follows a finished repair from RepairsbillActivity1 through the YanshouActivity acceptance form
 * to JiaofeiActivity3, then back to RepairInfoActivity1 to read the rating it shows. The fee
 * travels as the "price" extra from the order list to the form and on to the pay screen. After
 * submitting, the test checks the repairs row for repair_id 2. A second test sends an acceptance
 * for repair 3, which the server refuses, and checks that the form's private dialog has been
 * dismissed.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.meilin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * Accepting a finished repair: from the order list to the acceptance form, a rating and a
 * remark (none refused), then the fee handed to the pay screen.
 */
@RunWith(RobolectricTestRunner.class)
public class YanshouActivityTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void acceptsRatesAndGoesToPay() {
        RepairsbillActivity1 orders = Robolectric.buildActivity(RepairsbillActivity1.class).setup().get();
        PropertyTestSupport.settle();
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.listView)).getRefreshableView();
        // Three orders are listed once loaded; the row at header count plus 1, the second order,
        // is the one accepted here.
        PropertyTestSupport.await(() -> WuyeBillListActivityTest.rows(list) == 3);
        View done = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list); // 已处理, the light
        done.findViewById(R.id.yanshouhuokuan).performClick();
        Intent accept = shadowOf(orders).getNextStartedActivity();
        assertEquals(YanshouActivity.class.getName(), accept.getComponent().getClassName());
        assertEquals("45.00", accept.getStringExtra("price"));

        YanshouActivity form = Robolectric.buildActivity(YanshouActivity.class, accept).setup().get();
        form.findViewById(R.id.tijiao).performClick();
        // Without a remark the form refuses on the device, so the toast is read at once.
        assertEquals("没有输入评论内容", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.lil4).performClick(); // 良好
        form.findViewById(R.id.lil8).performClick(); // 满意
        ((EditText) form.findViewById(R.id.contents)).setText("师傅很准时");
        form.findViewById(R.id.tijiao).performClick();
        // The submit goes to the server, so the test waits until an intent has been started.
        PropertyTestSupport.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent pay = shadowOf(form).getNextStartedActivity();
        assertEquals(JiaofeiActivity3.class.getName(), pay.getComponent().getClassName());
        // The same 45.00 is passed on unchanged to the pay screen.
        assertEquals("45.00", pay.getStringExtra("price"));

        JsonObject repair = Backend.store().find("repairs", "repair_id", "2");
        // Acceptance moves the repair to 已完成 and keeps the rating and remark in its acceptance
        // object.
        assertEquals("已完成", Store.str(repair, "repair_status"));
        assertEquals("满意", Store.str(repair.getAsJsonObject("acceptance"), "satisfied"));
        assertEquals("良好", Store.str(repair.getAsJsonObject("acceptance"), "service_quality"));
        assertEquals("师傅很准时", Store.str(repair.getAsJsonObject("acceptance"), "contents"));

        // The order's detail shows the quality word under 服务质量 and the satisfaction under 满意度.
        RepairsbillActivity1 again = Robolectric.buildActivity(RepairsbillActivity1.class).setup().get();
        PropertyTestSupport.settle();
        ListView rows = ((PullToRefreshListView) again.findViewById(R.id.listView)).getRefreshableView();
        PropertyTestSupport.await(() -> WuyeBillListActivityTest.rows(rows) == 3);
        // Clicking the root view of the second row opens that order's detail.
        rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows).findViewById(R.id.root).performClick();
        RepairInfoActivity1 detail = Robolectric.buildActivity(RepairInfoActivity1.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        PropertyTestSupport.await(() -> "良好".equals(((TextView) detail.findViewById(R.id.tv_Service_quality)).getText().toString()));
        assertEquals("满意", ((TextView) detail.findViewById(R.id.tv_Satisfaction_degree)).getText().toString());
    }

    /** A repair already accepted (3, 已完成) is refused by the server; the form is usable again. */
    @Test
    public void aRefusedAcceptanceLeavesNoDialog() {
        YanshouActivity form = Robolectric.buildActivity(YanshouActivity.class,
                new Intent().putExtra("repair_id", "3").putExtra("price", "45.00")).setup().get();
        ((EditText) form.findViewById(R.id.contents)).setText("师傅很准时");
        form.findViewById(R.id.tijiao).performClick();
        // The server's refusal text is shown as a toast.
        PropertyTestSupport.await(() -> "维修尚未完成，不能验收".equals(ShadowToast.getTextOfLatestToast()));
        // dialog is read by field name; the refusal must have dismissed it.
        assertFalse(PropertyTestSupport.<Dialog>field(form, "dialog").isShowing());
    }
}
