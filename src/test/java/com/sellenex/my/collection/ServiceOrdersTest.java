/*
 * Runs the service-order list screens (CommodityOrder3 and CommodityOrder4) under Robolectric
 * against the Backend store. Each test stores one service order and opens a screen. It then turns
 * the ViewPager to the tab titled with the order's status and waits for that tab's list to fill.
 * The tests act on the row's state button or the row itself and check the order's stored status, a
 * toast, or the Intent that was started. The tests change and read the same order object after it
 * is stored, and expect the screens and the backend to see those changes.
 */
package com.sellenex.my.collection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.discovery.shopping.ProductPaymentActivity2;
import com.sellenex.meilin.R;
import com.sellenex.wuye.HousekeepingOrderDetailsActivity1;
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

/**
 * Service orders: a waiting housekeeping order is cancelled from its tab; one being worked on
 * cannot be deleted; an unpaid one goes to payment; a cancelled maintenance order shows its
 * progress and is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrdersTest {

    /**
     * The one order in the table. Tests change its status and other properties before or after
     * opening a screen, and read its status afterwards to see what the backend wrote.
     */
    private JsonObject order;

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
        Backend.store().table("service_orders").clear(); // only this test's order in the tabs
        order = new JsonObject();
        // Every value is a string, so addProperty stores each one as a JSON string. The status 待处理
        // puts the order under the 待处理 tab unless a test overrides it.
        String[][] f = {{"hservice_id", "1"}, {"order_no", "FW202612160001"}, {"member_id", "1"}, {"mch_id", "1"},
                {"service_id", "1"}, {"service_type", "家政"}, {"service_name", "日常保洁（2小时）"}, {"channel", "hs"},
                {"address_info", "阳光花园1栋101"}, {"contacts", "张三"}, {"tel", "13800000001"},
                {"order_times", "2026-12-18  9:00 - 11:00"}, {"nums", "1"}, {"total_fee", "80.00"}, {"status", "待处理"}};
        for (String[] kv : f) {
            order.addProperty(kv[0], kv[1]);
        }
        Backend.store().table("service_orders").add(order);
    }

    @After
    public void stop() {
        // Undoes the login that logIn made through the same helper.
        PropertyTestSupport.stop();
    }

    /** Turns to the tab (its page loads when it becomes visible) and gives its list. */
    private static ListView tab(FragmentActivity orders, String state) {
        // Selects the page whose title equals state. If several match, the last one wins. If none
        // match, the pager stays where it is and the fragment search below fails.
        ViewPager pager = orders.findViewById(R.id.vPager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (state.equals(pager.getAdapter().getPageTitle(i).toString())) {
                pager.setCurrentItem(i);
            }
        }
        // The condition holds at once, so this await only gives pending work a turn before the
        // fragments are searched.
        PropertyTestSupport.await(() -> true);
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            // Tabs are found by the state argument each fragment was given, not by pager position.
            // Fragments without arguments are skipped.
            if (f.getArguments() != null && state.equals(f.getArguments().getString("state"))) {
                // The pull-to-refresh wrapper holds the real ListView, so adapters and clicks can
                // be used on it directly.
                return ((PullToRefreshListView) f.getView().findViewById(R.id.listView)).getRefreshableView();
            }
        }
        throw new AssertionError("no tab " + state);
    }

    @Test
    public void cancelsAWaitingOrder() {
        CommodityOrder3 orders = Robolectric.buildActivity(CommodityOrder3.class).setup().get();
        ListView waiting = tab(orders, "待处理");
        // With the single order shown the adapter reports 3 entries, and the order sits at
        // position 1. Once the order leaves the tab the count drops to 2, as the last await
        // checks.
        PropertyTestSupport.await(() -> waiting.getAdapter() != null && waiting.getAdapter().getCount() > 2);
        // Builds position 1's row apart from the list, so its state button can be clicked without
        // laying the list out.
        View row = waiting.getAdapter().getView(1, null, waiting);
        row.findViewById(R.id.state).performClick();
        PropertyTestSupport.await(() -> "已取消".equals(Store.str(order, "status")));
        PropertyTestSupport.await(() -> waiting.getAdapter().getCount() == 2);
    }

    @Test
    public void refusesToDeleteAnOrderBeingWorkedOn() {
        // Opening under 已完成 makes the loaded row offer deletion.
        order.addProperty("status", "已完成");
        CommodityOrder3 orders = Robolectric.buildActivity(CommodityOrder3.class).setup().get();
        ListView done = tab(orders, "已完成");
        PropertyTestSupport.await(() -> done.getAdapter() != null && done.getAdapter().getCount() > 2);
        // Taken up by the provider meanwhile: the delete the list still offers is refused.
        order.addProperty("status", "处理中");
        // The row is built after the status change, from data the adapter already loaded, so it
        // still offers the delete that the backend refuses.
        View row = done.getAdapter().getView(1, null, done);
        row.findViewById(R.id.state).performClick();
        PropertyTestSupport.await(() -> "订单处理中，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("处理中", Store.str(order, "status"));
    }

    @Test
    public void sendsAnUnpaidOrderToPayment() {
        order.addProperty("status", "待付款");
        CommodityOrder3 orders = Robolectric.buildActivity(CommodityOrder3.class).setup().get();
        ListView unpaid = tab(orders, "待付款");
        PropertyTestSupport.await(() -> unpaid.getAdapter() != null && unpaid.getAdapter().getCount() > 2);
        View row = unpaid.getAdapter().getView(1, null, unpaid);
        row.findViewById(R.id.state).performClick();
        Intent toPay = shadowOf(orders).getNextStartedActivity();
        assertEquals(ProductPaymentActivity2.class.getName(), toPay.getComponent().getClassName());
        // jine must carry total_fee and orderID must carry hservice_id, both from the stored
        // order.
        assertEquals("80.00", toPay.getStringExtra("jine"));
        assertEquals("1", toPay.getStringExtra("orderID"));
    }

    @Test
    public void showsAndDeletesACancelledMaintenanceOrder() {
        // Channel rs makes this a maintenance order, listed by CommodityOrder4. The two times are
        // set for the details screen, which is expected to show two progress rows.
        order.addProperty("channel", "rs");
        order.addProperty("status", "已取消");
        order.addProperty("post_time", "2026-12-16 10:00:00");
        order.addProperty("update_time", "2026-12-16 12:00:00");
        CommodityOrder4 orders = Robolectric.buildActivity(CommodityOrder4.class).setup().get();
        ListView cancelled = tab(orders, "已取消");
        PropertyTestSupport.await(() -> cancelled.getAdapter() != null && cancelled.getAdapter().getCount() > 2);

        // Clicks position 1 with no view and id 0, and relies on the list's item listener to start
        // the details screen.
        cancelled.performItemClick(null, 1, 0);
        Intent toDetails = shadowOf(orders).getNextStartedActivity();
        // Robolectric records a started activity without launching it, so the details screen is
        // built from the captured Intent.
        HousekeepingOrderDetailsActivity1 details = Robolectric.buildActivity(HousekeepingOrderDetailsActivity1.class,
                toDetails).setup().get();
        TextView state = details.findViewById(R.id.tv_state);
        PropertyTestSupport.await(() -> "订单已取消".equals(state.getText().toString()));
        assertEquals(2, PropertyTestSupport.count((RecyclerView) details.findViewById(R.id.tv_update_time)));

        // The cancelled order's state button deletes it. Success is shown by find returning null
        // and the tab's count falling back to 2.
        View row = cancelled.getAdapter().getView(1, null, cancelled);
        row.findViewById(R.id.state).performClick();
        PropertyTestSupport.await(() -> Backend.store().find("service_orders", "hservice_id", "1") == null);
        PropertyTestSupport.await(() -> cancelled.getAdapter().getCount() == 2);
    }
}
