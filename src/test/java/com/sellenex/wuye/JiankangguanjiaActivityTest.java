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

/** J14 health column (健康管家): its sorts as tabs and an article of the first sort opened. */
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
        Intent start = new Intent().putExtra("community_id", "1").putExtra("property_id", "1");
        JiankangguanjiaActivity health = Robolectric.buildActivity(JiankangguanjiaActivity.class, start).setup().get();
        Intent open = PropertyTestSupport.openFirstArticle(health, 2);
        assertEquals(HeadlinesActivity2.class.getName(), open.getComponent().getClassName());

        HeadlinesActivity2 page = Robolectric.buildActivity(HeadlinesActivity2.class, open).setup().get();
        WebView web = page.findViewById(R.id.protocol_meiLin);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("article/301.html"));
    }
}
