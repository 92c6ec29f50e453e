/*
 * Walks the smart-government column from the home tab down to an article page, with an owner
 * logged in. The first test clears the intents the home shell started and clicks the column tile.
 * It then checks the two sorts, the three news rows and the banner's article link. Finally it goes
 * through 更多 to the sub-sort tabs and opens an article. The second test recreates the sub-sort
 * screen and checks that its tab still opens an article.
 */
package com.sellenex.my.zhengwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.setup.PlayVideoActivityTwo;
import com.sellenex.wuye.HeadlinesActivity4;
import com.sellenex.wuye.PropertyTestSupport;
import com.sellenex.wuye.ZhengWuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Smart-government column (智慧政务): opened from the home tab, its two sorts, latest news and a
 * banner that opens its article;
 * "更多" shows the second sort's sub-sorts as tabs, and the article of the community opens as a page.
 */
@RunWith(RobolectricTestRunner.class)
public class ZhiHuiZhengWuActivityTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void opensTheColumnFromHomeAndAnArticleOfASort() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PropertyTestSupport.settle();
        Application app = RuntimeEnvironment.getApplication();
        // Both queues are drained until each returns null; because of ||, the application's queue
        // is only read in a round where the activity's came back empty.
        while (shadowOf(home).getNextStartedActivity() != null || shadowOf(app).getNextStartedActivity() != null) {
            // drop the screens the home shell itself started
        }
        // f1 is the tag of the home fragment that holds the column tile.
        View f1 = home.getSupportFragmentManager().findFragmentByTag("f1").getView();
        f1.findViewById(R.id.zhihuizhengwu).performClick();
        // The tile's intent may be recorded on the application or on the activity, so both are
        // tried.
        Intent toColumn = shadowOf(app).getNextStartedActivity();
        if (toColumn == null) {
            toColumn = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(ZhiHuiZhengWuActivity.class.getName(), toColumn.getComponent().getClassName());

        ZhiHuiZhengWuActivity column = Robolectric.buildActivity(ZhiHuiZhengWuActivity.class, toColumn).setup().get();
        RecyclerView services = column.findViewById(R.id.rl_fuwu);
        PropertyTestSupport.await(() -> PropertyTestSupport.count(services) == 2);
        assertEquals("办事服务", ((TextView) column.findViewById(R.id.tv_fuwu)).getText().toString());
        assertEquals("政策公开", ((TextView) column.findViewById(R.id.tv_zhengwu)).getText().toString());
        RecyclerView news = column.findViewById(com.lzy.widget.R.id.content);
        // There is no wait here: the news count is asserted as it stands after the services list
        // was awaited.
        assertEquals(3, PropertyTestSupport.count(news));
        // The column's banner opens its article as a page.
        ViewPager banner = (ViewPager) ((ViewGroup) PropertyTestSupport.field(column, "mBanner")).getChildAt(0);
        // Lets the banner settle so that its child 0 exists to be clicked.
        PropertyTestSupport.settle();
        banner.getChildAt(0).performClick();
        Intent toBanner = shadowOf(column).getNextStartedActivity();
        assertEquals(PlayVideoActivityTwo.class.getName(), toBanner.getComponent().getClassName());
        // Only the end of the URL is compared, which leaves the host to the backend's base.
        assertTrue(toBanner.getStringExtra("url").endsWith("article/402.html"));

        column.findViewById(R.id.rl_more).performClick();
        Intent toSorts = shadowOf(column).getNextStartedActivity();
        ZhengWuActivity sorts = Robolectric.buildActivity(ZhengWuActivity.class, toSorts).setup().get();
        // The returned intent is checked below to open HeadlinesActivity4; index 1 is the tab the
        // trailing comment names.
        Intent open = PropertyTestSupport.openFirstArticle(sorts, 1); // 通知公告
        // The title shows the second sort's name, the sort whose sub-sorts these tabs are.
        assertEquals("政策公开", ((TextView) sorts.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(HeadlinesActivity4.class.getName(), open.getComponent().getClassName());

        HeadlinesActivity4 page = Robolectric.buildActivity(HeadlinesActivity4.class, open).setup().get();
        WebView web = page.findViewById(R.id.protocol_meiLin);
        // the heating notice of this community's street
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("article/403.html"));
    }

    /** A turn of the phone on the sub-sorts: the tab the system restores loads its own sort again. */
    @Test
    public void theSubSortsTabLoadsAgainAfterARecreate() {
        // A pos1 of 1 is given directly instead of going through the column.
        ActivityController<ZhengWuActivity> sorts = Robolectric.buildActivity(ZhengWuActivity.class,
                new Intent().putExtra("pos1", 1)).setup();
        PropertyTestSupport.openFirstArticle(sorts.get(), 1); // 通知公告
        // recreate destroys and rebuilds the activity as a configuration change would, so
        // sorts.get() returns the new instance and the next call must fetch it again.
        sorts.recreate();
        Intent open = PropertyTestSupport.openFirstArticle(sorts.get(), 1);
        assertEquals(HeadlinesActivity4.class.getName(), open.getComponent().getClassName());
    }
}
