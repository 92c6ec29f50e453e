/*
 * Drives ReleasedActivity, the publishing form, and MyActivity, the member's own activity list,
 * under Robolectric against the Backend store. publish fills the form through its real views. Each
 * time is set by opening its picker dialog, setting two wheel fields by reflection and confirming;
 * then the free option, the text fields and the publish button are clicked. Tests check the
 * store's activities table, the toast shown when a form is refused, and that join and interest
 * marks made on a MyActivity row reach activity_entries and activity_favs and can be withdrawn on
 * DetailsActivity.
 */
package com.sellenex.discovery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bean.bean.ActivityBean;
import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import java.lang.reflect.Field;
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
 * The member picks start and end times on the wheels, fills in a free activity and
 * publishes it; the stand-in keeps it as the member's, in the community. An end before the start
 * is refused by the stand-in. "My activities" then lists the member's own activities, where one
 * without an entry list can be joined.
 */
@RunWith(RobolectricTestRunner.class)
public class ReleasedActivityTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    /**
     * The picker's wheels are fields of ReleasedActivity itself, not of the dialog, so they are
     * reached by reflection on the activity. setCurrentItem is looked up at runtime because the
     * wheel type is not imported here. The dialog is captured before the wheels change and
     * confirmed after, so tv_confirm reads both indices.
     */
    private static void pickTime(ReleasedActivity a, int button, int day, int hour) throws Exception {
        a.findViewById(button).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        for (String wheel : new String[]{"wvday", "wvshangwu"}) {
            Field f = ReleasedActivity.class.getDeclaredField(wheel);
            f.setAccessible(true);
            Object w = f.get(a);
            // wvday gets the day index and wvshangwu the hour index. From the tests' own times,
            // hour index 1 is 09:00, 5 is 13:00 and 0 is 08:00, one hour per step.
            w.getClass().getMethod("setCurrentItem", int.class).invoke(w, "wvday".equals(wheel) ? day : hour);
        }
        d.findViewById(R.id.tv_confirm).performClick();
    }

    /**
     * The start is always day 1, hour index 1; only the end varies per test. community_id "1"
     * travels as an extra, and the publish test later finds it stored on the row.
     */
    private static void publish(int endDay, int endHour) throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReleasedActivity.class).putExtra("community_id", "1");
        ReleasedActivity a = Robolectric.buildActivity(ReleasedActivity.class, open).setup().get();
        pickTime(a, R.id.date1, 1, 1);
        pickTime(a, R.id.date3, endDay, endHour);
        // Choosing free is what makes the stored row carry is_free "Y".
        a.findViewById(R.id.tv_mianFei).performClick();
        ((EditText) a.findViewById(R.id.et_title)).setText("周末羽毛球友谊赛");
        ((EditText) a.findViewById(R.id.et_address)).setText("社区体育馆");
        ((EditText) a.findViewById(R.id.et_Number_limit)).setText("16");
        ((EditText) a.findViewById(R.id.et_content)).setText("自带球拍，欢迎邻居参加");
        // The reply comes later, so callers wait on the store or on a toast rather than checking
        // at once.
        a.findViewById(R.id.ra_fabu).performClick();
    }

    @Test
    public void publishAnActivity() throws Exception {
        // The live table list is kept so its size can be polled; before is taken before anything
        // is published.
        final List<JsonObject> all = Backend.store().table("activities");
        final int before = all.size();
        // Tomorrow 09:00 to 13:00.
        publish(1, 5);
        // Waits until exactly one row is added; a second stored copy would never match before + 1.
        PropertyTestSupport.await(() -> all.size() == before + 1);
        // The new activity is appended at the end of the table.
        JsonObject act = all.get(all.size() - 1);
        assertEquals("周末羽毛球友谊赛", Store.str(act, "subject"));
        assertEquals("1", Store.str(act, "member_id"));
        assertEquals("1", Store.str(act, "community_id"));
        assertEquals("Y", Store.str(act, "is_free"));
        // The times are compared as text, which matches time order only while both use one
        // fixed-width layout.
        assertTrue(Store.str(act, "end_time").compareTo(Store.str(act, "start_time")) > 0);

        // The seed's activity of member 1 and the new one, newest first.
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), MyActivity.class).putExtra("community_id", "1");
        MyActivity my = Robolectric.buildActivity(MyActivity.class, mine).setup().get();
        Field f = MyActivity.class.getDeclaredField("mData");
        f.setAccessible(true);
        final List<?> rows = (List<?>) f.get(my);
        // Two rows are expected: the seed's own activity of member 1 plus the one just published.
        PropertyTestSupport.await(() -> rows.size() == 2);
        assertEquals("周末羽毛球友谊赛", ((com.sellenex.bean.bean.ActivityBean.ReturnDataBean) rows.get(0)).getSubject());
    }

    /** 我的活动 of community 1. */
    private static MyActivity openMine() {
        // The list is asked for community 1's activities of the logged-in member.
        Intent mine = new Intent(RuntimeEnvironment.getApplication(), MyActivity.class).putExtra("community_id", "1");
        return Robolectric.buildActivity(MyActivity.class, mine).setup().get();
    }

    /** The list's one activity, once it has it. */
    private static ActivityBean.ReturnDataBean theOnlyRow(MyActivity my) {
        final List<?> rows = PropertyTestSupport.field(my, "mData");
        // With nothing published in these tests, the seed's single activity of member 1 is the
        // only row.
        PropertyTestSupport.await(() -> rows.size() == 1);
        return (ActivityBean.ReturnDataBean) rows.get(0);
    }

    /** Taps that button on the list's row; the list's pull header sits at position 0. */
    private static void tapOnTheRow(MyActivity my, int id) {
        ListView list = ((PullToRefreshListView) my.findViewById(R.id.listView)).getRefreshableView();
        // Position 0 is the pull header, so the view for position 1 is the first activity.
        list.getAdapter().getView(1, null, list).findViewById(id).performClick();
    }

    /** Opens the activity's details as the row's details tap does. */
    private static DetailsActivity openTheDetails(MyActivity my, ActivityBean.ReturnDataBean a) {
        // from is "my" here, against "ing" on the community list.
        Intent open = new Intent(my, DetailsActivity.class).putExtra("data", (Parcelable) a).putExtra("pos", 0)
                .putExtra("from", "my");
        return Robolectric.buildActivity(DetailsActivity.class, open).setup().get();
    }

    @Test
    public void joinsAnOwnActivityWithoutEntryList() throws Exception {
        MyActivity my = openMine();
        final ActivityBean.ReturnDataBean a = theOnlyRow(my);
        // Nulling entry_list on the adapter's own bean makes the join tap create the list.
        a.setEntry_list(null); // a reply that carries no entry list

        tapOnTheRow(my, R.id.tv_activity_join);
        PropertyTestSupport.await(() -> a.getEntry_list() != null && a.getEntry_list().size() == 1);
        // The id comes from the bean, since the owner's activity id is whatever the seed assigns.
        assertEquals(1, Backend.store().filter("activity_entries", "activity_id", a.getActivity_id()).size());
    }

    @Test
    public void marksInterestInAnOwnActivityWithoutFavList() throws Exception {
        MyActivity my = openMine();
        final ActivityBean.ReturnDataBean a = theOnlyRow(my);
        a.setFav_list(null); // a reply that carries no fav list

        tapOnTheRow(my, R.id.tv_activity_interest);
        PropertyTestSupport.await(() -> a.getFav_list() != null && a.getFav_list().size() == 1);
        // One fav row must now exist for this activity.
        assertEquals(1, Backend.store().filter("activity_favs", "activity_id", a.getActivity_id()).size());
    }

    @Test
    public void withdrawsOnTheDetailsAnInterestMarkedOnTheList() throws Exception {
        MyActivity my = openMine();
        final ActivityBean.ReturnDataBean a = theOnlyRow(my);
        tapOnTheRow(my, R.id.tv_activity_interest);
        // The list's mark must reach the bean before the details open, so they start at one.
        PropertyTestSupport.await(() -> a.getFav_list().size() == 1);

        DetailsActivity details = openTheDetails(my, a);
        TextView count = PropertyTestSupport.field(details, "tvActivityBottomInterestNumber");
        assertEquals("1人感兴趣", count.getText().toString());
        details.findViewById(R.id.rr_interest_bottom).performClick();
        // The store removal is awaited first, then settle lets the label update run before the
        // check.
        PropertyTestSupport.await(() -> Backend.store().filter("activity_favs", "activity_id", a.getActivity_id()).isEmpty());
        PropertyTestSupport.settle();
        assertEquals("0人感兴趣", count.getText().toString());
    }

    @Test
    public void withdrawsOnTheDetailsAJoinMadeOnTheList() throws Exception {
        MyActivity my = openMine();
        final ActivityBean.ReturnDataBean a = theOnlyRow(my);
        tapOnTheRow(my, R.id.tv_activity_join);
        PropertyTestSupport.await(() -> a.getEntry_list().size() == 1);

        DetailsActivity details = openTheDetails(my, a);
        final TextView count = PropertyTestSupport.field(details, "mTvBao");
        assertEquals("1人已参与", count.getText().toString());
        details.findViewById(R.id.tv_start_join).performClick();
        PropertyTestSupport.await(() -> "0人已参与".equals(count.getText().toString()));
        // Joining on the list and tapping join again on the details leaves no entry for this
        // activity.
        assertEquals(0, Backend.store().filter("activity_entries", "activity_id", a.getActivity_id()).size());
    }

    @Test
    public void endBeforeStartRefused() throws Exception {
        int before = Backend.store().table("activities").size();
        // Ends tomorrow 08:00, before the 09:00 start.
        publish(1, 0);
        // The refusal arrives with the reply, so its toast is awaited; the table size must stay
        // the same.
        PropertyTestSupport.await(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, Backend.store().table("activities").size());
    }

    @Test
    public void cancelledStartTimeIsNotSent() throws Exception {
        int before = Backend.store().table("activities").size();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReleasedActivity.class).putExtra("community_id", "1");
        ReleasedActivity a = Robolectric.buildActivity(ReleasedActivity.class, open).setup().get();
        pickTime(a, R.id.date1, 1, 1);
        // Both times are picked as in a valid publish, so the cancelled start is the only
        // difference.
        pickTime(a, R.id.date3, 1, 5);
        // The start picker is opened again and cancelled, which blanks the start label.
        a.findViewById(R.id.date1).performClick();
        // tv_exit closes the picker without confirming.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit).performClick();
        a.findViewById(R.id.tv_mianFei).performClick();
        ((EditText) a.findViewById(R.id.et_title)).setText("周末羽毛球友谊赛");
        ((EditText) a.findViewById(R.id.et_address)).setText("社区体育馆");
        ((EditText) a.findViewById(R.id.et_Number_limit)).setText("16");
        ((EditText) a.findViewById(R.id.et_content)).setText("自带球拍，欢迎邻居参加");
        a.findViewById(R.id.ra_fabu).performClick();
        // The toast is checked after one settle and with no wait, and the table must stay at its
        // old size.
        PropertyTestSupport.settle();
        assertEquals("请选择活动开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals(before, Backend.store().table("activities").size());
    }
}
