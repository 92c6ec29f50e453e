/*
 * Tests the shop-orders screen against the in-memory Backend store. The unpaid tab's order offers
 * pay and cancel, and cancelling after the confirmation dialog marks the order cancelled, returns
 * its goods to stock and empties the tab. The to-receive tab's shipped order opens its detail
 * screen and, once receipt is confirmed, moves to awaiting review and leaves the tab. Each test
 * finds the tab fragment by type, reads its private adapter by reflection, and inflates row 0
 * directly to click its buttons.
 */
package com.sellenex.my.collection;

import static com.sellenex.wuye.PropertyTestSupport.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.discovery.shopping.ProductPaymentActivity1;
import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;

/**
 * My shop orders: the unpaid tab lists the member's unpaid order (seed order 2, 2 x greens)
 * with its pay and cancel buttons; cancelling it, after the confirmation, cancels it at the stand-in and puts its goods back in
 * stock. A cancelled order can no longer be paid or cancelled (the stand-in refuses). On the
 * to-receive tab the shipped seed order 1 opens its detail and is confirmed as received: it then
 * waits for a review.
 */
@RunWith(RobolectricTestRunner.class)
public class CommodityOrderTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void cancelsAnUnpaidOrder() throws Exception {
        CommodityOrder orders = Robolectric.buildActivity(CommodityOrder.class).setup().get();
        CommodityOrderMyOrder1 unpaid = null;
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommodityOrderMyOrder1) {
                unpaid = (CommodityOrderMyOrder1) f;
            }
        }
        assertNotNull(unpaid);
        // The adapter is private and declared on the fragment class itself, hence getDeclaredField
        // plus setAccessible.
        Field field = CommodityOrderMyOrder1.class.getDeclaredField("adapter");
        field.setAccessible(true);
        BaseAdapter list = (BaseAdapter) field.get(unpaid);
        // Rows load asynchronously, so the test waits for exactly one.
        awaitTicking(() -> list.getCount() == 1);
        // With a null convertView the adapter inflates a fresh row; the FrameLayout only serves as
        // a parent for layout parameters.
        View row = list.getView(0, null, new FrameLayout(orders));
        // The row's title field shows the seller's name.
        assertEquals("绿色果蔬", ((TextView) row.findViewById(R.id.tv_orderNumber)).getText().toString());
        // An unpaid order offers both cancel (left) and pay (right); pay opens the payment screen.
        TextView cancel = row.findViewById(R.id.btn_left);
        TextView pay = row.findViewById(R.id.btn_right);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals(View.VISIBLE, pay.getVisibility());
        // Both labels are checked in one assertion by joining them with a space.
        assertEquals("取消订单 去付款", cancel.getText() + " " + pay.getText());
        row.findViewById(R.id.btn_right).performClick();
        // Runs the posted work so the payment screen's intent is queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ProductPaymentActivity1.class.getName(),
                shadowOf(orders).getNextStartedActivity().getComponent().getClassName());

        // Cancel first asks for confirmation; the order changes only after the positive button.
        row.findViewById(R.id.btn_left).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The order object is looked up once, and the wait below polls its status.
        JsonObject order = Backend.store().find("shop_orders", "gorder_id", "2");
        awaitTicking(() -> "已取消".equals(Store.str(order, "order_status")));
        // The cancelled order must also disappear from the unpaid tab.
        awaitTicking(() -> list.getCount() == 0);
        // Product 4's stock must read 102 once the cancelled order's goods are returned.
        assertEquals("102", Store.str(Backend.store().find("products", "goods_id", "4"), "stock"));
    }

    @Test
    public void confirmsReceiptOfAShippedOrder() throws Exception {
        CommodityOrder orders = Robolectric.buildActivity(CommodityOrder.class).setup().get();
        ((ViewPager) orders.findViewById(R.id.vPager)).setCurrentItem(2);
        CommodityOrderFragment2 toReceive = null;
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommodityOrderFragment2) {
                toReceive = (CommodityOrderFragment2) f;
            }
        }
        assertNotNull(toReceive);
        Field field = CommodityOrderFragment2.class.getDeclaredField("adapter");
        field.setAccessible(true);
        BaseAdapter list = (BaseAdapter) field.get(toReceive);
        awaitTicking(() -> list.getCount() == 1);
        // Tapping the order opens its detail (the list's pull header sits at position 0).
        ListView rows = ((PullToRefreshListView) toReceive.getView().findViewById(R.id.gv1)).getRefreshableView();
        // Position 1 is the first order because of the header; the view argument is null, which
        // performItemClick accepts.
        rows.performItemClick(null, 1, 1);
        CommodityOrderDetails detail = Robolectric.buildActivity(CommodityOrderDetails.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        TextView seller = detail.findViewById(R.id.tv_selletName);
        // The seller name arrives asynchronously, so the test waits for it before checking the
        // invoice field.
        awaitTicking(() -> "阳光便利店".equals(seller.getText().toString()));
        assertEquals("不开发票", ((TextView) detail.findViewById(R.id.tv_invoice)).getText().toString());

        // Row 0 of the same adapter is inflated again to reach its confirm button.
        View row = list.getView(0, null, new FrameLayout(orders));
        TextView confirm = row.findViewById(R.id.btn_right);
        assertEquals("确认收货", confirm.getText().toString());
        confirm.performClick();
        JsonObject order = Backend.store().find("shop_orders", "gorder_id", "1");
        // After confirming, the store marks order 1 as awaiting review and the to-receive tab
        // drops it.
        awaitTicking(() -> "待评价".equals(Store.str(order, "order_status")));
        awaitTicking(() -> list.getCount() == 0);
    }
}
