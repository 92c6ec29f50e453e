package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.meilin.R;

import java.io.ByteArrayInputStream;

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

/**
 * Runner: an approved runner grabs another member's paid errand from the order list, runs it
 * from the to-be-completed tab (route to the pick-up and drop-off, or give it back); a member
 * not approved applies first (the home button's audit check is in fragment.HomeServicesWayInTest).
 */
@RunWith(RobolectricTestRunner.class)
public class RunnerGrabTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    private static OrderListFragment orderList(RunXiaDanServiceActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment) {
                return (OrderListFragment) f;
            }
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof OrderListFragment) {
                    return (OrderListFragment) child;
                }
            }
        }
        throw new AssertionError("no order list");
    }

    @Test
    public void grabsAnOpenOrder() {
        RunXiaDanServiceActivity runner = Robolectric.buildActivity(RunXiaDanServiceActivity.class).setup().get();
        runner.findViewById(R.id.rr_Order_list).performClick();
        ListView rows = ((PullToRefreshListView) orderList(runner).getView().findViewById(R.id.listView)).getRefreshableView();
        PropertyTestSupport.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        // Only member 2's paid order is open to grab; the runner's own order is not listed.
        assertEquals(3, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(1, null, rows);
        // The distance comes from the order's coordinates (0.37 km between them).
        assertEquals("距离0.37公里", ((TextView) row.findViewById(R.id.tv_distance)).getText().toString());
        View grab = row.findViewById(R.id.rr_Grab_single);
        assertEquals("接单", ((TextView) grab.findViewById(R.id.qiangdan)).getText().toString());
        grab.performClick();
        JsonObject order = Backend.store().find("legworks", "legwork_id", "2");
        PropertyTestSupport.await(() -> "处理中".equals(Store.str(order, "status")));
        assertEquals("1", Store.str(order, "leger_id"));
        PropertyTestSupport.await(() -> "抢单成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * After grabbing: the order waits in the to-be-completed tab; its detail guides the runner
     * from the pick-up place to the drop-off (walking route on the map web page, no map app
     * here), and the runner can give it back, when it is open to grab again.
     */
    @Test
    public void runsAGrabbedOrderFromItsDetail() {
        JsonObject order = Backend.store().find("legworks", "legwork_id", "2");
        order.addProperty("status", "处理中");
        order.addProperty("leger_id", "1");
        RunXiaDanServiceActivity runner = Robolectric.buildActivity(RunXiaDanServiceActivity.class).setup().get();
        runner.findViewById(R.id.rr_To_be_completed).performClick();
        ToBeCompletedFragment running = null;
        for (Fragment f : runner.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof ToBeCompletedFragment) {
                    running = (ToBeCompletedFragment) child;
                }
            }
            if (f instanceof ToBeCompletedFragment) {
                running = (ToBeCompletedFragment) f;
            }
        }
        ListView rows = ((PullToRefreshListView) running.getView().findViewById(R.id.listView)).getRefreshableView();
        PropertyTestSupport.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("取消", ((TextView) row.findViewById(R.id.qiangdan)).getText().toString());
        rows.performItemClick(row, 1, 0);
        Intent toDetail = shadowOf(running.getActivity()).getNextStartedActivity();
        assertEquals("2", toDetail.getStringExtra("legwork_id"));

        MichaelOrderDetailsActivity detail = Robolectric.buildActivity(MichaelOrderDetailsActivity.class, toDetail).setup().get();
        TextView state = detail.findViewById(R.id.state_text);
        PropertyTestSupport.await(() -> "取消".contentEquals(state.getText()));
        // The word is on the grab button itself, which gives the order back.
        assertSame(detail.findViewById(R.id.rr_Grab_single), state.getParent());
        assertEquals("阳光花园2栋", ((TextView) detail.findViewById(R.id.tv_start_address_name)).getText().toString());
        detail.findViewById(R.id.rr_Navigation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem5).performClick();
        Uri route = shadowOf(detail).getNextStartedActivity().getData();
        assertEquals("uri.amap.com", route.getHost());
        assertTrue(route.getQueryParameter("from").endsWith(",阳光花园2栋"));
        assertTrue(route.getQueryParameter("to").endsWith(",市图书馆"));

        // Given back: open to grab again, and the tab drops the row.
        detail.findViewById(R.id.rr_Grab_single).performClick();
        PropertyTestSupport.await(detail::isFinishing);
        assertEquals("待处理", Store.str(order, "status"));
        assertEquals("", Store.str(order, "leger_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    /** A member who never asked to run errands applies: a missing name is refused, then the application waits for review. */
    @Test
    public void aMemberNotApprovedAppliesAndWaitsForReview() {
        Backend.store().table("legers").remove(Backend.store().find("legers", "member_id", "1"));
        IdentityAuthenticationActivity apply = Robolectric.buildActivity(IdentityAuthenticationActivity.class).setup().get();
        apply.findViewById(R.id.bt_submit).performClick();
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());

        ((EditText) apply.findViewById(R.id.et_true_name)).setText("张三");
        ((EditText) apply.findViewById(R.id.et_id_card)).setText("11010519900101123x");
        ((EditText) apply.findViewById(R.id.et_phone)).setText("13800000001");
        for (int side : new int[]{R.id.iv_id_front, R.id.iv_id_back}) {
            apply.findViewById(side).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(apply).getNextStartedActivityForResult();
            Uri photo = Uri.parse("content://photos/" + side);
            shadowOf(apply.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3}));
            shadowOf(apply).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        }
        apply.findViewById(R.id.bt_submit).performClick();
        PropertyTestSupport.await(apply::isFinishing);
        JsonObject leger = Backend.store().find("legers", "member_id", "1");
        assertEquals("A", Store.str(leger, "audit_result"));
        assertEquals("11010519900101123X", Store.str(leger, "id_card"));
    }
}
