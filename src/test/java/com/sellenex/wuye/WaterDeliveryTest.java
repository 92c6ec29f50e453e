/*
 * Covers spending a water card on a delivery, from the card list of DeliverWaterServiceActivity
 * into WaterCad_BuyWaterActivity, then WaterCadOrderActivity and the order's detail screen. Each
 * step takes the next started intent from the previous activity's shadow and builds the target
 * activity from it, so the tests depend on that order of clicks. After each step the test reads
 * the my_water_cards and service_orders rows in the store. They must show the bucket count falling
 * when an order is placed and rising again when it is cancelled. The other tests check that an
 * empty card leaves no order and that an unreachable server leaves no dialog showing.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bean.bean.Address;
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
 * Water: order a bucket with my water card; the card's count goes down, the order is listed
 * by its water's name in my water orders and cancelled from its detail, the bucket given back.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterDeliveryTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    private static ListView myCards(DeliverWaterServiceActivity a) {
        // Scans the attached fragments for MyWaterCardFragment and returns its inner ListView; if
        // none is found, the AssertionError names the missing list instead of a later
        // NullPointerException.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyWaterCardFragment) {
                return ((PullToRefreshListView) f.getView().findViewById(R.id.listView)).getRefreshableView();
            }
        }
        throw new AssertionError("no card list");
    }

    /**
     * Builds the one delivery address the tests choose; the placed order's address_info is made
     * from its province, city, area and detail fields.
     */
    private static Address home() {
        Address a = new Address();
        a.setAddress_id("1");
        a.setConsignee("张三");
        a.setContact("13800000001");
        a.setProvince("北京市");
        a.setCity("北京市");
        a.setArea("朝阳区");
        a.setDetailed("阳光花园1栋101");
        return a;
    }

    @Test
    public void ordersWaterWithMyCard() {
        DeliverWaterServiceActivity water = Robolectric.buildActivity(DeliverWaterServiceActivity.class).setup().get();
        ListView cards = myCards(water);
        // A count above 2 leaves room for the pull-to-refresh header and footer plus at least one
        // card.
        PropertyTestSupport.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 2);
        // Clicking position 1, the first card after the header, starts the order screen for that
        // card.
        cards.performItemClick(null, 1, 0);
        Intent toOrder = shadowOf(water).getNextStartedActivity();
        WaterCad_BuyWaterActivity order = Robolectric.buildActivity(WaterCad_BuyWaterActivity.class, toOrder).setup().get();

        // No address yet: refused on the phone.
        order.findViewById(R.id.button).performClick();
        // The missing address is caught on the device before any request, so the toast is read at
        // once without waiting.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        order.findViewById(R.id.lly_selectReceive).performClick();
        Intent pick = shadowOf(order).getNextStartedActivity();
        // Delivers the address picker's result with the home address as its "address" extra.
        shadowOf(order).receiveResult(pick, 513, new Intent().putExtra("address", home()));
        order.findViewById(R.id.tv_time).performClick();
        // Confirming the time dialog sets a delivery time, so both address and time are chosen
        // before the order is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        order.findViewById(R.id.button).performClick();
        PropertyTestSupport.await(order::isFinishing);

        // One bucket is spent, so the card's nums goes from 5 to 4.
        assertEquals("4", Store.str(Backend.store().find("my_water_cards", "water_id", "1"), "nums"));
        JsonObject placed = Backend.store().find("service_orders", "service_type", "W");
        assertEquals("W", Store.str(placed, "service_type"));
        // address_info is the four address parts joined with no separator: 北京市 + 北京市 + 朝阳区 +
        // 阳光花园1栋101.
        assertEquals("北京市北京市朝阳区阳光花园1栋101", Store.str(placed, "address_info"));
        Intent toOrders = shadowOf(order).getNextStartedActivity();
        assertEquals(WaterCadOrderActivity.class.getName(), toOrders.getComponent().getClassName());

        // Tracked in my water orders; cancelled from its detail, the bucket goes back on the card.
        WaterCadOrderActivity orders = Robolectric.buildActivity(WaterCadOrderActivity.class, toOrders).setup().get();
        ListView rows = ((PullToRefreshListView) orders.findViewById(R.id.listView)).getRefreshableView();
        PropertyTestSupport.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        // The row's name is the service type W, a dash, the water's name and then the word 水卡.
        assertEquals("W-农夫山泉桶装水18.9L 水卡",
                ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_name)).getText().toString());
        rows.performItemClick(null, 1, 0);
        HousekeepingOrderDetailsActivity detail = Robolectric.buildActivity(HousekeepingOrderDetailsActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        assertEquals("取消订单", ((TextView) detail.findViewById(R.id.button)).getText().toString());
        detail.findViewById(R.id.button).performClick();
        PropertyTestSupport.await(detail::isFinishing);
        // placed was fetched before the cancel, so this check relies on the store updating its own
        // row object in place.
        assertEquals("已取消", Store.str(placed, "status"));
        // Cancelling returns the bucket, so nums goes back from 4 to 5.
        assertEquals("5", Store.str(Backend.store().find("my_water_cards", "water_id", "1"), "nums"));
    }

    @Test
    public void refusesWaterOnAnEmptyCard() {
        // Empties the card first, so the order has no bucket to draw on.
        Backend.store().find("my_water_cards", "water_id", "1").addProperty("nums", "0");
        DeliverWaterServiceActivity water = Robolectric.buildActivity(DeliverWaterServiceActivity.class).setup().get();
        ListView cards = myCards(water);
        PropertyTestSupport.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 2);
        cards.performItemClick(null, 1, 0);
        WaterCad_BuyWaterActivity order = Robolectric.buildActivity(WaterCad_BuyWaterActivity.class,
                shadowOf(water).getNextStartedActivity()).setup().get();
        order.findViewById(R.id.lly_selectReceive).performClick();
        shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivity(), 513, new Intent().putExtra("address", home()));
        order.findViewById(R.id.tv_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        order.findViewById(R.id.button).performClick();
        // The order is refused and the screen shows 提交失败！ instead of finishing.
        PropertyTestSupport.await(() -> "提交失败！".equals(ShadowToast.getTextOfLatestToast()));
        // No service order of type W exists afterwards, so the refusal wrote nothing.
        assertEquals(null, Backend.store().find("service_orders", "service_type", "W"));
    }

    @Test
    public void myOrdersWithTheServerUnreachableLeaveNoDialog() {
        // Stops the backend before the screen opens, so its first load cannot reach the server.
        Backend.stop();
        WaterCadOrderActivity orders = Robolectric.buildActivity(WaterCadOrderActivity.class).setup().get();
        PropertyTestSupport.settle();
        // dialog is read straight from the activity; the failed load must have dismissed it.
        assertFalse(orders.dialog.isShowing());
    }
}
