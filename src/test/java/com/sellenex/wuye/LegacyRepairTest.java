package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sellenex.activity.LegacyTestSupport;
import com.sellenex.meilin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * A legacy in-home repair (repairs.php gain / submit): a repair kind picked and sent opens the
 * confirmation and lands in the repair history; sending with no kind picked is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyRepairTest {

    private RushiweixiuActivity activity;
    private ListView kinds;

    @Before
    public void setUp() throws Exception {
        System.setProperty("api.base", Backend.start());
        LegacyTestSupport.logIn(RuntimeEnvironment.getApplication(), "13800000001");
        activity = Robolectric.buildActivity(RushiweixiuActivity.class).setup().get();
        kinds = (ListView) activity.findViewById(R.id.listView);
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
        View row = kinds.getAdapter().getView(1, null, kinds);
        row.findViewById(R.id.button2).performClick();
        activity.findViewById(R.id.next).performClick();
        LegacyTestSupport.await(activity::isFinishing);

        assertEquals(TiaojiaochenggongActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        java.util.List<com.google.gson.JsonObject> mine = Backend.store().filter("repairs", "member_id", "1");
        assertEquals(4, mine.size());
        assertEquals("厨房水龙头滴水", mine.get(3).get("description").getAsString());
        assertEquals("更换水龙头", mine.get(3).get("sort_class").getAsString());
    }

    @Test
    public void repairWithoutAKindIsRefused() throws Exception {
        activity.findViewById(R.id.next).performClick();
        LegacyTestSupport.await(() -> "请选择维修项目".equals(LegacyTestSupport.toast()));
        assertEquals("请选择维修项目", LegacyTestSupport.toast());
        assertEquals(3, Backend.store().filter("repairs", "member_id", "1").size());
    }
}
