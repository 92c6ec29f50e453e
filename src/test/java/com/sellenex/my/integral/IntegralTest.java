/*
 * Covers the points screens under Robolectric against the Backend store, with an owner logged in.
 * These are the points page with its sign-in button, and the history, ranking, rules and grades
 * screens opened from its header row. Rows are reached through PropertyTestSupport.row, and
 * private fields are read by reflection to count loaded records. user is read again after a
 * sign-in and shows the new points, so the store updates that same JsonObject.
 */
package com.sellenex.my.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import backend.Backend;
import backend.Store;

/**
 * The points screen shows the member's points; the sign-in button signs in once a day for
 * 5 points, after which it reads "已签到"; a second sign-in the same day is refused.
 * The history, opened from the points screen, lists the member's records newest first; the
 * ranking ranks the members of the member's community by points; the rules and the grades, opened
 * from the points screen, list what the stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralTest {

    /**
     * The logged-in member's record from the store. Tests check its integral field and use its
     * member_id for the records they seed.
     */
    private JsonObject user;

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
        user = Backend.store().userByPhone("13800000001");
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void signInOnceADay() {
        final IntegralActivity1 a = Robolectric.buildActivity(IntegralActivity1.class).setup().get();
        final RecyclerView list = a.findViewById(R.id.recyclerview);
        // Row 0 is the header with the points. 120 is the owner's starting total in the store.
        PropertyTestSupport.await(() -> "120".equals(
                ((TextView) PropertyTestSupport.row(list, 0).findViewById(R.id.tv2)).getText().toString()));

        // Row 1 holds the sign-in button.
        TextView qian = PropertyTestSupport.row(list, 1).findViewById(R.id.qian);
        assertEquals("签到", qian.getText().toString());
        qian.performClick();
        PropertyTestSupport.await(() -> "已签到".equals(
                ((TextView) PropertyTestSupport.row(list, 1).findViewById(R.id.qian)).getText().toString()));
        // A sign-in adds 5, so 120 becomes 125 both in the stored record and in the header.
        assertEquals("125", Store.str(user, "integral"));
        assertEquals("125", ((TextView) PropertyTestSupport.row(list, 0).findViewById(R.id.tv2)).getText().toString());
        assertFalse(PropertyTestSupport.row(list, 1).findViewById(R.id.qian).isEnabled());

        // The same day again (as a second tap before the page reloads would): refused, no points.
        a.getSave();
        // The refusal comes back as this toast, and the points stay at 125.
        PropertyTestSupport.await(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("125", Store.str(user, "integral"));
    }

    @Test
    public void historyFromThePointsScreen() throws Exception {
        IntegralActivity1 a = Robolectric.buildActivity(IntegralActivity1.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview);
        PropertyTestSupport.row(list, 0).findViewById(R.id.jifenjilu).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(IntegralRecord.class.getName(), next.getComponent().getClassName());

        final IntegralRecord record = Robolectric.buildActivity(IntegralRecord.class, next).setup().get();
        // list is private in IntegralRecord, so it is read by reflection, which needs
        // setAccessible before get.
        final Field f = IntegralRecord.class.getDeclaredField("list");
        f.setAccessible(true);
        PropertyTestSupport.await(() -> {
            try {
                return ((List<?>) f.get(record)).size() == 2;
            } catch (IllegalAccessException e) {
                // IllegalAccessException is checked and cannot leave the lambda, so it counts as
                // not yet loaded.
                return false;
            }
        });
        Object first = ((List<?>) f.get(record)).get(0);
        // The row bean's class is not named here, so getIntegral_info is looked up by name. The
        // newest record is the daily sign-in.
        assertEquals("每日签到", first.getClass().getMethod("getIntegral_info").invoke(first));
    }

    @Test
    public void historyOpenedOfflineLeavesNoDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        IntegralRecord record = Robolectric.buildActivity(IntegralRecord.class).setup().get();
        PropertyTestSupport.settle();
        // The history is built without extras while offline. Its dialog field is read directly and
        // must not be left showing.
        assertFalse(record.dialog.isShowing());
    }

    @Test
    public void historyPulledUpOfflineSkipsNoPage() {
        // 20 more records: 22 in all, a page of 15 and one of 7.
        for (int i = 0; i < 20; i++) {
            JsonObject h = new JsonObject();
            // Each record belongs to the logged-in member, so the history lists all 22.
            h.addProperty("member_id", Store.str(user, "member_id"));
            h.addProperty("integral_info", "每日签到");
            h.addProperty("integral_points", "+5");
            h.addProperty("post_time", "2026-11-01 08:00");
            Backend.store().table("integral_history").add(h);
        }
        IntegralRecord record = Robolectric.buildActivity(IntegralRecord.class).setup().get();
        final List<?> rows = PropertyTestSupport.field(record, "list");
        // The first page holds 15 of the 22.
        PropertyTestSupport.await(() -> rows.size() == 15);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored after the offline pull-up.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // The offline pull-up must not advance the page. The online pull-up after it then fetches
        // the second page of 7, giving 22; a skipped page would leave the list at 15.
        record.onPullUpToRefresh(null);
        shadowOf(cm).setActiveNetworkInfo(online);
        record.onPullUpToRefresh(null);
        PropertyTestSupport.await(() -> rows.size() == 22);
    }

    @Test
    public void rankingOfTheCommunity() throws Exception {
        IntegralActivity1 a = Robolectric.buildActivity(IntegralActivity1.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerview);
        PropertyTestSupport.row(list, 0).findViewById(R.id.huoyuedu).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(IntegralRanking.class.getName(), next.getComponent().getClassName());

        final IntegralRanking ranking = Robolectric.buildActivity(IntegralRanking.class, next).setup().get();
        final TextView rank = ranking.findViewById(R.id.tv2);
        // Member 1 has the most points, so the member's rank reads "1".
        PropertyTestSupport.await(() -> "1".equals(rank.getText().toString()));
        assertEquals("120", ((TextView) ranking.findViewById(R.id.tv_hyd_nub)).getText().toString());
        // Members 1 (120 points) and 2 (30 points) live in community 1.
        Field f = IntegralRanking.class.getDeclaredField("data");
        f.setAccessible(true);
        // data is private. Only the two members of community 1 are ranked.
        assertEquals(2, ((List<?>) f.get(ranking)).size());
    }

    @Test
    public void rulesAndGradesFromThePointsScreen() {
        IntegralActivity1 a = Robolectric.buildActivity(IntegralActivity1.class).setup().get();
        // The same header row serves both taps. Each tap's Intent is taken in order with
        // getNextStartedActivity.
        View head = PropertyTestSupport.row(a.findViewById(R.id.recyclerview), 0);
        head.findViewById(R.id.jifenguize).performClick();
        IntegralRule rules = Robolectric.buildActivity(IntegralRule.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ListView ruleList = rules.findViewById(R.id.simple_list_view);
        PropertyTestSupport.await(() -> ruleList.getAdapter().getCount() == 3);
        // The adapter's items are the display strings themselves, so getItem is compared with
        // text.
        assertEquals("每日签到：5 积分", ruleList.getAdapter().getItem(0));

        head.findViewById(R.id.jifendengji).performClick();
        IntegralGrade grades = Robolectric.buildActivity(IntegralGrade.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ListView gradeList = grades.findViewById(R.id.simple_list_view);
        PropertyTestSupport.await(() -> gradeList.getAdapter().getCount() == 4);
        // Index 1 is the second grade listed.
        assertEquals("LV2：500 - 999 积分", gradeList.getAdapter().getItem(1));
        // The empty view stays hidden once the list has items.
        assertEquals(View.GONE, grades.findViewById(R.id.simple_list_empty).getVisibility());
    }
}
