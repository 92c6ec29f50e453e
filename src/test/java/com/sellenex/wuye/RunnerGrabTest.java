package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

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

/** J57 runner: an approved runner grabs another member's paid errand from the order list. */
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
        row.findViewById(R.id.rr_Grab_single).performClick();
        JsonObject order = Backend.store().find("legworks", "legwork_id", "2");
        PropertyTestSupport.await(() -> "处理中".equals(Store.str(order, "status")));
        assertEquals("1", Store.str(order, "leger_id"));
        PropertyTestSupport.await(() -> "抢单成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
