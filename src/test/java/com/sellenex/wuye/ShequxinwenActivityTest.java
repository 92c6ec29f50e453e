package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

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

/**
 * Community headlines: the sorts as tabs, the newest headline of a sort opened as a page;
 * on the home tab, a headline of the strip opens as a page, "更多" opens the headlines of the current
 * community and a help card its page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShequxinwenActivityTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void opensTheNewestHeadlineOfTheFirstSort() {
        Intent start = new Intent().putExtra("community_id", "1").putExtra("property_id", "1");
        ShequxinwenActivity news = Robolectric.buildActivity(ShequxinwenActivity.class, start).setup().get();
        Intent open = PropertyTestSupport.openFirstArticle(news, 2);
        assertEquals(HeadlinesActivity.class.getName(), open.getComponent().getClassName());

        HeadlinesActivity page = Robolectric.buildActivity(HeadlinesActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.protocol_meiLin);
        // sort 社区动态: 201 (12-12, for every community) is newer than 202 (12-08)
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("article/201.html"));
    }

    /** The next screen started from the home shell (by the activity or through the application). */
    private static Intent started(HomeActivity home, String name) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null
                || (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().endsWith(name)) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void theHomeTabOpensTheHeadlinesAndAHelpCard() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View f1 = home.getSupportFragmentManager().findFragmentByTag("f1").getView();
        RecyclerView cards = f1.findViewById(R.id.rl_help);
        PropertyTestSupport.await(() -> PropertyTestSupport.count(cards) > 0);

        f1.findViewById(R.id.fragment1_more1).performClick();
        Intent toNews = started(home, ".ShequxinwenActivity");
        assertEquals("1", toNews.getStringExtra("community_id"));

        // the headlines strip: the newest headline (201) opens as a page
        RecyclerView strip = f1.findViewById(R.id.rl_toutiao);
        assertEquals(3, PropertyTestSupport.count(strip));
        PropertyTestSupport.row(strip, 0).findViewById(R.id.img_datu).performClick();
        HeadlinesActivity headline = Robolectric.buildActivity(HeadlinesActivity.class,
                started(home, ".HeadlinesActivity")).setup().get();
        WebView page = headline.findViewById(R.id.protocol_meiLin);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("article/201.html"));

        // the cards are the community's notices: the first is the water cut (101)
        PropertyTestSupport.row(cards, 0).findViewById(R.id.look).performClick();
        Intent toCard = started(home, ".HeadlinesActivity3");
        HeadlinesActivity3 card = Robolectric.buildActivity(HeadlinesActivity3.class, toCard).setup().get();
        WebView web = card.findViewById(R.id.protocol_meiLin);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("article/101.html"));
    }

    /** A turn of the phone on the headlines: the tab the system restores loads its own sort again. */
    @Test
    public void theSortTabLoadsAgainAfterARecreate() {
        Intent start = new Intent().putExtra("community_id", "1").putExtra("property_id", "1");
        ActivityController<ShequxinwenActivity> news = Robolectric.buildActivity(ShequxinwenActivity.class, start).setup();
        PropertyTestSupport.openFirstArticle(news.get(), 2);
        news.recreate();
        Intent open = PropertyTestSupport.openFirstArticle(news.get(), 2);
        assertEquals(HeadlinesActivity.class.getName(), open.getComponent().getClassName());
    }
}
