/*
 * Exercises the errand-order list and detail screens against the backend's legworks table, with an
 * owner logged in. The first test finds the unpaid tab and opens the detail of the row at position
 * 1. It cancels the order and checks the stored status and the result code, then reopens the
 * detail to see the delete label. The second test marks an order void directly in the store. It
 * then checks that delete is refused while another member owns the order and succeeds once the
 * owner is set back.
 */
package com.sellenex.paotui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** My errand orders: the unpaid tab lists my order, its detail cancels it (it then offers delete); a void one is deleted, by its owner only. */
@RunWith(RobolectricTestRunner.class)
public class PaoTuiOrderTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    /**
     * Tabs are fragments told apart by their title argument; fragments without arguments are
     * skipped, and a missing tab fails with its name instead of a null pointer.
     */
    private static ListView tab(PaoTuiOrder orders, String title) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && title.equals(f.getArguments().getString("title"))) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.gv1)).getRefreshableView();
            }
        }
        throw new AssertionError("no tab " + title);
    }

    @Test
    public void cancelsAnUnpaidOrderFromItsDetail() {
        PaoTuiOrder orders = Robolectric.buildActivity(PaoTuiOrder.class).setup().get();
        ListView unpaid = tab(orders, "待付款");
        PropertyTestSupport.await(() -> unpaid.getAdapter().getCount() > 2);
        // The wait is for more than two rows, so the exact count then fails if a fourth row
        // appears.
        assertEquals(3, unpaid.getAdapter().getCount());
        // The adapter builds the row at position 1 fresh, together with the click handler used
        // next.
        View row = unpaid.getAdapter().getView(1, null, unpaid);
        row.findViewById(R.id.root).performClick();
        Intent toDetail = shadowOf(orders).getNextStartedActivity();
        assertEquals(PaoOrderXiangActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals("1", toDetail.getStringExtra("order_id"));

        PaoOrderXiangActivity detail = Robolectric.buildActivity(PaoOrderXiangActivity.class, toDetail).setup().get();
        TextView button = detail.findViewById(R.id.cancel);
        PropertyTestSupport.await(() -> "取消订单".contentEquals(button.getText()));
        assertEquals("阳光花园南门便利店", ((TextView) detail.findViewById(R.id.start_address)).getText().toString());
        button.performClick();
        PropertyTestSupport.await(detail::isFinishing);
        // Cancelling finishes the detail with result code 100.
        assertEquals(100, shadowOf(detail).getResultCode());
        assertEquals("已无效", Store.str(Backend.store().find("legworks", "legwork_id", "1"), "status"));
        // Opened again, the cancelled order offers to delete it.
        PaoOrderXiangActivity again = Robolectric.buildActivity(PaoOrderXiangActivity.class, toDetail).setup().get();
        TextView delete = again.findViewById(R.id.cancel);
        PropertyTestSupport.await(() -> "删除订单".contentEquals(delete.getText()));
    }

    @Test
    public void deletesAVoidOrderOnlyForItsOwner() {
        // The test edits the record that find returns and expects the detail to load it with the
        // void status.
        JsonObject o = Backend.store().find("legworks", "legwork_id", "1");
        o.addProperty("status", "已无效");
        Intent open = new Intent().putExtra("order_id", "1").putExtra("pos", 0);
        PaoOrderXiangActivity detail = Robolectric.buildActivity(PaoOrderXiangActivity.class, open).setup().get();
        TextView button = detail.findViewById(R.id.cancel);
        PropertyTestSupport.await(() -> "删除订单".contentEquals(button.getText()));
        // Another member's order is not mine to delete.
        Backend.store().find("legworks", "legwork_id", "1").addProperty("member_id", "2");
        button.performClick();
        PropertyTestSupport.await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The owner is set back through o, so the second delete runs against the owner's record.
        o.addProperty("member_id", "1");
        button.performClick();
        PropertyTestSupport.await(detail::isFinishing);
        // find returns null once the row has been deleted.
        assertNull(Backend.store().find("legworks", "legwork_id", "1"));
    }
}
