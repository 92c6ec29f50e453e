/*
 * Drives the prepayment screen under Robolectric against the Backend store. One flow takes the
 * unpaid bill through its detail, the invoice info and a period to the payment screen. Other tests
 * pick a room for the paid tab and pull both tabs to refresh without a network or with an
 * unreachable server. Bill rows are always counted as the ListView's count minus its header and
 * footer views, because PullToRefreshListView adds views of its own. Started screens are built by
 * hand from the recorded Intents, and answers from other screens are fed back with receiveResult.
 */
package com.sellenex.my.district;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.meilin.R;
import com.sellenex.wuye.BillYufuDetailActivity;
import com.sellenex.wuye.FapiaoXinxiActivity;
import com.sellenex.wuye.JiaofeiActivity2;
import com.sellenex.wuye.PropertyTestSupport;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * Prepayment: the unpaid prepayment bill, shown with the room's owner and area, a period
 * picked, paid (the pay service answers unpaid); the paid tab lists a room picked in 选择房屋.
 */
@RunWith(RobolectricTestRunner.class)
public class PrePaymentTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void prepaysThreeMonths() {
        PrePayment prepay = Robolectric.buildActivity(PrePayment.class).setup().get();
        PropertyTestSupport.settle();
        ListView bills = ((PullToRefreshListView) prepay.findViewById(R.id.gv1)).getRefreshableView();
        PropertyTestSupport.await(() -> bills.getCount() - bills.getHeaderViewsCount() - bills.getFooterViewsCount() == 1);
        // Position 1 rather than 0 reaches the first bill, because the header view of the wrapped
        // adapter sits at position 0. This holds only while there is a single header view.
        bills.performItemClick(bills.getAdapter().getView(1, null, bills), 1, 1);
        Intent open = shadowOf(prepay).getNextStartedActivity();
        assertEquals(BillYufuDetailActivity.class.getName(), open.getComponent().getClassName());

