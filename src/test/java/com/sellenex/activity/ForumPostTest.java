/*
 * Runs the forum post screens against the test backend with one member logged in. Each test builds
 * an activity from an explicit intent and uses await to wait until an asynchronous reply has
 * changed a view, raised a toast or finished the screen. It then checks the views, the toast or
 * the backend store. tearDown stops the backend, so praises, deletions and new posts do not carry
 * over into the next test.
 */
package com.sellenex.activity;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.viewpager.widget.ViewPager;

import com.example.testpic.PublishedActivity;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sellenex.meilin.R;
import com.sellenex.wuye.ShequluntanListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

/**
 * A forum post as the push "comment"/"praise" targets open it (bbs.php info), praised once per
 * member (a second praise is refused); a new post written from a board's list shows on that board;
 * only one's own post can be deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumPostTest {

    @Before
    public void setUp() {
        // Starts the backend and logs in one member, who owns post 2 but not post 1;
        // deletesOwnPostOnly relies on that split.
        LegacyTestSupport.startAndLogIn("13800000001");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void showsThePostAndPraisesItOnce() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("id", "1");
        DetailActivity post = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
        TextView content = (TextView) post.findViewById(R.id.content);
        TextView zan = (TextView) post.findViewById(R.id.zanshu);
        // Waiting on the text prefix, rather than for a fixed time, makes the checks run only
        // after the info reply has filled the views.
        LegacyTestSupport.await(() -> content.getText().toString().startsWith("周六"));
        assertEquals("周六上午9点小区球场，欢迎报名", content.getText().toString());
        assertEquals("1", ((TextView) post.findViewById(R.id.pinglunshu)).getText().toString());
        // Post 1 starts with 1 comment and 3 praises, so a first praise must show 4.
        assertEquals("3", zan.getText().toString());

        post.findViewById(R.id.button_zan).performClick();
        LegacyTestSupport.await(() -> "4".equals(zan.getText().toString()));
        assertEquals("4", zan.getText().toString());

        // The second tap is refused with a toast, and the count must stay at 4.
        post.findViewById(R.id.button_zan).performClick();
        LegacyTestSupport.await(() -> "您已经赞过了".equals(LegacyTestSupport.toast()));
        assertEquals("您已经赞过了", LegacyTestSupport.toast());
        assertEquals("4", zan.getText().toString());
    }

    @Test
    public void deletesOwnPostOnly() throws Exception {
        // Both intents pass my=1; which delete succeeds depends only on who owns the post.
        Intent others = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("id", "1").putExtra("my", 1);
        DetailActivity post = Robolectric.buildActivity(DetailActivity.class, others).setup().get();
        post.findViewById(R.id.delete).performClick();
        // Confirming is done with the dialog's negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        LegacyTestSupport.await(() -> "只能删除自己发布的信息".equals(LegacyTestSupport.toast()));
        assertEquals("只能删除自己发布的信息", LegacyTestSupport.toast());

        Intent mine = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("id", "2").putExtra("my", 1);
        DetailActivity own = Robolectric.buildActivity(DetailActivity.class, mine).setup().get();
        own.findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The screen finishes itself after a successful delete; that is the cue to check the toast
        // and that post 2 is gone from the store.
        LegacyTestSupport.await(own::isFinishing);
        assertEquals("删除成功", LegacyTestSupport.toast());
        assertEquals(null, Backend.store().find("bbs_posts", "bbs_id", "2"));
    }

    @Test
    public void publishesAPostOnTheBoard() throws Exception {
        Intent boardIntent = new Intent(RuntimeEnvironment.getApplication(), ShequluntanListActivity.class).putExtra("id", "43");
        ShequluntanListActivity board = Robolectric.buildActivity(ShequluntanListActivity.class, boardIntent).setup().get();
        // The board's 发布 control starts the writing screen, and that started intent is reused so
        // it carries whatever the list put in it.
        board.findViewById(R.id.shequfabu).performClick();
        Intent write = org.robolectric.Shadows.shadowOf(board).getNextStartedActivity();
        assertEquals(PublishedActivity.class.getName(), write.getComponent().getClassName());

        PublishedActivity p = Robolectric.buildActivity(PublishedActivity.class, write).setup().get();
        ((EditText) p.findViewById(R.id.published_title)).setText("寻找跑步搭子");
        ((EditText) p.findViewById(R.id.published_content)).setText("每天早上6点半小区跑步");
        p.findViewById(R.id.published_submit).performClick();
        LegacyTestSupport.await(p::isFinishing);
        assertEquals("发布成功", LegacyTestSupport.toast());

        // A fresh list activity with the same intent reloads the board, which must now hold two
        // posts, the new one included.
        ShequluntanListActivity again = Robolectric.buildActivity(ShequluntanListActivity.class, boardIntent).setup().get();
        GridView grid = ((PullToRefreshGridView) again.findViewById(R.id.gridView)).getRefreshableView();
        LegacyTestSupport.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void showsEveryPictureAgainOnReturn() throws Exception {
        // One more picture is added to post 1 in the store before the screen opens, giving two;
        // the pager adds a copy at each end, so 2 + 2 = 4 pages.
        Backend.store().find("bbs_posts", "bbs_id", "1").getAsJsonArray("imgs").add("img/bbs/bbs_3.png");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("id", "1");
        ActivityController<DetailActivity> shown = Robolectric.buildActivity(DetailActivity.class, open).setup();
        ViewPager poster = (ViewPager) shown.get().findViewById(R.id.poster);
        LegacyTestSupport.await(() -> poster.getAdapter().getCount() == 4);
        assertEquals(4, poster.getAdapter().getCount()); // both pictures, and a copy at each end

        // Pausing and resuming reruns the resume path; the count must still be 4 and the picture
        // frame must stay visible.
        shown.pause().resume(); // back from the comment screen
        LegacyTestSupport.await(() -> poster.getAdapter().getCount() == 4);
        assertEquals(4, poster.getAdapter().getCount());
        assertEquals(View.VISIBLE, shown.get().findViewById(R.id.fr).getVisibility());
    }
}
