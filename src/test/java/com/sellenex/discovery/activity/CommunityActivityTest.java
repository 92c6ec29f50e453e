/*
 * Drives the activity list and details screens under Robolectric against the in-process Backend
 * store. It checks that join and interest taps on either screen update the shown counts, the row
 * bean's lists and the store's activity_entries and activity_favs tables. Helpers find the running
 * tab's fragment and wait for its mData to hold the single seeded activity. They then either click
 * a button on a freshly built adapter row or start DetailsActivity with the extras the row's own
 * details tap sends. Some tests chain both screens: a mark made on the list is withdrawn on the
 * details, so both must read the same bean.
 */
package com.sellenex.discovery.activity;

import static com.sellenex.wuye.PropertyTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bean.bean.ActivityBean;
import com.sellenex.wuye.PropertyTestSupport;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import com.sellenex.meilin.R;

/**
 * The activities screen lists the community's running activities; the member opens one and
 * signs up (the stand-in keeps the sign-up and the screen counts the member in).
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {

    @Before
    public void logIn() {
        // Runs before each test so every screen below acts as the logged-in owner.
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        // JUnit runs this after each test, including one that failed, pairing it with logInOwner.
        PropertyTestSupport.stop();
    }

    /** The list's tab of activities still running. */
    private static CommunityActivitingFragment running(ActivityList screen) {
        // Keeps the last CommunityActivitingFragment found among the attached fragments; if the
        // tab is not attached yet this stays null and callers fail on it.
        CommunityActivitingFragment running = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityActivitingFragment) {
                running = (CommunityActivitingFragment) f;
            }
        }
        return running;
    }

    /** The running tab's one activity, once the list has it. */
    private static ActivityBean.ReturnDataBean theOnlyRow(ActivityList screen) throws Exception {
        // Settling first lets the fragment begin its load; the wait then demands exactly one row,
        // so a seed with more or fewer running activities never gets past it.
        PropertyTestSupport.settle();
        // The list object is captured once, so the wait relies on the fragment filling this same
        // list rather than swapping in a new one.
        final List<?> rows = (List<?>) field(running(screen), "mData");
        PropertyTestSupport.await(() -> rows.size() == 1);
        return (ActivityBean.ReturnDataBean) rows.get(0);
    }

    /** Taps that button on the running tab's row; the list's pull header sits at position 0. */
    private static void tapOnTheRow(ActivityList screen, int id) {
        ListView list = ((PullToRefreshListView) running(screen).getView().findViewById(R.id.listView)).getRefreshableView();
        // Builds a new view for adapter position 1 (the first data row, after the header) and
        // clicks its child directly, so no real ListView layout is needed.
        list.getAdapter().getView(1, null, list).findViewById(id).performClick();
    }

    /** Opens the activity's details as the row's details tap does. */
    private static DetailsActivity openTheDetails(ActivityList screen, ActivityBean.ReturnDataBean a) {
        // The bean goes in as a Parcelable under "data", with pos 0 and from "ing" marking the
        // running tab.
        Intent open = new Intent(screen, DetailsActivity.class).putExtra("data", (Parcelable) a).putExtra("pos", 0)
                .putExtra("from", "ing");
        // setup() takes the activity through create, start and resume, so its labels are filled
        // before the test reads them.
        return Robolectric.buildActivity(DetailsActivity.class, open).setup().get();
    }

    @Test
    public void signUpForAnActivity() throws Exception {
        ActivityList screen = Robolectric.buildActivity(ActivityList.class).setup().get();
        ActivityBean.ReturnDataBean a = theOnlyRow(screen);
        // The seeded running activity's subject shows the list really loaded from the store.
        assertEquals("迎新年亲子手工活动", a.getSubject());

        final DetailsActivity details = openTheDetails(screen, a);
        // The participant label is a private field, read by reflection; it must start at zero
        // before the sign-up.
        final TextView count = (TextView) field(details, "mTvBao");
        assertEquals("0人已参与", count.getText().toString());
        details.findViewById(R.id.tv_start_join).performClick();
        // The label changes only after the join reply arrives, so it is polled rather than
        // asserted at once.
        PropertyTestSupport.await(() -> "1人已参与".equals(count.getText().toString()));
        // Exactly one entry row must now exist for activity 1, so the tap stored one entry and not
        // two.
        assertEquals(1, Backend.store().filter("activity_entries", "activity_id", "1").size());
    }

    @Test
    public void joinsFromTheListAnActivityWithoutEntryList() throws Exception {
        ActivityList screen = Robolectric.buildActivity(ActivityList.class).setup().get();
        final ActivityBean.ReturnDataBean a = theOnlyRow(screen);
        // Nulling entry_list on the very bean the adapter shows makes the join tap build a new
        // list instead of adding to an existing one.
        a.setEntry_list(null); // a reply that carries no entry list

        tapOnTheRow(screen, R.id.tv_activity_join);
        // Passes only once the tap has created the list and put the one new entry in it.
        PropertyTestSupport.await(() -> a.getEntry_list() != null && a.getEntry_list().size() == 1);
        assertEquals(1, Backend.store().filter("activity_entries", "activity_id", "1").size());
    }

    @Test
    public void marksInterestFromTheListInAnActivityWithoutFavList() throws Exception {
        ActivityList screen = Robolectric.buildActivity(ActivityList.class).setup().get();
        final ActivityBean.ReturnDataBean a = theOnlyRow(screen);
        // Same as the join case, but the interest tap must create the missing fav list.
        a.setFav_list(null); // a reply that carries no fav list

        tapOnTheRow(screen, R.id.tv_activity_interest);
        PropertyTestSupport.await(() -> a.getFav_list() != null && a.getFav_list().size() == 1);
        assertEquals(1, Backend.store().filter("activity_favs", "activity_id", "1").size());
    }

    @Test
    public void opensAndMarksInterestInAnActivityWithoutFavList() throws Exception {
        ActivityList screen = Robolectric.buildActivity(ActivityList.class).setup().get();
        ActivityBean.ReturnDataBean a = theOnlyRow(screen);
        a.setFav_list(null); // a reply that carries no fav list

        final DetailsActivity details = openTheDetails(screen, a);
        // The starting zero is read from mTvCan, while the bottom bar's number is the label
        // watched after the tap.
        final TextView count = (TextView) field(details, "tvActivityBottomInterestNumber");
        assertEquals("0人感兴趣", ((TextView) field(details, "mTvCan")).getText().toString());
        details.findViewById(R.id.rr_interest_bottom).performClick();
        PropertyTestSupport.await(() -> "1人感兴趣".equals(count.getText().toString()));
        assertEquals(1, Backend.store().filter("activity_favs", "activity_id", "1").size());
    }

    @Test
    public void withdrawsOnTheDetailsAnInterestMarkedOnTheList() throws Exception {
        ActivityList screen = Robolectric.buildActivity(ActivityList.class).setup().get();
        final ActivityBean.ReturnDataBean a = theOnlyRow(screen);
        tapOnTheRow(screen, R.id.tv_activity_interest);
        // Waiting for the list's mark to reach the bean means the details open showing one
        // interested member.
        PropertyTestSupport.await(() -> a.getFav_list().size() == 1);

        final DetailsActivity details = openTheDetails(screen, a);
        final TextView count = (TextView) field(details, "tvActivityBottomInterestNumber");
        assertEquals("1人感兴趣", count.getText().toString());
        details.findViewById(R.id.rr_interest_bottom).performClick();
        // The store removal is awaited first, then settle lets the label update from the reply run
        // before the final check.
        PropertyTestSupport.await(() -> Backend.store().filter("activity_favs", "activity_id", "1").isEmpty());
        PropertyTestSupport.settle();
        assertEquals("0人感兴趣", count.getText().toString());
    }

    @Test
    public void withdrawsOnTheDetailsAJoinMadeOnTheList() throws Exception {
        ActivityList screen = Robolectric.buildActivity(ActivityList.class).setup().get();
        final ActivityBean.ReturnDataBean a = theOnlyRow(screen);
        tapOnTheRow(screen, R.id.tv_activity_join);
        // The join made on the list must land in the bean before the details open, so they start
        // at one participant.
        PropertyTestSupport.await(() -> a.getEntry_list().size() == 1);

        final DetailsActivity details = openTheDetails(screen, a);
        final TextView count = (TextView) field(details, "mTvBao");
        assertEquals("1人已参与", count.getText().toString());
        details.findViewById(R.id.tv_start_join).performClick();
        PropertyTestSupport.await(() -> "0人已参与".equals(count.getText().toString()));
        // The details tap on an already joined activity withdraws the entry, leaving none in the
        // store.
        assertEquals(0, Backend.store().filter("activity_entries", "activity_id", "1").size());
    }

    @Test
    public void opensATappedEndedActivity() throws Exception {
        // Copying the seeded row keeps every other field valid; only id, subject and a start and
        // end already past are changed so it belongs on the ended tab.
        JsonObject past = Backend.store().table("activities").get(0).deepCopy();
        past.addProperty("activity_id", "2");
        past.addProperty("subject", "秋季社区运动会");
        past.addProperty("start_time", "2020-10-01 09:00");
        past.addProperty("end_time", "2020-10-01 17:00");
        // Added before the screen is built, so the first load already includes it.
        Backend.store().table("activities").add(past);

        ActivityList screen = Robolectric.buildActivity(ActivityList.class).setup().get();
        PropertyTestSupport.settle();
        // textView2 switches to the ended tab; settling lets that fragment attach and start its
        // load.
        screen.findViewById(R.id.textView2).performClick();
        PropertyTestSupport.settle();
        CommunityActivitedFragment ended = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityActivitedFragment) {
                ended = (CommunityActivitedFragment) f;
            }
        }
        final List<?> rows = (List<?>) field(ended, "mData");
        // The copied past activity is expected to be the ended tab's only row.
        PropertyTestSupport.await(() -> rows.size() == 1);

        // The list's pull header sits at position 0, so the only row is at position 1.
        ListView list = ((PullToRefreshListView) ended.getView().findViewById(R.id.listView)).getRefreshableView();
        // Clicks ListView position 1 with id 1, the first row after the header.
        list.performItemClick(null, 1, 1);
        // Robolectric records the started intent instead of launching the screen.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("秋季社区运动会", ((ActivityBean.ReturnDataBean) open.getParcelableExtra("data")).getSubject());
        // pos is 0 though the clicked ListView position was 1, so the header offset is removed
        // before the index is sent.
        assertEquals(0, open.getIntExtra("pos", -1));
    }
}
