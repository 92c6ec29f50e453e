/*
 * Drives the legacy bill, repair-history, room and charge-standard screens with Robolectric
 * against the local Backend, after setUp logs in member 13800000001. Most tests first store a room
 * under Command.ID, as the room screen does. Each then builds a screen, waits for its reply and
 * counts the rows of the ListView inside the pull-to-refresh wrapper. tearDown stops the backend
 * each test started.
 */
package com.sellenex.wuye;

import static com.sellenex.activity.LegacyTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.activity.LegacyTestSupport;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * Legacy property bills (cost.php cost_list, the push "cost" target) of the room picked on the
 * room screen, and the repair history (repairs.php my_repairs, the push "repairs" target); another
 * member's room is refused; an invoice asked for before paying needs its title; the room picked
 * on the room screen and the community's charge standards.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyBillsTest {

    private Context context;

    @Before
    public void setUp() {
        context = LegacyTestSupport.startAndLogIn("13800000001");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void listsTheBillsOfThePickedRoomAndTheRepairHistory() throws Exception {
        // Picks room 1, a room bound to this member. MoneyQueryActivity reads it when it loads, so
        // it must be saved before setup.
        Futil.saveValue(context, Command.ID, "1", 2);
        MoneyQueryActivity bills = Robolectric.buildActivity(MoneyQueryActivity.class).setup().get();
        // Rows are counted on the plain ListView that the PullToRefreshListView wraps, not on the
        // wrapper.
        ListView lv = ((PullToRefreshListView) bills.findViewById(R.id.listView)).getRefreshableView();
        // The reply arrives asynchronously, so the list is waited on. Room 1 is expected to yield
        // six bill rows.
        LegacyTestSupport.await(() -> rows(lv) == 6);
        assertEquals(6, rows(lv));

        // The repair history needs no room pick and shows three rows for this member.
        RushiHistoryActivity repairs = Robolectric.buildActivity(RushiHistoryActivity.class).setup().get();
        ListView rl = ((PullToRefreshListView) repairs.findViewById(R.id.listView)).getRefreshableView();
        LegacyTestSupport.await(() -> rows(rl) == 3);
        assertEquals(3, rows(rl));
    }

    @Test
    public void asksForAnInvoiceBeforePaying() throws Exception {
        Futil.saveValue(context, Command.ID, "1", 2);
        MoneyQueryActivity bills = Robolectric.buildActivity(MoneyQueryActivity.class).setup().get();
        // the row's pay button with "invoice: yes" picked
        bills.jiaofei("1", "1");
        // Pay with an invoice asked for must open the invoice form instead of going on to payment.
        // The recorded intent is replayed into that form below.
        Intent open = shadowOf(bills).getNextStartedActivity();
        assertEquals(FapiaoInforActivity.class.getName(), open.getComponent().getClassName());

        FapiaoInforActivity form = Robolectric.buildActivity(FapiaoInforActivity.class, open).setup().get();
        // Confirming with the title field empty is refused with a toast.
        form.findViewById(R.id.ok).performClick();
        LegacyTestSupport.await(() -> "请填写发票抬头".equals(LegacyTestSupport.toast()));
        assertEquals("请填写发票抬头", LegacyTestSupport.toast());

        ((EditText) form.findViewById(R.id.fapiaotaitou)).setText("张三");
        form.findViewById(R.id.ok).performClick();
        // With a title set, the form goes on to JiaofeixuanzeActivity. peek leaves the intent in
        // place for the assert below to take.
        LegacyTestSupport.await(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(JiaofeixuanzeActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The title is read back from bill 1 in the backend store, which shows the form saved it
        // against that bill.
        JsonObject invoice = Backend.store().find("bills", "bills_id", "1").getAsJsonObject("invoice");
        assertEquals("张三", invoice.get("invoice_title").getAsString());
    }

    @Test
    public void picksTheRoomAndReadsTheChargeStandards() throws Exception {
        // No room is saved here, so the bill screen serves only as the way into the room picker
        // through its fang button.
        MoneyQueryActivity bills = Robolectric.buildActivity(MoneyQueryActivity.class).setup().get();
        bills.findViewById(R.id.fang).performClick();
        com.sellenex.activity.Room room = Robolectric.buildActivity(com.sellenex.activity.Room.class,
                shadowOf(bills).getNextStartedActivity()).setup().get();
        ListView rooms = ((PullToRefreshListView) room.findViewById(R.id.listView)).getRefreshableView();
        LegacyTestSupport.await(() -> rows(rooms) == 1);
        // Tapping the room row stores its id under Command.ID, the same key the other tests set by
        // hand.
        rooms.performItemClick(null, 1, 0);
        assertEquals("1", Futil.getValue(context, Command.ID, 2));

        // The charge standards list three rows for the member's community.
        MoneyQueryBiaozhunActivity standards = Robolectric.buildActivity(MoneyQueryBiaozhunActivity.class).setup().get();
        ListView sl = ((PullToRefreshListView) standards.findViewById(R.id.listView)).getRefreshableView();
        LegacyTestSupport.await(() -> rows(sl) == 3);
        assertEquals(3, rows(sl));
    }

    @Test
    public void billsOfARoomNotBoundAreRefused() throws Exception {
        // Room 2 is not one of this member's rooms, so the screen shows the pick-your-room toast
        // instead of bills.
        Futil.saveValue(context, Command.ID, "2", 2);
        Robolectric.buildActivity(MoneyQueryActivity.class).setup();
        LegacyTestSupport.await(() -> "请先选择您的房间".equals(LegacyTestSupport.toast()));
        assertEquals("请先选择您的房间", LegacyTestSupport.toast());
    }
}
