/*
 * Drives the home-maintenance screens under Robolectric against the Backend store. The flow runs
 * from the store list through one service and its order form to the pay screen, then reads the
 * saved order back from Backend.store() to check what the form sent. Each screen is built from the
 * Intent the previous one queued, taken with shadowOf(activity).getNextStartedActivity(), so a tap
 * is followed by building the next activity by hand. Other tests cover opening with no network,
 * opening with no stored community, a missing time, a changed price, a pull-down refresh, and the
 * call button when the store detail request failed.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.ServiceBean;
import com.sellenex.discovery.shopping.ProductPaymentActivity2;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.fragment.WeiXiuFenFragment;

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

/** Home maintenance: a store, one of its services, an order with a time and a remark, left to pay. */
@RunWith(RobolectricTestRunner.class)
public class HomeMaintenanceTest {

    /**
     * Runs before each test, and every test assumes the owner login it sets up.
     */
    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    /**
     * Pairs with logIn; JUnit runs it after every test, whether the test passed or failed.
     */
    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void booksAServiceOfAStoreAndLeavesItUnpaid() {
        // setup() takes the activity through create, start, resume and visible, so its requests
        // are already under way when the waits below begin.
        WeixiufuwuActivity home = Robolectric.buildActivity(WeixiufuwuActivity.class).setup().get();
        RecyclerView stores = home.findViewById(R.id.shangjia);
        // Two stores must have arrived before a row is tapped; the next wait, on getChildCount, is
        // separate because a row can only be clicked once it is laid out.
        PropertyTestSupport.await(() -> PropertyTestSupport.count(stores) == 2);
        PropertyTestSupport.await(() -> stores.getChildCount() > 0); // rows on screen below the banner
        // Tapping the first row only queues a start Intent on the home activity; the test reads
        // that Intent back and checks the seller id it carries.
        PropertyTestSupport.row(stores, 0).performClick();
        Intent toStore = shadowOf(home).getNextStartedActivity();
        // The first store must be seller 21, the seller the later tests open directly.
        assertEquals("21", toStore.getStringExtra("sellerId"));

        WeiXiuStore store = Robolectric.buildActivity(WeiXiuStore.class, toStore).setup().get();
        // The services list sits inside the WeiXiuFenFragment's PullToRefreshListView, so the
        // attached fragments are scanned for it; if none matches, services stays null and the wait
        // below throws.
        ListView services = null;
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (f instanceof WeiXiuFenFragment) {
                services = ((PullToRefreshListView) f.getView().findViewById(R.id.lv_item)).getRefreshableView();
            }
        }
        // Copied into an effectively final local so that the lambda below can use it.
        ListView list = services;
        // More than two entries are needed because the adapter count includes the pull list's
        // header and footer, as in the pull-down test: header, two services, footer.
        PropertyTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // Position 1 is the first service, since position 0 is the header.
        list.performItemClick(null, 1, 0);
        Intent toService = shadowOf(store).getNextStartedActivity();

        WeiXiuServiceActivity service = Robolectric.buildActivity(WeiXiuServiceActivity.class, toService).setup().get();
        TextView name = service.findViewById(R.id.name);
        // The service detail loads asynchronously, so its name is awaited before the booking
        // button is tapped.
        PropertyTestSupport.await(() -> "水龙头更换".equals(name.getText().toString()));
        service.findViewById(R.id.yuyue).performClick();

        ConfirmJiaZhengOderActivity1 confirm = Robolectric.buildActivity(ConfirmJiaZhengOderActivity1.class,
                shadowOf(service).getNextStartedActivity()).setup().get();
        TextView person = confirm.findViewById(R.id.tv_PersonName);
        // The contact name is filled in after a load; waiting for the expected name makes sure
        // that load finished before anything on the form is tapped.
        PropertyTestSupport.await(() -> "张三".equals(person.getText().toString()));
        // Opens the time dialog and confirms it as it stands; without a time the confirm button is
        // refused, as refusesWithoutATimeAndAtAStalePrice checks.
        confirm.findViewById(R.id.tv_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        ((EditText) confirm.findViewById(R.id.et_remarks)).setText("厨房水龙头漏水");
        confirm.findViewById(R.id.tv_confirm).performClick();
        // The form finishes itself once the order is accepted, so isFinishing marks the point
        // after which the order row can be read.
        PropertyTestSupport.await(confirm::isFinishing);

        // The order is looked up by service_id 101, the service tapped above; type R is the same
        // type extra the refusal test passes to this form.
        JsonObject order = Backend.store().find("service_orders", "service_id", "101");
        assertEquals("101", Store.str(order, "service_id"));
        assertEquals("R", Store.str(order, "service_type"));
        assertEquals("厨房水龙头漏水", Store.str(order, "remarks"));
        // The total comes from the service price 50.00, the value the refusal test raises to 60.00
        // to make the price stale.
        assertEquals("50.00", Store.str(order, "total_fee"));
        assertEquals("待付款", Store.str(order, "status"));

        Intent toPay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(ProductPaymentActivity2.class.getName(), toPay.getComponent().getClassName());
        ProductPaymentActivity2 pay = Robolectric.buildActivity(ProductPaymentActivity2.class, toPay).setup().get();
        // Submitting payment must end unpaid: the result text contains 未支付 and the order status is
        // still 待付款.
        pay.findViewById(R.id.pay_submit).performClick();
        assertTrue(((TextView) pay.findViewById(R.id.pay_result)).getText().toString().contains("未支付"));
        assertEquals("待付款", Store.str(order, "status"));
    }

