/*
 * Reports a post and a neighbour through the report screen. setUp logs in and stores two complaint
 * reasons under Command.complain_content. open checks that the list shows both reasons, that
 * submitting with none chosen gives a toast, then picks the second reason and submits. Each test
 * then waits for one row in its table (feed_tips for a post, member_tips for a neighbour) and for
 * the screen to finish.
 */
package com.sellenex.lly;

import static com.sellenex.wuye.PropertyTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sellenex.control.Command;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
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

/** Report: a post or a neighbour is reported with a chosen reason; none chosen is refused. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    private Context app;

    @Before
    public void setUp() {
        app = PropertyTestSupport.logInOwner();
        // the complaint reasons, as the app configuration stores them
        SharedPreUtils.putString(Command.complain_content,
                "[{\"id\":\"1\",\"name\":\"广告骚扰\"},{\"id\":\"2\",\"name\":\"色情低俗\"}]", app);
    }

    @After
    public void tearDown() {
        PropertyTestSupport.stop();
    }

    /**
     * Shared by both tests, so every report first passes the empty-submit refusal before the real
     * submission.
     */
    private LlyReportActivity open(Intent intent) {
        LlyReportActivity screen = Robolectric.buildActivity(LlyReportActivity.class, intent).setup().get();
        ListView reasons = screen.findViewById(R.id.lv);
        assertEquals(2, reasons.getAdapter().getCount());
        screen.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择举报内容", ShadowToast.getTextOfLatestToast());
        // Position 1 is the second stored reason, 色情低俗, which postIsReported expects as
        // tip_coment. Changing the stored reasons or this index changes that expectation.
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
        screen.findViewById(R.id.tv_submit).performClick();
        return screen;
    }

    @Test
    public void postIsReported() {
        LlyReportActivity screen = open(new Intent(app, LlyReportActivity.class).putExtra("id", "1")
                .putExtra("tip_title", "邻里动态").putExtra("tip_url", ""));
        await(() -> !Backend.store().table("feed_tips").isEmpty());
        JsonObject tip = Backend.store().table("feed_tips").get(0);
        assertEquals("1", Store.str(tip, "news_id"));
        assertEquals("色情低俗", Store.str(tip, "tip_coment"));
        await(screen::isFinishing);
    }

    @Test
    public void neighbourIsReported() {
        // With name and the int tag 520 instead of tip_title and tip_url, the report lands in
        // member_tips. The id "3" becomes tip_off_id, and the logged-in member 1 becomes
        // member_id.
        LlyReportActivity screen = open(new Intent(app, LlyReportActivity.class).putExtra("id", "3")
                .putExtra("name", "王五").putExtra("tag", 520));
        await(() -> !Backend.store().table("member_tips").isEmpty());
        JsonObject tip = Backend.store().table("member_tips").get(0);
        assertEquals("3", Store.str(tip, "tip_off_id"));
        assertEquals("1", Store.str(tip, "member_id"));
        await(screen::isFinishing);
    }
}
