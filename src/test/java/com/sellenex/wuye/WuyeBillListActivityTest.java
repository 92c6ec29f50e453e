/*
 * Walks the property-bill screens: PropertyBillActivity's totals, WuyeBillListActivity's unpaid
 * and paid lists, the two bill detail screens and JiaofeiActivity. Each test builds the next
 * activity from the intent the previous one started. It reads private list fields through
 * PropertyTestSupport.field and checks the store's bills row after paying. rows is shared with the
 * other tests in this package to count data rows while leaving out header and footer views.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bean.CommunitDao;
import com.sellenex.meilin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Store;

/**
 * Property bills: the bill home's totals, the room's unpaid property-fee bills, one unpaid bill's
 * detail, and paying it (the pay service answers unpaid, so the bill stays unpaid); a paid bill's
 * detail shows how it was paid.
 */
@RunWith(RobolectricTestRunner.class)
public class WuyeBillListActivityTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    /**
     * Counts only data rows: a list with one header, one footer and one bill reports getCount() of
     * 3, so rows gives 1.
     */
    static int rows(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void opensAnUnpaidBillAndPaysItUnpaid() {
        PropertyBillActivity home = Robolectric.buildActivity(PropertyBillActivity.class).setup().get();
        TextView unpaidTotal = home.findViewById(R.id.tv_Unpaid_bill);
        // room 1: property fee 256.80 + water 48.00 + prepayment 770.40 unpaid; 256.80 + 86.20 + prepayment 770.40 paid
        PropertyTestSupport.await(() -> unpaidTotal.getText().toString().equals("1075.20"));
        // The two sums behind these figures are 256.80 + 48.00 + 770.40 = 1075.20 unpaid and
        // 256.80 + 86.20 + 770.40 = 1113.40 paid, and the cumulative figure equals the paid sum.
        assertEquals("1113.40", ((TextView) home.findViewById(R.id.tv_Cumulative_bill)).getText().toString());
        home.findViewById(R.id.rr_Property_fee).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        // The property-fee entry passes 物业账单 as the "from" extra to the list screen.
        assertEquals("物业账单", list.getStringExtra("from"));

        WuyeBillListActivity bills = Robolectric.buildActivity(WuyeBillListActivity.class, list).setup().get();
        // listView1 holds the unpaid bills and is reached by its field name.
        ListView unpaid = PropertyTestSupport.<PullToRefreshListView>field(bills, "listView1").getRefreshableView();
        PropertyTestSupport.await(() -> rows(unpaid) == 1);
        // The clicked view is the rendered first data row at position 1, with id 1.
        unpaid.performItemClick(unpaid.getAdapter().getView(1, null, unpaid), 1, 1);
        Intent open = shadowOf(bills).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), open.getComponent().getClassName());

        BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class, open).setup().get();
        TextView total = detail.findViewById(R.id.total);
        // The detail fills in its amount after opening, so the total is awaited; 256.80 is the
        // property-fee part of the unpaid sum.
        PropertyTestSupport.await(() -> total.getText().toString().equals("￥256.80元"));
        detail.findViewById(R.id.finish).performClick();
        // Pressing finish does not start the pay screen at once, so the test waits until an intent
        // has been started before taking it.
        PropertyTestSupport.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(JiaofeiActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1", pay.getStringExtra("bills_id"));
        // The bill is still marked as needing no invoice when it is handed to payment.
        assertEquals("N", Store.str(Backend.store().find("bills", "bills_id", "1")
                .getAsJsonObject("invoice"), "is_need_invoice"));

        JiaofeiActivity payment = Robolectric.buildActivity(JiaofeiActivity.class, pay).setup().get();
        payment.findViewById(R.id.pay_submit).performClick();
        assertTrue(((TextView) payment.findViewById(R.id.pay_result)).getText().toString().contains("未支付"));
        // The unpaid answer leaves is_paid at N.
        assertEquals("N", Store.str(Backend.store().find("bills", "bills_id", "1"), "is_paid"));
    }

    @Test
    public void aPaidBillShowsHowItWasPaid() {
        WuyeBillListActivity bills = Robolectric.buildActivity(WuyeBillListActivity.class,
                new Intent().putExtra("from", "物业账单").putExtra("tag", 0)).setup().get();
        ListView paid = PropertyTestSupport.<PullToRefreshListView>field(bills, "listView2").getRefreshableView();
        PropertyTestSupport.await(() -> rows(paid) == 1);
        paid.performItemClick(paid.getAdapter().getView(1, null, paid), 1, 1);
        BillDetail2Activity detail = Robolectric.buildActivity(BillDetail2Activity.class,
                shadowOf(bills).getNextStartedActivity()).setup().get();
        TextView way = detail.findViewById(R.id.style);
        // The payment way is awaited because the detail fills it in after loading.
        PropertyTestSupport.await(() -> "支付方式:微信".equals(way.getText().toString()));
    }

    @Test
    public void opensWithNoStoredCommunity() {
        // Clears the stored community; the list screen must still open and show its title.
        CommunitDao.getInstance(RuntimeEnvironment.getApplication()).clear();
        WuyeBillListActivity bills = Robolectric.buildActivity(WuyeBillListActivity.class,
                new Intent().putExtra("from", "物业账单").putExtra("tag", 0)).setup().get();
        PropertyTestSupport.settle();
        // The title view is looked up through the androidx.media R id.
        assertEquals("物业账单", ((TextView) bills.findViewById(androidx.media.R.id.title)).getText().toString());
    }
}
