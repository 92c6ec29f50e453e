/*
 * Robolectric tests that host LlyFragmentDynamic in a bare FragmentActivity, pass the feed type as
 * an argument, and check its RecyclerView against the backend's feed tables. With type 1, the
 * member's community feed shows two posts. A like and a comment are made from the second row and
 * checked as rows in feed_likes and feed_comments. The comment is also followed through
 * TalkActivity and its emoji panel and back to the post's row. With type 2, the feed shows three
 * posts.
 */
package com.sellenex.fragment;

import static com.sellenex.wuye.PropertyTestSupport.await;
import static com.sellenex.wuye.PropertyTestSupport.count;
import static com.sellenex.wuye.PropertyTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** The neighbourhood feed of the member's community lists its posts; a like is kept. */
@RunWith(RobolectricTestRunner.class)
public class NeighbourFeedTest {

    @Before
    public void setUp() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void tearDown() {
        PropertyTestSupport.stop();
    }

    /**
     * Hosts the fragment with its "type" argument set and returns the feed's RecyclerView.
     */
    private RecyclerView openFeed(int type) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LlyFragmentDynamic feed = new LlyFragmentDynamic();
        Bundle args = new Bundle();
        args.putInt("type", type);
        feed.setArguments(args);
        // commitNow runs the transaction at once, so feed.getView() below already returns the
        // created view; with a plain commit it would still be null here.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        return feed.getView().findViewById(R.id.listview1);
    }

    @Test
    public void communityFeedListsPostsAndLikeIsKept() {
        RecyclerView list = openFeed(1);
        // Posts arrive after a request, so count is polled until both rows are shown.
        await(() -> count(list) == 2);

        // newest first: the member's own post, then the neighbour's post (news 1)
        row(list, 1).findViewById(R.id.rl_nei_zan).performClick();
        // Polls feed_likes until news 1 has a like from member 1; the check after it then requires
        // exactly two likes on that post.
        await(() -> {
            for (JsonObject l : Backend.store().filter("feed_likes", "news_id", "1")) {
                if ("1".equals(Store.str(l, "member_id"))) {
                    return true;
                }
            }
            return false;
        });
        assertEquals(2, Backend.store().filter("feed_likes", "news_id", "1").size());
    }

    @Test
    public void commentFromTheFeedIsKept() {
        RecyclerView list = openFeed(1);
        await(() -> count(list) == 2);
        // The host is recovered from the list's context, because openFeed returns only the
        // RecyclerView.
        FragmentActivity host = (FragmentActivity) list.getContext();
        row(list, 1).findViewById(R.id.rl_nei_comment).performClick();
        PropertyTestSupport.settle();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(TalkActivity.class.getName(), open.getComponent().getClassName());
        // The talk screen is opened with the post's id, "1", as the "id" extra.
        assertEquals("1", open.getStringExtra("id"));

        TalkActivity talk = Robolectric.buildActivity(TalkActivity.class, open).setup().get();
        talk.findViewById(R.id.pluck_sure).performClick();
        // Sending with an empty field must be refused with a toast.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        EditText field = talk.findViewById(R.id.pluck_talk);
        field.setText("我也闻到了");
        // the emoji panel is shut until 表情 opens it
        View panel = talk.findViewById(R.id.ll_face_container);
        assertEquals(View.GONE, panel.getVisibility());
        talk.findViewById(R.id.pluck_biaoqing).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        PropertyTestSupport.settle();
        // the emoji panel's fifth cell shows its picture, and picking it adds [e5] as that picture
        GridView faces = talk.findViewById(R.id.gridview);
        // Index 4 is the fifth cell; its image view must already hold a drawable.
        assertNotNull(((ImageView) faces.getAdapter().getView(4, null, faces).findViewById(R.id.iv_expression)).getDrawable());
        // Picking cell 4 appends the text [e5] to the typed words and shows it as one ImageSpan
        // over that text.
        faces.performItemClick(null, 4, 4);
        assertEquals("我也闻到了[e5]", field.getText().toString());
        assertEquals(1, field.getText().getSpans(0, field.length(), ImageSpan.class).length);
        talk.findViewById(R.id.pluck_sure).performClick();
        // The comment is stored after a request, so the wait polls for it before the row is read.
        await(() -> Backend.store().find("feed_comments", "comment", "我也闻到了[e5]") != null);
        JsonObject c = Backend.store().find("feed_comments", "comment", "我也闻到了[e5]");
        assertEquals("1", Store.str(c, "news_id"));
        assertEquals("1", Store.str(c, "member_id"));
        await(talk::isFinishing);
        // the post's row shows the sent comment first, its emoji as the picture
        TextView sent = row(row(list, 1).findViewById(R.id.comment_listView), 0).findViewById(R.id.tv_content);
        assertTrue(sent.getText().toString().contains("我也闻到了[e5]"));
        assertEquals(1, ((Spanned) sent.getText()).getSpans(0, sent.length(), ImageSpan.class).length);
    }

    @Test
    public void squareFeedListsEveryCommunity() {
        RecyclerView list = openFeed(2);
        await(() -> count(list) == 3);
        // Type 2 must show three posts once loading has finished.
        assertTrue(count(list) == 3);
    }
}
