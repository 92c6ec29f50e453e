/*
 * Covers the community activities reached from CommunityActivity: the board opened by button1, one
 * entry's detail with its sign-up count, a successful sign-up, a refused second sign-up, and the
 * my-sign-ups list. LegacyTestSupport.startAndLogIn runs before each test with a fixed phone
 * number, Backend.stop runs after each test, and rows gives the entry count that the lists are
 * compared with. A second test empties the pictures of post 3 in the Backend store and checks that
 * its detail still shows the count.
 */
package com.sellenex.wuye;

import static com.sellenex.activity.LegacyTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.activity.DetailShequhuodongActivity;
import com.sellenex.activity.LegacyTestSupport;
import com.sellenex.meilin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * Legacy community activities (bbs.php board 47): an activity of a kind opened from the community
 * screen, signed up for once (a second sign-up is refused), and listed under "my sign-ups".
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyActivitiesTest {

    @Before
    public void setUp() {
        // Every test runs as the same logged-in user, so the second sign-up below is refused as a
        // repeat.
        LegacyTestSupport.startAndLogIn("13800000001");
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, whether it passed or failed.
        Backend.stop();
    }

    @Test
    public void signsUpForAnActivityOnce() throws Exception {
        CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        // button1 opens the activities board, which is built from the Intent it queued.
        community.findViewById(R.id.button1).performClick();
        XianzhiwupinActivity board = Robolectric.buildActivity(XianzhiwupinActivity.class,
                shadowOf(community).getNextStartedActivity()).setup().get();
        ListView lv = ((PullToRefreshListView) board.findViewById(R.id.listView)).getRefreshableView();
        // The board must list exactly one activity before it is tapped.
        LegacyTestSupport.await(() -> rows(lv) == 1);
        assertEquals(1, rows(lv));

        // Position 1 is the first row after the pull list's header.
        lv.performItemClick(null, 1, 0);
        DetailShequhuodongActivity detail = Robolectric.buildActivity(DetailShequhuodongActivity.class,
                shadowOf(board).getNextStartedActivity()).setup().get();
        TextView count = (TextView) detail.findViewById(R.id.baomingrenshu);
        // The count must read 0/2 before signing up and 1/2 after one sign-up.
        LegacyTestSupport.await(() -> count.getText().toString().endsWith("0/2"));
        detail.findViewById(R.id.woyaobaoming).performClick();
        LegacyTestSupport.await(() -> count.getText().toString().endsWith("1/2"));
        // The full text is checked as well: the label, a tab, then the count.
        assertEquals("报名人数:\t1/2", count.getText().toString());
        assertEquals("报名成功", LegacyTestSupport.toast());

        // A second tap by the same user is refused with its own toast.
        detail.findViewById(R.id.woyaobaoming).performClick();
        LegacyTestSupport.await(() -> "您已报名".equals(LegacyTestSupport.toast()));
        assertEquals("您已报名", LegacyTestSupport.toast());

        // The my-sign-ups list must then hold the one activity just joined.
        community.findViewById(R.id.wobaomingde).performClick();
        WobaomingdeActivity mine = Robolectric.buildActivity(WobaomingdeActivity.class,
                shadowOf(community).getNextStartedActivity()).setup().get();
        ListView ml = ((PullToRefreshListView) mine.findViewById(R.id.listView)).getRefreshableView();
        LegacyTestSupport.await(() -> rows(ml) == 1);
        assertEquals(1, rows(ml));
    }

    @Test
    public void opensAnActivityWithoutPictures() throws Exception {
        // Replaces post 3's imgs with an empty JsonArray, since Gson's JsonObject.add overwrites a
        // member of the same name.
        Backend.store().find("bbs_posts", "bbs_id", "3").add("imgs", new JsonArray());
        // The detail is opened directly with id 3, without going through the board.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailShequhuodongActivity.class).putExtra("id", "3");
        DetailShequhuodongActivity detail = Robolectric.buildActivity(DetailShequhuodongActivity.class, open).setup().get();
        TextView count = (TextView) detail.findViewById(R.id.baomingrenshu);
        LegacyTestSupport.await(() -> count.getText().toString().endsWith("0/2"));
        assertEquals("报名人数:\t0/2", count.getText().toString());
    }
}
