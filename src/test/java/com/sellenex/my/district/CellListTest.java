/*
 * Tests a logged-in member's community list (CellList) under Robolectric. The member adds a
 * community through City1's picker, resumes the list to see it as a third row, and then taps the
 * verified community. The test checks the 切换成功 toast and that member 1's default community in the
 * backend is community 1 again. The backend is stopped after each test.
 */
package com.sellenex.my.district;

import static com.sellenex.wuye.PropertyTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sellenex.meilin.R;
import com.sellenex.my.personalinformation.City1;
import com.sellenex.wuye.PropertyTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Accounts;
import backend.Backend;
import backend.Store;

/** My communities: the list, adding one (City1) and switching back to a verified one. */
@RunWith(RobolectricTestRunner.class)
public class CellListTest {

    @Before
    public void logIn() {
        // The test expects this account to start with two listed communities.
        PropertyTestSupport.logIn("13800000001");
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    /**
     * Counts data rows only. The adapter also counts the list's footers, so they are subtracted.
     * Before the adapter is set this gives 0, so the awaits can poll while loading.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void addsACommunityThenSwitchesBack() throws Exception {
        // The controller is kept so the screen can later be paused and resumed to reload its list.
        ActivityController<CellList> controller = Robolectric.buildActivity(CellList.class).setup();
        CellList cells = controller.get();
        ListView list = cells.findViewById(R.id.listview);
        PropertyTestSupport.await(() -> rows(list) == 2);

        cells.findViewById(R.id.bang).performClick();
        // The bang button must start City1.
        Intent next = shadowOf(cells).getNextStartedActivity();
        assertEquals(City1.class.getName(), next.getComponent().getClassName());
        City1 city1 = Robolectric.buildActivity(City1.class, next).setup().get();
        ListView choices = city1.findViewById(R.id.listview);
        PropertyTestSupport.await(() -> choices.getAdapter().getCount() > 0);
        tap(choices, 1); // 上海
        // Waits until the first item no longer contains four spaces, which tells the test that the
        // list has been replaced after the tap.
        PropertyTestSupport.await(() -> choices.getAdapter().getCount() > 0
                && !choices.getAdapter().getItem(0).toString().contains("    "));
        // Choosing the first entry of the new list finishes City1 and sets the new community as
        // the default.
        tap(choices, 0);
        PropertyTestSupport.await(city1::isFinishing);
        // Member 1's default community is now the added one, and its stored city_id must be 2.
        JsonObject current = Accounts.defaultCommunity(Backend.store(), "1");
        assertEquals("2", Store.str(Backend.store().find("communities", "community_id",
                Store.str(current, "community_id")), "city_id"));

        // Pausing and resuming reloads the list, which must then hold three rows.
        controller.pause().resume();
        PropertyTestSupport.await(() -> rows(list) == 3);
        // The current (new, unverified) community comes first; the verified one switches at once.
        int verified = -1;
        // Keeps the last row whose is_real is Y. If no row is verified, the index stays at -1.
        for (int i = 0; i < rows(list); i++) {
            if ("Y".equals(((com.sellenex.bean.bean.Community) list.getAdapter().getItem(i)).getIs_real())) {
                verified = i;
            }
        }
        tap(list, verified);
        PropertyTestSupport.await(cells::isFinishing);
        assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Store.str(Accounts.defaultCommunity(Backend.store(), "1"), "community_id"));
    }
}
