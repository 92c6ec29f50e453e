/*
 * Opens "My messages" from the legacy HomeActivity's sliding menu and checks the list of the
 * logged-in member's pushes. It then checks that a row opens XieyiActivity with the pushed
 * article's url. Backend is started with member 13800000001 before the test and stopped after it.
 */
package com.sellenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.meilin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** "My messages" from the legacy home menu (push.php list): the member's pushes, newest first, each opening its page. */
@RunWith(RobolectricTestRunner.class)
public class MyMessagesTest {

    @Before
    public void setUp() {
        LegacyTestSupport.startAndLogIn("13800000001");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void listsMyPushesAndOpensOne() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.getSlidingMenu().getMenu().findViewById(R.id.mymessage).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(MyMessageActivity.class.getName(), open.getComponent().getClassName());

        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, open).setup().get();
        ListView lv = ((PullToRefreshListView) messages.findViewById(R.id.listView)).getRefreshableView();
        // Waits until the adapter exists and holds three rows once the pull list's header and
        // footer rows are subtracted.
        LegacyTestSupport.await(() -> lv.getAdapter() != null
                && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 3);
        assertEquals(3, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());

        // With the header at position 0, position 2 is the second data row. The url check below
        // ties that row to article 101.
        lv.performItemClick(null, 2, 0); // the water-cut notice, pushed second newest
        Intent page = shadowOf(messages).getNextStartedActivity();
        assertEquals(XieyiActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("article/101.html"));
    }
}
