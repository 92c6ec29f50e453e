/*
 * Drives the express screens under Robolectric against the in-process backend, one flow per test.
 * The consignee list is opened from the express home and read through its pull-to-refresh
 * ListView, first on the waiting tab and then on the collected tab. The send flow fills the mail
 * form, submits it, and checks the stored express_sends row. It then opens that order's detail
 * from the order list and cancels it. Every screen is built from the intent the previous one
 * started, so each step depends on the click before it having started the right screen.
 */
package com.sellenex.wuye;

import static com.sellenex.wuye.PropertyTestSupport.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bean.bean.Address;
import com.sellenex.bean.bean.ConsigneeBean;
import com.sellenex.meilin.R;

import java.util.List;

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

/** Express: parcels waiting for me, and a send order booked from my address, then cancelled. */
@RunWith(RobolectricTestRunner.class)
public class ExpressTest {

    @Before
    public void logIn() {
        // Every test runs as the member logged in with this phone number.
        PropertyTestSupport.logIn("13800000001");
    }

    @After
    public void stopBackend() {
        // JUnit runs this even when a test fails, so the backend is stopped after every test.
        Backend.stop();
    }

    private static ListView rows(Activity a) {
        // The refreshable view is a plain ListView whose adapter also counts a header and a footer
        // row.
        return ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
    }

    private static ConsigneeBean.ReturnDataBean parcel(Activity a) {
        // Position 1 is the first data row, just after the header; the cast fails if that row
        // holds another type.
        return (ConsigneeBean.ReturnDataBean) rows(a).getAdapter().getItem(1);
    }

    private static Intent open(Activity from, int id) {
        // Returns the intent the click started, or null if none; reading it takes it off the
        // shadow's queue.
        from.findViewById(id).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void listsParcelsWaitingThenCollected() throws Exception {
        KuaidiActivity home = Robolectric.buildActivity(KuaidiActivity.class).setup().get();
        ConsigneeActivity list = Robolectric.buildActivity(ConsigneeActivity.class, open(home, R.id.ll_consignee)).setup().get();
        // A count above 2 means at least one data row has arrived between the header and the
        // footer.
        awaitTicking(() -> rows(list).getAdapter() != null && rows(list).getAdapter().getCount() > 2);
        // header + the one waiting parcel + footer
        assertEquals(3, rows(list).getAdapter().getCount());
        assertEquals("SF1234567890", parcel(list).getCourier_number());
        list.findViewById(R.id.rr_SignAfter).performClick();
        // Rows from the waiting tab stay until the reload lands, so the wait is for a first row
        // that is signed.
        awaitTicking(() -> parcel(list) != null && "Y".equals(parcel(list).getIs_sign()));
        assertEquals("ZT9876543210", parcel(list).getCourier_number());
        // the chosen tab's underline shows, the other's not
        assertTrue(list.findViewById(R.id.rr_line1).isShown() && list.findViewById(R.id.rr_line1).getHeight() > 0);
        assertFalse(list.findViewById(R.id.rr_line).isShown());
    }

    @Test
    public void sendsAParcelThenCancelsIt() throws Exception {
        // The home screen gets a community id, and the intent it starts for the mail form is used
        // unchanged.
        Intent toMail = open(Robolectric.buildActivity(KuaidiActivity.class, new Intent().putExtra("community_id", "1")).setup().get(), R.id.ll_Send);
        ExpressMailActivity mail = Robolectric.buildActivity(ExpressMailActivity.class, toMail).setup().get();
        // No address chosen yet: refused on the phone.
        mail.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        Intent pick = open(mail, R.id.lly_selectReceive);
        Address a = new Address();
        a.setAddress_id("1");
        a.setConsignee("张三");
        a.setContact("13800000001");
        a.setProvince("北京市");
        a.setCity("北京市");
        a.setArea("朝阳区");
        a.setDetailed("阳光花园1栋101");
        // Plays the address picker's reply, with result code 513 and the Address under "address",
        // instead of running the picker; the stored address_info below is province, city, area and
        // detail joined with no separator.
        shadowOf(mail).receiveResult(pick, 513, new Intent().putExtra("address", a));
        mail.findViewById(R.id.tv_time).performClick();
        // Accepts the time dialog as it opens, without changing the time.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // This choice is what puts the remark below into the order, with its trailing semicolon.
        mail.findViewById(R.id.tv_bringMoney).performClick();
        mail.findViewById(R.id.tv_submit).performClick();
        // The form finishing is the sign that the submit call has returned.
        awaitTicking(() -> mail.isFinishing());

        List<JsonObject> sent = Backend.store().table("express_sends");
        assertEquals(1, sent.size());
        assertEquals("北京市北京市朝阳区阳光花园1栋101", Store.str(sent.get(0), "address_info"));
        assertEquals("带零钱;", Store.str(sent.get(0), "remark"));

        Intent toOrders = shadowOf(mail).getNextStartedActivity();
        assertEquals(ExpressOrderActivity.class.getName(), toOrders.getComponent().getClassName());
        ExpressOrderActivity orders = Robolectric.buildActivity(ExpressOrderActivity.class, toOrders).setup().get();
        awaitTicking(() -> rows(orders).getAdapter() != null && rows(orders).getAdapter().getCount() > 2);
        // Position 1 skips the list header, so this clicks the order just filed.
        rows(orders).performItemClick(null, 1, 0);
        Intent toDetail = shadowOf(orders).getNextStartedActivity();
        ExpressOrderDetailsActivity detail = Robolectric.buildActivity(ExpressOrderDetailsActivity.class, toDetail).setup().get();
        detail.findViewById(R.id.button).performClick();
        awaitTicking(() -> detail.isFinishing());
        // This reads the row object fetched before the cancel, so it holds only if the cancel
        // updates the stored object in place.
        assertEquals("已取消", Store.str(sent.get(0), "status"));
    }
}
