/*
 * Tests the owner's message list under Robolectric, with PropertyTestSupport logging the owner in
 * before each test and stopping after. One test opens the bill reminder at the top and checks
 * three things: the bill screen is started with bill_id 1, the message is marked read in Backend's
 * store, and the row's unread mark is hidden. Another long-presses the oldest message, first
 * declining and then confirming the dialog, and checks the list and store. The last sends a
 * pull-down gesture with the network cleared and checks the refresh ends with a toast and the rows
 * kept.
 */
package com.sellenex.yunchart.ovactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.meilin.R;
import com.sellenex.wuye.BillDetailActivity;
import com.sellenex.wuye.PropertyTestSupport;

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
import me.leefeng.lfrecyclerview.LFRecyclerView;

/**
 * My messages: listed newest first with an unread mark; opening the bill reminder reads it and opens
 * the bill; a long press deletes a message once confirmed; a pull-down offline ends its refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class XiaoXiActivityTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void opensTheBillOfABillReminder() {
        XiaoXiActivity messages = Robolectric.buildActivity(XiaoXiActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.listview);
        // Three messages for the owner; row 0 is the bill reminder, whose unread mark weidu must
        // start visible.
        PropertyTestSupport.await(() -> PropertyTestSupport.count(list) == 3);
        View reminder = PropertyTestSupport.row(list, 0);
        assertEquals(View.VISIBLE, reminder.findViewById(R.id.weidu).getVisibility());

        reminder.findViewById(R.id.root).performClick();
        // peekNextStartedActivity leaves the Intent in place, so the await can poll for it and
        // getNextStartedActivity still returns it below.
        PropertyTestSupport.await(() -> shadowOf(messages).peekNextStartedActivity() != null);
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("bill_id"));
        assertEquals("Y", Store.str(Backend.store().find("messages", "plog_id", "1"), "is_read"));
        // The row is fetched again because the old view may have been rebound; its unread mark
        // must now be gone.
        assertEquals(View.GONE, PropertyTestSupport.row(list, 0).findViewById(R.id.weidu).getVisibility());
    }

    @Test
    public void aLongPressDeletesTheMessageOnceConfirmed() {
        XiaoXiActivity messages = Robolectric.buildActivity(XiaoXiActivity.class).setup().get();
        RecyclerView list = messages.findViewById(R.id.listview);
        PropertyTestSupport.await(() -> PropertyTestSupport.count(list) == 3);

        // the oldest (plog 2) is last; "否" keeps it, "是" deletes it on the stand-in
        PropertyTestSupport.row(list, 2).findViewById(R.id.root).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After 否 nothing changes, so the list still holds three rows.
        PropertyTestSupport.settle();
        assertEquals(3, PropertyTestSupport.count(list));
        // The same last row is long-pressed again, since 否 left it in place.
        PropertyTestSupport.row(list, 2).findViewById(R.id.root).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PropertyTestSupport.await(() -> PropertyTestSupport.count(list) == 2);
        // The message must be gone from the store as well as from the list.
        assertNull(Backend.store().find("messages", "plog_id", "2"));
    }

    @Test
    public void aPullDownOfflineStopsTheRefresh() {
        XiaoXiActivity messages = Robolectric.buildActivity(XiaoXiActivity.class).setup().get();
        LFRecyclerView list = messages.findViewById(R.id.listview);
        PropertyTestSupport.await(() -> PropertyTestSupport.count(list) == 3);
        // The network is cleared only after the first load has filled the list, so only the
        // pull-down runs offline.
        shadowOf((ConnectivityManager) messages.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // a finger drags the list down from its top and lifts
        long t = SystemClock.uptimeMillis();
        // One gesture, tied together by the shared downTime t: down at y=10 near the top, a move
        // to y=600 100 ms later, and the lift at y=600 after 200 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 600, 0));
        PropertyTestSupport.settle();
        // The no_network string must be toasted, the refresh state ended, and all three rows kept.
        assertEquals(messages.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertFalse(list.isRefreshing());
        assertEquals(3, PropertyTestSupport.count(list));
    }
}