    @Test
    public void opensOfflineLeavesNoDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity check see no connection before the activity
        // is built.
        shadowOf(cm).setActiveNetworkInfo(null);
        WeixiufuwuActivity home = Robolectric.buildActivity(WeixiufuwuActivity.class).setup().get();
        // Once the offline start has settled, the loading dialog held in mMyDialog must not be
        // left showing.
        PropertyTestSupport.settle();
        assertFalse(PropertyTestSupport.<Dialog>field(home, "mMyDialog").isShowing());
    }

    @Test
    public void opensWithNoStoredCommunity() {
        // With the stored community cleared, the home screen must still list both stores.
        CommunitDao.getInstance(RuntimeEnvironment.getApplication()).clear();
        WeixiufuwuActivity home = Robolectric.buildActivity(WeixiufuwuActivity.class).setup().get();
        RecyclerView stores = home.findViewById(R.id.shangjia);
        PropertyTestSupport.await(() -> PropertyTestSupport.count(stores) == 2);
    }

    /** No time picked: refused on the phone; the price changed since the service was shown: refused by the store. */
    @Test
    public void refusesWithoutATimeAndAtAStalePrice() {
        // The form is opened directly with a service bean that carries the id, seller, name and
        // price of service 101, together with type R.
        ServiceBean.ReturnDataBean tap = new ServiceBean.ReturnDataBean();
        tap.setService_id("101");
        tap.setMch_id("21");
        tap.setService_name("水龙头更换");
        tap.setService_price("50.00");
        ConfirmJiaZhengOderActivity1 confirm = Robolectric.buildActivity(ConfirmJiaZhengOderActivity1.class,
                new Intent().putExtra("type", "R").putExtra("data", tap)).setup().get();
        TextView person = confirm.findViewById(R.id.tv_PersonName);
        PropertyTestSupport.await(() -> "张三".equals(person.getText().toString()));
        // Confirming before any time is picked is refused with a toast.
        confirm.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请预约时间!", ShadowToast.getTextOfLatestToast());

        // Raises service 101's price in the rservices table to 60.00 while the open form still
        // holds 50.00.
        Backend.store().find("rservices", "service_id", "101").addProperty("service_price", "60.00");
        confirm.findViewById(R.id.tv_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        confirm.findViewById(R.id.tv_confirm).performClick();
        // The store side refuses the mismatched price, so no service_orders row may exist for
        // service 101.
        PropertyTestSupport.await(() -> "服务价格已变动，请重新下单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, Backend.store().find("service_orders", "service_id", "101"));
    }

    /** Pulled down after the first load: the services of the sort shown open (水电维修) come again. */
    @Test
    public void aPullDownAfterTheFirstLoadShowsTheOpenSortsServices() {
        // Opened straight on seller 21, the store that the booking test reaches.
        WeiXiuStore store = Robolectric.buildActivity(WeiXiuStore.class, new Intent().putExtra("sellerId", "21")).setup().get();
        PullToRefreshListView services = null;
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (f instanceof WeiXiuFenFragment) {
                services = f.getView().findViewById(R.id.lv_item);
            }
        }
        PullToRefreshListView pull = services;
        ListView list = pull.getRefreshableView();
        PropertyTestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // setRefreshing(false) starts a refresh without scrolling the header into view, as a
        // pull-down would; the wait lets that refresh finish.
        pull.setRefreshing(false);
        PropertyTestSupport.await(() -> !pull.isRefreshing());
        // Four entries show that the refresh reloaded the open sort's two services; appending them
        // to the old rows would have given six.
        assertEquals(4, list.getAdapter().getCount()); // header, the two services, footer
    }

    @Test
    public void theCallButtonBeforeTheStoreDetailArrivedOpensNothing() {
        // The detail request fails: the session has run out.
        SharedPreUtils.putString("session_key", "expired", RuntimeEnvironment.getApplication());
        // CALL_PHONE is granted so that the missing call can only come from the absent store
        // detail, not from a denied permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        WeiXiuStore store = Robolectric.buildActivity(WeiXiuStore.class, new Intent().putExtra("sellerId", "21")).setup().get();
        // settle lets the failed detail request complete before the call button is tapped.
        PropertyTestSupport.settle();
        store.findViewById(R.id.call_phone).performClick();
        // The tap must open neither a dialog nor another activity.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(store).getNextStartedActivity());
    }
}
