package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import java.time.Duration;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sellenex.meilin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import backend.Store;

/** Community notices: the sort tabs, the notices of a sort, and one notice opened; a long sort paged by scrolling. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListActivityTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void listsTheNoticesOfASortAndOpensOne() {
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        ViewPager pager = list.findViewById(R.id.vp_tablayout_title);
        PropertyTestSupport.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("物业通知", pager.getAdapter().getPageTitle(0).toString());

        RecyclerView notices = list.findViewById(R.id.rl_more_shou);
        PropertyTestSupport.await(() -> PropertyTestSupport.count(notices) > 0);
        // community 1, sort 1: the water cut and the lift inspection (not other communities' notices)
        assertEquals(2, PropertyTestSupport.count(notices));
        PropertyTestSupport.row(notices, 0).findViewById(R.id.ll_root).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), open.getComponent().getClassName());

        // opened by id (as the home ticker and push do): notice_info is asked and counts a hit
        String hits = Store.str(Backend.store().find("notices", "article_id", "101"), "hits");
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class,
                new Intent().putExtra("article_id", "101")).setup().get();
        WebView page = detail.findViewById(R.id.protocol_meiLin);
        PropertyTestSupport.await(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("article/101.html"));
        assertEquals(Integer.parseInt(hits) + 1,
                Integer.parseInt(Store.str(Backend.store().find("notices", "article_id", "101"), "hits")));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // twelve notices in sort 1 of community 1: a page of ten, then two more
        for (int n = 1; n <= 10; n++) {
            JsonObject row = new JsonObject();
            row.addProperty("article_id", String.valueOf(600 + n));
            row.addProperty("community_id", "1");
            row.addProperty("sort_id", "1");
            row.addProperty("article_title", "旧通知 " + n);
            row.addProperty("post_time", String.format("2026-10-%02d 09:00", n));
            row.addProperty("hits", "0");
            Backend.store().table("notices").add(row);
        }
        NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        // the sort tabs (and with them the list pages) come with the reply
        ViewPager pager = list.findViewById(R.id.vp_tablayout_title);
        PropertyTestSupport.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        RecyclerView notices = list.findViewById(R.id.rl_more_shou);
        PropertyTestSupport.await(() -> PropertyTestSupport.count(notices) == 10);

        notices.fling(0, 20000);
        for (int i = 0; i < 40 && PropertyTestSupport.count(notices) < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            PropertyTestSupport.settle();
        }
        assertEquals(12, PropertyTestSupport.count(notices));
    }

    /** A turn of the phone on the notices: the tab the system restores loads its own sort again. */
    @Test
    public void theSortTabLoadsAgainAfterARecreate() {
        ActivityController<NoticeListActivity> list = Robolectric.buildActivity(NoticeListActivity.class).setup();
        PropertyTestSupport.await(() -> shown(list) > 0);
        list.recreate();
        PropertyTestSupport.await(() -> shown(list) > 0);
        assertEquals(2, shown(list));
    }

    /** Notices on the list page shown; 0 while the sort tabs, and with them the page, are yet to come. */
    private static int shown(ActivityController<NoticeListActivity> list) {
        RecyclerView notices = list.get().findViewById(R.id.rl_more_shou);
        return notices == null ? 0 : PropertyTestSupport.count(notices);
    }
}