        BillYufuDetailActivity detail = Robolectric.buildActivity(BillYufuDetailActivity.class, open).setup().get();
        assertEquals("770.40元", ((TextView) detail.findViewById(R.id.total)).getText().toString());
        assertEquals("业主1", ((TextView) detail.findViewById(R.id.yezhu_name)).getText().toString());
        assertEquals("缴费面积:81.5", ((TextView) detail.findViewById(R.id.area)).getText().toString());
        detail.findViewById(R.id.finish).performClick();
        // Paying before any invoice info is given is refused with this toast.
        assertEquals("没有发票信息", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.fapiao_info).performClick();
        Intent ask = shadowOf(detail).getNextStartedActivity();
        assertEquals(FapiaoXinxiActivity.class.getName(), ask.getComponent().getClassName());
        // Hands the detail the invoice screen's answer, is_need_invoice "N", directly instead of
        // building FapiaoXinxiActivity.
        shadowOf(detail).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("is_need_invoice", "N"));
        detail.findViewById(R.id.radio2).performClick();
        detail.findViewById(R.id.finish).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(JiaofeiActivity2.class.getName(), pay.getComponent().getClassName());
        // After radio2 is picked, the payment Intent carries time "3", so in this flow radio2 is
        // the three-month period.
        assertEquals("3", pay.getStringExtra("time"));
        // bills_id "5" is the unpaid prepayment bill in the store.
        assertEquals("5", pay.getStringExtra("bills_id"));

        JiaofeiActivity2 payment = Robolectric.buildActivity(JiaofeiActivity2.class, pay).setup().get();
        payment.findViewById(R.id.pay_submit).performClick();
        // contains rather than equals, so text around 未支付 can change without breaking the check.
        assertTrue(((TextView) payment.findViewById(R.id.pay_result)).getText().toString().contains("未支付"));
    }

    /** The paid tab: a room picked in 选择房屋 lists its paid prepayment bill once on the return. */
    @Test
    public void aRoomPickedListsItsPaidBillOnce() {
        // The controller is kept so the test can drive the screen's lifecycle when it returns from
        // the room list.
        ActivityController<PrePayment> screen = Robolectric.buildActivity(PrePayment.class).setup();
        PrePayment prepay = screen.get();
        PropertyTestSupport.settle();
        View paid = null;
        // The paid tab is found by its class. If no PrePaymentFragment2 is attached, paid stays
        // null and the next lookup throws NullPointerException.
        for (Fragment f : prepay.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrePaymentFragment2) {
                paid = f.getView();
            }
        }
        ListView bills = ((PullToRefreshListView) paid.findViewById(R.id.gv1)).getRefreshableView();
        PropertyTestSupport.await(() -> bills.getCount() - bills.getHeaderViewsCount() - bills.getFooterViewsCount() == 1);
        paid.findViewById(R.id.select_cummon).performClick();
        Intent pick = shadowOf(prepay).getNextStartedActivity();
        // On Android a returning screen goes through onRestart and onStart, gets onActivityResult,
        // and only then gets onResume. The steps here follow that order.
        screen.pause().stop();
        screen.restart(); // back from the room list with the room picked, as a finished screen hands its result
        shadowOf(prepay).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("room_id", "1"));
        screen.resume();
        // First waits for any row to appear. settle then gives any second load started by the
        // return time to add rows too, so the equality below catches the bill listed twice.
        PropertyTestSupport.await(() -> bills.getCount() - bills.getHeaderViewsCount() - bills.getFooterViewsCount() > 0);
        PropertyTestSupport.settle();
        assertEquals(1, bills.getCount() - bills.getHeaderViewsCount() - bills.getFooterViewsCount());
    }

    /** Both tabs, pulled down with no network, close their pull indicator. */
    @Test
    public void aPullOfflineClosesTheIndicatorOfBothTabs() {
        PrePayment prepay = Robolectric.buildActivity(PrePayment.class).setup().get();
        List<Fragment> tabs = prepay.getSupportFragmentManager().getFragments();
        // Two fragments: the unpaid tab and the paid tab.
        assertEquals(2, tabs.size());
        for (Fragment f : tabs) {
            ListView bills = ((PullToRefreshListView) f.getView().findViewById(R.id.gv1)).getRefreshableView();
            // Each tab's first load must finish while online, before the network is cut.
            PropertyTestSupport.await(() -> bills.getCount() - bills.getHeaderViewsCount() - bills.getFooterViewsCount() == 1);
        }
        shadowOf((ConnectivityManager) prepay.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (Fragment f : tabs) {
            PullToRefreshListView pull = f.getView().findViewById(R.id.gv1);
            // setRefreshing starts a pull the way a user's pull-down would.
            pull.setRefreshing();
            PropertyTestSupport.settle();
            // With no network, each tab must close its own indicator. A tab that never ended the
            // refresh would still report isRefreshing.
            assertFalse(pull.isRefreshing());
        }
    }

    /** On both tabs, a pull-up that fails (the server cannot be reached) leaves its page to the next pull-up. */
    @Test
    public void aFailedPullUpLeavesItsPageToTheNextOnBothTabs() {
        for (String seeded : new String[] {"5", "7"}) { // the unpaid and the paid prepayment bill
            for (int i = 1; i <= 15; i++) { // 16 of each: a page of 15 and one more
                JsonObject bill = Backend.store().find("bills", "bills_id", seeded).deepCopy();
                // Each copy gets a distinct id and start year. Seed 5 with i = 1 gives "501" and
                // 2011-01-01, and with i = 15 gives "5015" and 2025-01-01.
                bill.addProperty("bills_id", seeded + "0" + i);
                bill.addProperty("start_time", (2010 + i) + "-01-01");
                Backend.store().table("bills").add(bill);
            }
        }
        // Reads the private EXECUTOR behind xUtils' x.http(), so the test can later wait until no
        // request is running or queued.
        java.util.concurrent.ThreadPoolExecutor http = PropertyTestSupport.field(org.xutils.x.http(), "EXECUTOR");
        PrePayment prepay = Robolectric.buildActivity(PrePayment.class).setup().get();
        List<Fragment> tabs = prepay.getSupportFragmentManager().getFragments();
        assertEquals(2, tabs.size());
        for (Fragment f : tabs) {
            ListView bills = ((PullToRefreshListView) f.getView().findViewById(R.id.gv1)).getRefreshableView();
            // 16 bills per tab, so the first page holds 15.
            PropertyTestSupport.await(() -> bills.getCount() - bills.getHeaderViewsCount() - bills.getFooterViewsCount() == 15);
            @SuppressWarnings("unchecked")
            PullToRefreshBase.OnRefreshListener2<ListView> pull = (PullToRefreshBase.OnRefreshListener2<ListView>) f;
            String online = System.getProperty("api.base");
            // Port 1 on the loopback refuses the connection. The test relies on api.base being
            // read when the request is made, and the old value is restored after the failure.
            System.setProperty("api.base", "http://127.0.0.1:1/"); // the server cannot be reached
            // Cleared so an earlier toast cannot satisfy the wait below.
            ShadowToast.reset();
            pull.onPullUpToRefresh(null);
            PropertyTestSupport.await(() -> "网络错误！".equals(ShadowToast.getTextOfLatestToast()));
            System.setProperty("api.base", online);

            // Online again, this pull-up must ask for page two. Had the failed pull-up moved the
            // page on, this one would ask for an empty third page and the count would stay at 15
            // instead of 16.
            pull.onPullUpToRefresh(null);
            // Waits until no request is running or queued, then settle delivers the results on the
            // main looper.
            PropertyTestSupport.await(() -> http.getActiveCount() == 0 && http.getQueue().isEmpty());
            PropertyTestSupport.settle();
            assertEquals(16, bills.getCount() - bills.getHeaderViewsCount() - bills.getFooterViewsCount());
        }
    }
}
