/*
 * Tests the lucky-draw screen against the in-memory Backend store: a successful draw, a draw
 * refused because the day's quota is used up, and a draw attempted with no network. Each test
 * opens the draw screen as the logged-in owner and waits until the remaining-draws label reads 3.
 * From then on it changes store rows directly, clicks the start button, and checks the label, the
 * store tables, the toast, the red-packet popup and the share screen that follows. Timed UI such
 * as the ticker and the spinning disk is advanced with the main looper's idleFor.
 */
package com.sellenex.my.choujiang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * Lucky draw: the page shows the member's 3 draws a day; a draw takes one, the stand-in picks
 * a prize among those in stock by weight (here only the 10元 packets are left), the disk stops on
 * it and the red packet offers it; receiving it makes it one of my coupons and opens the share
 * page. With the day's draws used up the stand-in refuses the draw.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

    /**
     * Draw screen built fresh for each test in open().
     */
    private ChouActivity draw;

    @Before
    public void open() {
        PropertyTestSupport.logInOwner();
        draw = Robolectric.buildActivity(ChouActivity.class).setup().get();
        // The count arrives asynchronously, so the tests act only once the label shows 3.
        PropertyTestSupport.await(() -> "3".equals(text(R.id.tv_cishu)));
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    private String text(int id) {
        // Reads a TextView's current text on the draw screen by view id.
        return ((TextView) draw.findViewById(id)).getText().toString();
    }

    private static List<JsonObject> myDraws() {
        // Draw rows recorded for member 1 (the owner logged in by the support class) in the
        // lottery_draws table.
        return Backend.store().filter("lottery_draws", "member_id", "1");
    }

    @Test
    public void drawsAPrizeAndReceivesIt() {
        assertTrue(text(R.id.guize).startsWith("1. 每人每天可抽奖3次"));
        // Advancing the main clock by 4 seconds lets the winners ticker fill its list and lay it
        // out, which the next check relies on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));   // the winners ticker runs
        RecyclerView ticker = draw.findViewById(R.id.rec_neirong);
        assertTrue(ticker.getHeight() > 0 && ticker.getChildCount() > 0);
        // Every prize except coupon 13 gets stock "0", so the weighted pick has only one prize
        // left to land on.
        for (JsonObject p : Backend.store().table("lottery_prizes")) {
            if (!"13".equals(Store.str(p, "coupon_id"))) {
                p.addProperty("stock", "0");
            }
        }
        draw.findViewById(R.id.iv_start).performClick();
        // The draw uses one of the day's draws, so the label goes from 3 to 2.
        PropertyTestSupport.await(() -> "2".equals(text(R.id.tv_cishu)));
        assertEquals(1, myDraws().size());
        assertEquals("10", Store.str(myDraws().get(0), "coupon_amount"));
        // The winning prize's stock in the store must read 19 after the draw.
        assertEquals("19", Store.str(Backend.store().find("lottery_prizes", "coupon_id", "13"), "stock"));

        // The red packet appears only after the disk animation, which the 5 seconds of looper time
        // cover.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));   // the disk spins
        // The popup is looked up through the application shadow because it is not a Dialog.
        PopupWindow packet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(packet.isShowing());
        View content = packet.getContentView();
        assertEquals("10元", ((TextView) content.findViewById(R.id.jine)).getText().toString());
        // The share button on the packet is the receive action.
        content.findViewById(R.id.share).performClick();
        // Member 1 then has two coupons; the newly received one is at index 1, after the existing
        // one.
        PropertyTestSupport.await(() -> Backend.store().filter("my_coupons", "member_id", "1").size() == 2);
        assertEquals("13", Store.str(Backend.store().filter("my_coupons", "member_id", "1").get(1), "coupon_id"));
        // Lets the toast posted after receiving reach the toast shadow.
        PropertyTestSupport.settle();
        assertEquals("领取成功，抽奖红包10元已放入您的优惠券", ShadowToast.getTextOfLatestToast());

        Intent next = shadowOf(draw).getNextStartedActivity();
        // The share screen is built from the intent the draw screen started, so it reads the same
        // extras the app passed.
        FenXiangChouActivity share = Robolectric.buildActivity(FenXiangChouActivity.class, next).setup().get();
        assertEquals("10", ((TextView) share.findViewById(R.id.jine)).getText().toString());
        assertEquals("抽奖红包10元", ((TextView) share.findViewById(R.id.tilte)).getText().toString());
        // Sharing from the share page must show a dialog.
        share.findViewById(R.id.p_fx_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusesADrawWithNoneLeftToday() {
        // Formatted as yyyy-MM-dd so the rows count as today's draws for the day check.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The rows go straight into the table, so the screen's label is not refreshed and still
        // allows a draw.
        for (int i = 0; i < 3; i++) {    // the day's draws used meanwhile (the page still says 3)
            JsonObject used = new JsonObject();
            used.addProperty("lottery_id", "1");
            used.addProperty("member_id", "1");
            used.addProperty("coupon_id", "0");
            used.addProperty("draw_date", today);
            Backend.store().table("lottery_draws").add(used);
        }
        draw.findViewById(R.id.iv_start).performClick();
        // The test waits for the start button to be enabled, then settles so the refusal toast has
        // been posted.
        PropertyTestSupport.await(() -> draw.findViewById(R.id.iv_start).isEnabled());
        PropertyTestSupport.settle();
        assertEquals("今日抽奖次数已用完", ShadowToast.getTextOfLatestToast());
        // No fourth row is added: the table still holds only the three rows inserted above.
        assertEquals(3, myDraws().size());
    }

    @Test
    public void aDrawWithoutNetworkLeavesNoLoadingDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        draw.findViewById(R.id.iv_start).performClick();
        PropertyTestSupport.settle();
        assertEquals("无网络", ShadowToast.getTextOfLatestToast());
        // A loading dialog must exist and be hidden afterwards.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The start button must be usable again after the offline attempt.
        assertTrue(draw.findViewById(R.id.iv_start).isEnabled());
    }
}
