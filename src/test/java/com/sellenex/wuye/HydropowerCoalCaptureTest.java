/*
 * Drives the utility-bill screen, whose page is chosen by the tag extra: 0 for the water page held
 * in list_View1 and 1 for the electricity page in list_View2. On each page the test types an
 * account number and an amount, answers the invoice question and creates a bill that is handed to
 * JiaofeiActivity4. The invoice answer comes back through shadowOf(...).receiveResult, which
 * delivers RESULT_OK with is_need_invoice N as if FapiaoXinxiActivity had returned it. Each new
 * bill is found in the Backend bills table by the bills_id extra on the pay Intent. One test opens
 * the submitted-records screen instead and reads the first bill it lists.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.meilin.R;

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
 * Water bill: the room's owner shown, the account number and amount typed, the invoice choice
 * asked for first, then the payment created by the stand-in and handed to the pay screen; the
 * electricity page's payment goes on to the pay screen the same way; its 提交记录 lists the room's
 * paid utility bills.
 */
@RunWith(RobolectricTestRunner.class)
public class HydropowerCoalCaptureTest {

    @Before
    public void logIn() {
        // Every test runs with the owner login set up here.
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        // JUnit runs this after every test, whether it passed or failed.
        PropertyTestSupport.stop();
    }

    @Test
    public void submitsAWaterPaymentAndOpensThePayScreen() {
        HydropowerCoalCapture water = Robolectric.buildActivity(HydropowerCoalCapture.class,
                new Intent().putExtra("tag", 0)).setup().get();
        TextView owner = water.findViewById(R.id.name);
        // The owner name loads asynchronously, so the form is filled only after it shows.
        PropertyTestSupport.await(() -> owner.getText().toString().equals("业主1"));
        View page = PropertyTestSupport.field(water, "list_View1");
        // getGlobalVisibleRect returns true only when some part of the view is visible, so the
        // invoice row must be on screen on the water page.
        assertTrue(page.findViewById(R.id.fapiao_info).getGlobalVisibleRect(new Rect())); // on screen
        ((EditText) page.findViewById(R.id.jifeihaoma)).setText("SH-0012345");
        ((EditText) page.findViewById(R.id.jifeijinge)).setText("60");
        // Submitting before any invoice choice is refused with a toast, even with the number and
        // amount filled in.
        page.findViewById(R.id.next).performClick();
        assertEquals("发票信息不能为空", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.fapiao_info).performClick();
        Intent ask = shadowOf(water).getNextStartedActivity();
        assertEquals(FapiaoXinxiActivity.class.getName(), ask.getComponent().getClassName());
        // receiveResult delivers the invoice answer as the result for that same Intent, so the
        // screen handles it as a returned request.
        shadowOf(water).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("is_need_invoice", "N"));
        // The bill count taken before submitting lets the test show that exactly one bill is
        // added.
        int before = Backend.store().table("bills").size();
        page.findViewById(R.id.next).performClick();
        // peekNextStartedActivity leaves the Intent queued, so the next line can still take it.
        PropertyTestSupport.await(() -> shadowOf(water).peekNextStartedActivity() != null);
        Intent pay = shadowOf(water).getNextStartedActivity();
        assertEquals(JiaofeiActivity4.class.getName(), pay.getComponent().getClassName());
        assertEquals(before + 1, Backend.store().table("bills").size());
        JsonObject bill = Backend.store().find("bills", "bills_id", pay.getStringExtra("bills_id"));
        assertEquals("SH-0012345", Store.str(bill, "bill_no"));
        // The typed 60 is stored with two decimals, as 60.00.
        assertEquals("60.00", Store.str(bill, "amount"));
        // The new bill is stored as not yet paid.
        assertEquals("N", Store.str(bill, "is_paid"));
    }

    @Test
    public void submittedRecordsListThePaidBills() {
        HydropowerCoalCapture water = Robolectric.buildActivity(HydropowerCoalCapture.class,
                new Intent().putExtra("tag", 0)).setup().get();
        // The records link on the bill screen starts the records screen.
        water.findViewById(R.id.commit_text).performClick();
        Intent records = shadowOf(water).getNextStartedActivity();
        assertEquals(HydropowerCoalCaptureHistory.class.getName(), records.getComponent().getClassName());
        HydropowerCoalCaptureHistory history = Robolectric.buildActivity(HydropowerCoalCaptureHistory.class, records).setup().get();
        // The records list is read from the listView0 field.
        ListView paid = ((PullToRefreshListView) PropertyTestSupport.field(history, "listView0")).getRefreshableView();
        // The count must be above two because the adapter includes the pull list's header and
        // footer.
        PropertyTestSupport.await(() -> paid.getAdapter().getCount() > 2); // with the pull header and footer
        // Position 1 is the first bill after the header; its title and its room-and-owner line are
        // checked.
        View row = paid.getAdapter().getView(1, null, paid);
        assertEquals("2026年11月电费", ((TextView) row.findViewById(R.id.tv_capture_name)).getText().toString());
        assertEquals("1栋1单元101  业主1", ((TextView) row.findViewById(R.id.tv_capture_room)).getText().toString());
    }

    @Test
    public void submitsAnElectricityPaymentAndOpensThePayScreen() {
        HydropowerCoalCapture power = Robolectric.buildActivity(HydropowerCoalCapture.class,
                new Intent().putExtra("tag", 1)).setup().get();
        TextView owner = power.findViewById(R.id.name);
        PropertyTestSupport.await(() -> owner.getText().toString().equals("业主1"));
        // The electricity page is the one held in list_View2.
        View page = PropertyTestSupport.field(power, "list_View2");
        ((EditText) page.findViewById(R.id.jifeihaoma)).setText("DL-0067890");
        ((EditText) page.findViewById(R.id.jifeijinge)).setText("80");
        page.findViewById(R.id.fapiao_info).performClick();
        shadowOf(power).receiveResult(shadowOf(power).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("is_need_invoice", "N"));
        page.findViewById(R.id.next).performClick();
        PropertyTestSupport.await(() -> shadowOf(power).peekNextStartedActivity() != null);
        Intent pay = shadowOf(power).getNextStartedActivity();
        assertEquals(JiaofeiActivity4.class.getName(), pay.getComponent().getClassName());
        // The typed 80 is stored with two decimals, as 80.00.
        assertEquals("80.00", Store.str(Backend.store().find("bills", "bills_id", pay.getStringExtra("bills_id")), "amount"));
    }
}
