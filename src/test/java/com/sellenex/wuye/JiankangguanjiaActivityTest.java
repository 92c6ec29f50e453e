/*
 * Opens the health column from the home grid and checks that the community id is passed on, that
 * the sort tabs load, and that the first article of a sort opens in HeadlinesActivity2's WebView.
 * PropertyTestSupport.openFirstArticle is given the column and 2, the tab count the offline test
 * waits for, and the Intent it returns is checked. The other tests go offline before a tab is
 * first shown, and recreate the activity to check that the restored tab still loads and opens an
 * article.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.GridView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Health column (健康管家): opened from the home grid, its sorts as tabs and an article of the first sort opened. */
@RunWith(RobolectricTestRunner.class)
public class JiankangguanjiaActivityTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void opensAnArticleOfTheFirstSort() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The grid comes from the mGvHome1 field of the fragment tagged f1, named page2 here.
        GridView page2 = PropertyTestSupport.field(home.getSupportFragmentManager().findFragmentByTag("f1"), "mGvHome1");
        // More than one cell is needed because cell 1 is the one tapped.
        PropertyTestSupport.await(() -> page2.getAdapter() != null && page2.getAdapter().getCount() > 1);
        Application app = RuntimeEnvironment.getApplication();
        // Drains every Intent queued so far on both the activity shadow and the application
        // shadow, so the next Intent read comes from the grid tap.
        while (shadowOf(home).getNextStartedActivity() != null || shadowOf(app).getNextStartedActivity() != null) {
            // drop the screens the home shell itself started
        }
        // Cell 1 of this grid opens the health column.
        page2.performItemClick(page2.getAdapter().getView(1, null, page2), 1, 1); // 健康管家
        Intent start = shadowOf(home).getNextStartedActivity();
        // The start may be recorded on the activity or on the application, depending on which
        // context launched it, so both are checked.
        if (start == null) {
            start = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("1", start.getStringExtra("community_id"));
        JiankangguanjiaActivity health = Robolectric.buildActivity(JiankangguanjiaActivity.class, start).setup().get();
        Intent open = PropertyTestSupport.openFirstArticle(health, 2);
        assertEquals(HeadlinesActivity2.class.getName(), open.getComponent().getClassName());

        HeadlinesActivity2 page = Robolectric.buildActivity(HeadlinesActivity2.class, open).setup().get();
        WebView web = page.findViewById(R.id.protocol_meiLin);
        // The article page must load a URL ending in article/301.html.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("article/301.html"));
    }

    /** The second sort's tab is first shown offline: its load finds no network and its spinner stops. */
    @Test
    public void aTabFirstShownOfflineStopsItsSpinner() {
        JiankangguanjiaActivity health = Robolectric.buildActivity(JiankangguanjiaActivity.class,
                new Intent().putExtra("community_id", "1")).setup().get();
        ViewPager pager = health.findViewById(R.id.vp_tablayout_title);
        // Both sort tabs must exist before the network is turned off, so that only the second
        // tab's first load runs offline.
        PropertyTestSupport.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Selecting the second tab shows its fragment for the first time, which starts that tab's
        // load.
        pager.setCurrentItem(1);
        SwipeRefreshLayout second = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView()
                .findViewById(R.id.sr_more_shuaxin);
        assertEquals("无网络", ShadowToast.getTextOfLatestToast());
        // The second tab's SwipeRefreshLayout spinner must have stopped after the no-network
        // toast.
        assertFalse(second.isRefreshing());
    }

    /** A turn of the phone on the health column: the tab the system restores loads its own sort again. */
    @Test
    public void theSortTabLoadsAgainAfterARecreate() {
        ActivityController<JiankangguanjiaActivity> health = Robolectric.buildActivity(JiankangguanjiaActivity.class,
                new Intent().putExtra("community_id", "1")).setup();
        // The article is opened once before recreate, so the tab has loaded, and once more after
        // it.
        PropertyTestSupport.openFirstArticle(health.get(), 2);
        // recreate destroys and rebuilds the activity with its saved state, as a turn of the phone
        // would, so the pager's fragments are restored by the fragment manager.
        health.recreate();
        Intent open = PropertyTestSupport.openFirstArticle(health.get(), 2);
        assertEquals(HeadlinesActivity2.class.getName(), open.getComponent().getClassName());
    }
}
