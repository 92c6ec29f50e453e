/*
 * Drives the housekeeping screens under Robolectric. The provider list is narrowed by a sort
 * chosen in a dialog, one provider's item is opened and booked, and the order written to the
 * Backend store is read back and left unpaid at the pay screen. Each screen is built from the
 * Intent the previous one queued, taken with shadowOf(...).getNextStartedActivity(). The booking
 * test also shows that confirming without a time sends nothing, by comparing the service_orders
 * row count before and after. The other tests cover the sort dialog after a failed home request, a
 * pull-down refresh of a provider's items, and the call button when the provider detail failed.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.discovery.shopping.ProductPaymentActivity2;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.fragment.JiazhengFenFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * Housekeeping: providers filtered by a sort, a provider's item, an order that needs a time,
 * left unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class HousekeepingTest {

    @Before
    public void logIn() {
        // Every test assumes the owner login set up here.
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        // JUnit runs this after every test, whether it passed or failed.
        PropertyTestSupport.stop();
    }

    @Test
    public void booksAnItemOfAProviderFoundBySortAndLeavesItUnpaid() {
        JiazhengfuwuActivity home = Robolectric.buildActivity(JiazhengfuwuActivity.class).setup().get();
        RecyclerView stores = home.findViewById(R.id.shangjia);
        // Both providers must be listed before filtering, so that the later drop to one shows the
        // filter took effect.
        PropertyTestSupport.await(() -> PropertyTestSupport.count(stores) == 2);
        PropertyTestSupport.await(() -> stores.getChildCount() > 0); // rows on screen below the banner
        // Sort filter: only the provider offering 保姆月嫂 items is left.
        home.findViewById(R.id.tv0).performClick();
        // The sort choices are a RecyclerView inside the latest dialog, and each row's first child
        // is its label.
        RecyclerView sorts = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // Every row is checked and the one whose label matches is clicked; if no label matches,
        // nothing is clicked and the wait for a single provider below is never met.
        for (int i = 0; i < PropertyTestSupport.count(sorts); i++) {
            TextView label = (TextView) ((ViewGroup) PropertyTestSupport.row(sorts, i)).getChildAt(0);
            if ("保姆月嫂".equals(label.getText().toString())) {
                label.performClick();
            }
        }
        PropertyTestSupport.await(() -> PropertyTestSupport.count(stores) == 1);
        // The single remaining provider must be seller 2.
        PropertyTestSupport.row(stores, 0).performClick();
        Intent toStore = shadowOf(home).getNextStartedActivity();
        assertEquals("2", toStore.getStringExtra("sellerId"));

        JiaZhengStore store = Robolectric.buildActivity(JiaZhengStore.class, toStore).setup().get();
        ListView items = null;
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (f instanceof JiazhengFenFragment) {
                items = ((PullToRefreshListView) f.getView().findViewById(R.id.lv_item)).getRefreshableView();
            }
        }
        ListView list = items;
        // More than two entries means at least one item besides the pull list's header and footer.
        PropertyTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        TextView shopName = store.findViewById(R.id.shop_name);
        // The shop name comes from the store detail; waiting for it makes sure that load has
        // finished too before the item is tapped.
        PropertyTestSupport.await(() -> "安心月嫂".equals(shopName.getText().toString()));
        // Position 1 is the first item after the header.
        list.performItemClick(null, 1, 0);

        JiaZhangServiceActivity service = Robolectric.buildActivity(JiaZhangServiceActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        TextView name = service.findViewById(R.id.name);
        PropertyTestSupport.await(() -> "育儿嫂（26天）".equals(name.getText().toString()));
        service.findViewById(R.id.yuyue).performClick();

        ConfirmJiaZhengOderActivity confirm = Robolectric.buildActivity(ConfirmJiaZhengOderActivity.class,
                shadowOf(service).getNextStartedActivity()).setup().get();
        TextView phone = confirm.findViewById(R.id.tv_phoneNumber);
        // The contact phone is filled in from the owner's data and is awaited before anything is
        // typed or tapped.
        PropertyTestSupport.await(() -> "13800000001".equals(phone.getText().toString()));
        ((EditText) confirm.findViewById(R.id.et_remarks)).setText("宝宝8个月，需会做辅食");
        // No time chosen yet: refused before anything is sent.
        int orders = Backend.store().table("service_orders").size();
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请预约时间!", ShadowToast.getTextOfLatestToast());
        PropertyTestSupport.settle();
        assertEquals(orders, Backend.store().table("service_orders").size());

        // Opening the time dialog and confirming it sets a time, after which the same confirm
        // button goes through.
        confirm.findViewById(R.id.tv_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        confirm.findViewById(R.id.tv_confirm).performClick();
        PropertyTestSupport.await(confirm::isFinishing);

        // The order is looked up by the tapped item's service_id 11 and must carry seller 2, type
        // H, the owner's phone and the typed remarks.
        JsonObject order = Backend.store().find("service_orders", "service_id", "11");
        assertEquals("2", Store.str(order, "mch_id"));
        assertEquals("H", Store.str(order, "service_type"));
        assertEquals("13800000001", Store.str(order, "tel"));
        assertEquals("宝宝8个月，需会做辅食", Store.str(order, "remarks"));
        // Only the end of order_times is checked, so only the 9:00 - 11:00 slot is fixed and the
        // text before it may vary.
        assertTrue(Store.str(order, "order_times").endsWith("9:00 - 11:00"));
        assertEquals("6800.00", Store.str(order, "total_fee"));
        assertEquals("待付款", Store.str(order, "status"));

        Intent toPay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ProductPaymentActivity2.class.getName(), toPay.getComponent().getClassName());
        // The pay screen gets the order's hservice_id as its orderID extra.
        assertEquals(Store.str(order, "hservice_id"), toPay.getStringExtra("orderID"));
        ProductPaymentActivity2 pay = Robolectric.buildActivity(ProductPaymentActivity2.class, toPay).setup().get();
        pay.findViewById(R.id.pay_submit).performClick();
        assertTrue(((TextView) pay.findViewById(R.id.pay_result)).getText().toString().contains("未支付"));
        assertEquals("待付款", Store.str(order, "status"));
        // After the unpaid result, the pay screen starts no further screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void aSortFilterTappedAfterTheHomeReplyFailedShowsTheAllEntry() {
        // The home request fails: the session has run out.
        SharedPreUtils.putString("session_key", "expired", RuntimeEnvironment.getApplication());
        JiazhengfuwuActivity home = Robolectric.buildActivity(JiazhengfuwuActivity.class).setup().get();
        // The loading dialog is read from the mMyDialog field; once it is hidden, the failed reply
        // has been handled.
        Dialog loading = PropertyTestSupport.field(home, "mMyDialog");
        PropertyTestSupport.await(() -> !loading.isShowing());
        home.findViewById(R.id.tv0).performClick();
        RecyclerView sorts = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // With no sort data from the failed reply, the dialog still holds exactly one row, the
        // 全部分类 entry.
        assertEquals(1, PropertyTestSupport.count(sorts));
        TextView label = (TextView) ((ViewGroup) PropertyTestSupport.row(sorts, 0)).getChildAt(0);
        assertEquals("全部分类", label.getText().toString());
    }

    /** Pulled down after the first load: the items of the sort shown open (家庭保洁) come again. */
    @Test
    public void aPullDownAfterTheFirstLoadShowsTheOpenSortsItems() {
        // Seller 2 is opened directly, the provider the booking test reaches.
        JiaZhengStore store = Robolectric.buildActivity(JiaZhengStore.class, new Intent().putExtra("sellerId", "2")).setup().get();
        PullToRefreshListView items = null;
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (f instanceof JiazhengFenFragment) {
                items = f.getView().findViewById(R.id.lv_item);
            }
        }
        PullToRefreshListView pull = items;
        ListView list = pull.getRefreshableView();
        PropertyTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // setRefreshing(false) starts a refresh without scrolling the header into view, as a
        // pull-down would.
        pull.setRefreshing(false);
        PropertyTestSupport.await(() -> !pull.isRefreshing());
        // Three entries show that the refresh reloaded only the open sort's single item.
        assertEquals(3, list.getAdapter().getCount()); // header, the one item, footer
        // The row at position 1 is built from the adapter so that its name can be read.
        TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name);
        assertEquals("开荒保洁（100㎡内）", name.getText().toString());
    }

    @Test
    public void theCallButtonBeforeTheStoreDetailArrivedOpensNothing() {
        // The detail request fails: the session has run out.
        SharedPreUtils.putString("session_key", "expired", RuntimeEnvironment.getApplication());
        // With CALL_PHONE granted, only the missing provider detail can keep the call from
        // happening.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        JiaZhengStore store = Robolectric.buildActivity(JiaZhengStore.class, new Intent().putExtra("sellerId", "2")).setup().get();
        PropertyTestSupport.settle();
        store.findViewById(R.id.call_phone).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(store).getNextStartedActivity());
    }
}
