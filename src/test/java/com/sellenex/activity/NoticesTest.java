/*
 * Checks GonggaoListActivity's notice list and GonggaoDetailActivity against Backend, with member
 * 13800000001 logged in. It also checks that a click during a pull-down refresh still opens the
 * notice that was shown. The list is read through the PullToRefreshListView's inner ListView,
 * whose adapter counts the header and footer rows, so position 1 is the first notice.
 */
package com.sellenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.meilin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Legacy notices: the list of the member's community, newest first, and a notice opened from it. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    @Before
    public void setUp() {
        LegacyTestSupport.startAndLogIn("13800000001");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void listsCommunityNoticesAndOpensOne() throws Exception {
        GonggaoListActivity list = Robolectric.buildActivity(GonggaoListActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
        LegacyTestSupport.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
        // community 1 has three notices; header and footer rows of the pull list come on top
        assertEquals(3, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());

        // Position 1 is the first notice below the header, and its id is expected to be 103.
        lv.performItemClick(null, 1, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(GonggaoDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("103", open.getStringExtra("id"));

        GonggaoDetailActivity detail = Robolectric.buildActivity(GonggaoDetailActivity.class, open).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.title);
        // The detail is filled by a reply, so the title is polled until it shows the expected
        // notice.
        LegacyTestSupport.await(() -> title.getText().toString().startsWith("电梯"));
        assertEquals("电梯年检安排", title.getText().toString());
        // The content is only required to be non-null, not matched against a text.
        assertNotNull(((TextView) detail.findViewById(R.id.content)).getText());
    }

    @Test
    public void opensANoticeWhileThePullDownLoads() throws Exception {
        GonggaoListActivity list = Robolectric.buildActivity(GonggaoListActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
        LegacyTestSupport.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);

        // Refreshes and clicks before the refresh's reply arrives. The clicked row must still
        // carry id 103, as it did before the refresh.
        list.onPullDownToRefresh(null);
        lv.performItemClick(null, 1, 0);
        assertEquals("103", shadowOf(list).getNextStartedActivity().getStringExtra("id"));
    }
}
