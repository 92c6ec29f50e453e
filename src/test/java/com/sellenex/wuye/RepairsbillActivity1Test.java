package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.meilin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * J28 my repair orders: all orders of the room, newest first; the pending one cancelled with a
 * reason (none chosen is refused) and marked cancelled; a row opens the order's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairsbillActivity1Test {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void cancelsThePendingOrder() {
        RepairsbillActivity1 orders = Robolectric.buildActivity(RepairsbillActivity1.class).setup().get();
        PropertyTestSupport.settle();
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.listView)).getRefreshableView();
        PropertyTestSupport.await(() -> WuyeBillListActivityTest.rows(list) == 3);
        int first = list.getHeaderViewsCount();
        View pending = list.getAdapter().getView(first, null, list);
        assertEquals(View.VISIBLE, pending.findViewById(R.id.quxiaodingdan).getVisibility());
        pending.findViewById(R.id.quxiaodingdan).performClick();

        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.tijiao).performClick();
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        reasons.findViewById(R.id.rl_buxiang).performClick();
        reasons.findViewById(R.id.tijiao).performClick();
        PropertyTestSupport.await(() -> "已取消".equals(Store.str(Backend.store().find("repairs", "repair_id", "1"), "repair_status")));
        assertEquals("不想维修了", Store.str(Backend.store().find("repairs", "repair_id", "1"), "cancel_reason"));
        PropertyTestSupport.settle();
        View cancelled = list.getAdapter().getView(first, null, list);
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.shanshudingdan).getVisibility());

        cancelled.findViewById(R.id.root).performClick();
        assertEquals(RepairInfoActivity1.class.getName(),
                shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }
}
