package com.sellenex.yunchart.ovactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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

import backend.Backend;
import backend.Store;

/** J19 my messages: listed newest first with an unread mark; opening the bill reminder reads it and opens the bill. */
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
        PropertyTestSupport.await(() -> PropertyTestSupport.count(list) == 3);
        View reminder = PropertyTestSupport.row(list, 0);
        assertEquals(View.VISIBLE, reminder.findViewById(R.id.weidu).getVisibility());

        reminder.findViewById(R.id.root).performClick();
        PropertyTestSupport.await(() -> shadowOf(messages).peekNextStartedActivity() != null);
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("bill_id"));
        assertEquals("Y", Store.str(Backend.store().find("messages", "plog_id", "1"), "is_read"));
        assertEquals(View.GONE, PropertyTestSupport.row(list, 0).findViewById(R.id.weidu).getVisibility());
    }
}
