package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.sellenex.meilin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J13 community headlines: the sorts as tabs, the newest headline of a sort opened as a page. */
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
}
