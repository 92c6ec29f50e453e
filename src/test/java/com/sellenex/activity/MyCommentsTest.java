/*
 * Checks PinglunActivity's two comment lists, switched by button3, and the path from a post's
 * DetailActivity to the Pinglun writer. Backend is started with member 13800000001 logged in.
 * Lists are counted with LegacyTestSupport.rows, which drops the pull-to-refresh header and
 * footer, so adapter position 1 is the first data row. Written comments are verified in the
 * bbs_comments table of Backend.store().
 */
package com.sellenex.activity;

import static com.sellenex.activity.LegacyTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
 * The member's comments screen (bbs.php my_comment): comments on the member's posts, then the
 * member's own; a comment written on a post (bbs.php comment), an empty one refused.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCommentsTest {

    @Before
    public void setUp() {
        LegacyTestSupport.startAndLogIn("13800000001");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void listsCommentsOnMyPostsAndMyOwn() throws Exception {
        PinglunActivity a = Robolectric.buildActivity(PinglunActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
        // The seeded data gives exactly one comment on the member's posts. Position 1 skips the
        // header row.
        LegacyTestSupport.await(() -> rows(lv) == 1);
        assertEquals(1, rows(lv));
        assertEquals("还在吗？想要", ((item.AlllunItem) lv.getAdapter().getItem(1)).getContent());

        a.findViewById(R.id.button3).performClick();
        // Both lists hold one row, so the await also checks the content. Without that check it
        // could pass on the old list before the reply replaces it.
        LegacyTestSupport.await(() -> rows(lv) == 1
                && "算我一个".equals(((item.AlllunItem) lv.getAdapter().getItem(1)).getContent()));
        assertEquals("算我一个", ((item.AlllunItem) lv.getAdapter().getItem(1)).getContent());
    }

    @Test
    public void opensACommentWhileThePullDownLoads() throws Exception {
        PinglunActivity a = Robolectric.buildActivity(PinglunActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
        LegacyTestSupport.await(() -> rows(lv) == 1);
        String id = ((item.AlllunItem) lv.getAdapter().getItem(1)).getId();

        // Starts a refresh and clicks at once, before its reply arrives. The click must still open
        // the comment that was shown, whose id was read before the refresh.
        a.onPullDownToRefresh(null);
        lv.performItemClick(null, 1, 0);
        assertEquals(id, shadowOf(a).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void commentsOnAPostNotEmpty() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("id", "1");
        DetailActivity post = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        post.findViewById(R.id.button_pinglun).performClick();
        // The writer is built from the intent that DetailActivity started for post 1.
        Pinglun write = Robolectric.buildActivity(Pinglun.class, shadowOf(post).getNextStartedActivity()).setup().get();
        // An empty comment must be refused with a toast during the click, with no wait for a
        // reply.
        write.findViewById(R.id.pinglun_send).performClick();
        assertEquals("评论内容不能为空", LegacyTestSupport.toast());

        ((EditText) write.findViewById(R.id.pinglun_content)).setText("我也想去");
        write.findViewById(R.id.pinglun_send).performClick();
        LegacyTestSupport.await(write::isFinishing);
        assertEquals("评论成功", LegacyTestSupport.toast());
        java.util.List<com.google.gson.JsonObject> mine = Backend.store().filter("bbs_comments", "member_id", "1");
        // The last of member 1's comments must be the one just written.
        assertEquals("我也想去", mine.get(mine.size() - 1).get("content").getAsString());
    }
}
