/*
 * Exercises the legacy in-home repair flow against the local Backend for member 13800000001, who
 * starts with three stored repairs. setUp opens the repair form, waits for its list of repair
 * kinds and fills in the phone and description, so each test only picks a kind and sends. Results
 * are read back from the backend's repairs table, filtered by member_id. The rating test walks
 * from history to detail to rating form by replaying each started intent into the next screen.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.activity.LegacyTestSupport;
import com.sellenex.meilin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * A legacy in-home repair (repairs.php gain / submit): a repair kind picked and sent opens the
 * confirmation and lands in the repair history; a finished repair rated from the history (a
 * rating is required); sending with no kind picked is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyRepairTest {

    private RushiweixiuActivity activity;
    /**
     * Unlike the history, the kinds list is a plain ListView, not a pull-to-refresh wrapper.
     */
    private ListView kinds;

    @Before
    public void setUp() throws Exception {
        LegacyTestSupport.startAndLogIn("13800000001");
        activity = Robolectric.buildActivity(RushiweixiuActivity.class).setup().get();
        kinds = (ListView) activity.findViewById(R.id.listView);
        // At least two entries are needed because the tests use row 1 of the adapter.
        LegacyTestSupport.await(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() > 1);
        ((EditText) activity.findViewById(R.id.phone)).setText("13800000001");
        ((EditText) activity.findViewById(R.id.edittext)).setText("厨房水龙头滴水");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void pickedRepairIsSentAndListed() throws Exception {
        // getView binds row 1 as the list would, and its button2 toggles that kind as picked.
        View row = kinds.getAdapter().getView(1, null, kinds);
        row.findViewById(R.id.button2).performClick();
        activity.findViewById(R.id.next).performClick();
        // A successful send opens the confirmation screen and finishes the form.
        LegacyTestSupport.await(activity::isFinishing);

        assertEquals(TiaojiaochenggongActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        java.util.List<com.google.gson.JsonObject> mine = Backend.store().filter("repairs", "member_id", "1");
        // Three seeded repairs plus the new one make four, and the new one is taken as the last of
        // them.
        assertEquals(4, mine.size());
        assertEquals("厨房水龙头滴水", mine.get(3).get("description").getAsString());
        // The kind on row 1 is the one stored as sort_class.
        assertEquals("更换水龙头", mine.get(3).get("sort_class").getAsString());
    }

    @Test
    public void ratesAFinishedRepairFromTheHistoryOnce() throws Exception {
        RushiHistoryActivity history = Robolectric.buildActivity(RushiHistoryActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) history.findViewById(R.id.listView)).getRefreshableView();
        // The adapter count includes the list's header, so a count above three means the three
        // repairs have arrived.
        LegacyTestSupport.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 3);
        lv.performItemClick(null, 2, 0); // repair 2, finished by the workers
        RushiHistoryDetailActivity detail = Robolectric.buildActivity(RushiHistoryDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        TextView rate = (TextView) detail.findViewById(R.id.wancheng);
        // Once its details arrive, the detail button shows the rate-now text for this finished,
        // unrated repair.
        LegacyTestSupport.await(() -> "去评价".equals(rate.getText().toString()));
        rate.performClick();

        WeixiuGoPingjiaActivity form = Robolectric.buildActivity(WeixiuGoPingjiaActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.edittext)).setText("修得很快");
        // Sending text with no rating level is refused with a toast, and the form stays open.
        form.findViewById(R.id.queren).performClick();
        LegacyTestSupport.await(() -> "请选择评价等级".equals(LegacyTestSupport.toast()));
        assertEquals("请选择评价等级", LegacyTestSupport.toast());
        // radiobutton3 picks a rating level, which lets the same send go through.
        form.findViewById(R.id.radiobutton3).performClick();
        form.findViewById(R.id.queren).performClick();
        LegacyTestSupport.await(form::isFinishing);
        assertEquals("评价成功", LegacyTestSupport.toast());

        // The rating is stored on the repair itself under acceptance, and the repair keeps its
        // finished status.
        JsonObject repair = Backend.store().find("repairs", "repair_id", "2");
        assertEquals("已完成", repair.get("repair_status").getAsString());
        assertEquals("修得很快", repair.getAsJsonObject("acceptance").get("contents").getAsString());
        // A new detail screen built from the same intent must now show the rated text, so the
        // repair cannot be rated again from there.
        RushiHistoryDetailActivity again = Robolectric.buildActivity(RushiHistoryDetailActivity.class,
                detail.getIntent()).setup().get();
        TextView done = (TextView) again.findViewById(R.id.wancheng);
        LegacyTestSupport.await(() -> "已评价".equals(done.getText().toString()));
        assertEquals("已评价", done.getText().toString());
    }

    @Test
    public void kindPickedAgainOnItsRowShownAnewIsDropped() throws Exception {
        // Each getView call with no recycled view binds row 1 anew, like a row scrolled back into
        // view.
        kinds.getAdapter().getView(1, null, kinds).findViewById(R.id.button2).performClick();
        // the row scrolled off and back: bound anew, it shows the pick and a tap drops it
        kinds.getAdapter().getView(1, null, kinds).findViewById(R.id.button2).performClick();
        // The second tap dropped the pick, so sending is refused and no repair is added to the
        // three seeded.
        activity.findViewById(R.id.next).performClick();
        LegacyTestSupport.await(() -> "请选择维修项目".equals(LegacyTestSupport.toast()));
        assertEquals("请选择维修项目", LegacyTestSupport.toast());
        assertEquals(3, Backend.store().filter("repairs", "member_id", "1").size());
    }

    @Test
    public void repairWithoutAKindIsRefused() throws Exception {
        // With nothing picked at all, sending meets the same refusal and leaves the repairs table
        // unchanged.
        activity.findViewById(R.id.next).performClick();
        LegacyTestSupport.await(() -> "请选择维修项目".equals(LegacyTestSupport.toast()));
        assertEquals("请选择维修项目", LegacyTestSupport.toast());
        assertEquals(3, Backend.store().filter("repairs", "member_id", "1").size());
    }
}
