/*
 * Follows the path from Messages through SystemNoticeActivity to PlayVideoActivityTwo for a single
 * seeded notice. Each hop is checked as the intent Robolectric records, and that intent then
 * builds the next activity. The notice list is read through the activity's adapter field, which
 * stays null until the load finishes, so the test waits for it before counting rows.
 */
package com.sellenex.my.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.lly.SystemNoticeActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.setup.PlayVideoActivityTwo;
import com.sellenex.wuye.PropertyTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** System notices: my messages' notice row lists the notices (news/notice); a notice opens its page. */
@RunWith(RobolectricTestRunner.class)
public class SystemNoticeTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void listsTheSystemNoticesAndOpensOne() {
        Messages messages = Robolectric.buildActivity(Messages.class).setup().get();
        messages.findViewById(R.id.about_me_relativeLayout3).performClick();
        Intent toNotices = shadowOf(messages).getNextStartedActivity();
        assertEquals(SystemNoticeActivity.class.getName(), toNotices.getComponent().getClassName());

        SystemNoticeActivity notices = Robolectric.buildActivity(SystemNoticeActivity.class, toNotices).setup().get();
        // The pull-to-refresh wrapper holds the actual ListView, used here only as the parent when
        // a row is inflated.
        ListView list = ((PullToRefreshListView) notices.findViewById(R.id.listView)).getRefreshableView();
        PropertyTestSupport.await(() -> PropertyTestSupport.field(notices, "adapter") != null);
        android.widget.BaseAdapter adapter = PropertyTestSupport.field(notices, "adapter");
        assertEquals(1, adapter.getCount());
        // Building the row straight from the adapter avoids relying on the ListView having laid
        // out its children.
        View row = adapter.getView(0, null, list);
        assertEquals("系统升级通知", ((TextView) row.findViewById(R.id.tv_system_notice_title)).getText().toString());

        // This clicks the row view itself, so it is the row's own listener that starts the page,
        // not an item-click on the list.
        row.performClick();
        Intent page = shadowOf(notices).getNextStartedActivity();
        assertEquals(PlayVideoActivityTwo.class.getName(), page.getComponent().getClassName());
        // The notice title is handed to the page under the extra "from".
        assertEquals("系统升级通知", page.getStringExtra("from"));
    }
}
