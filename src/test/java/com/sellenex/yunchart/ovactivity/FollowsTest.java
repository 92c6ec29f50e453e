/*
 * Tests the follows screen's tabs under Robolectric, with the owner logged in through
 * PropertyTestSupport before each test and stopped after. The tab fragments are read from the
 * activity's private list mFragments, index 0 being the fans tab and index 1 the following tab.
 * The tests check the follower is listed and the following tab is empty, and that an offline open
 * leaves no spinner on. They also check that the follower comes back after the fans tab's view is
 * remade by detach and attach, and after the whole activity is recreated.
 */
package com.sellenex.yunchart.ovactivity;

import static com.sellenex.wuye.PropertyTestSupport.await;
import static com.sellenex.wuye.PropertyTestSupport.count;
import static com.sellenex.wuye.PropertyTestSupport.field;
import static com.sellenex.wuye.PropertyTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Follows: the "关注我的" tab lists the neighbour who follows the member; opened offline, no spinner stays on. */
@RunWith(RobolectricTestRunner.class)
public class FollowsTest {

    @Before
    public void setUp() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void tearDown() {
        PropertyTestSupport.stop();
    }

    @Test
    public void fansTabListsFollower() {
        GuanZhu2Activity screen = Robolectric.buildActivity(GuanZhu2Activity.class).setup().get();
        // mFragments is the activity's private list of tab fragments, read by field.
        List<Fragment> tabs = field(screen, "mFragments");
        // settle comes before getView so that the tab fragments have made their views.
        PropertyTestSupport.settle();
        RecyclerView fans = tabs.get(0).getView().findViewById(R.id.qingqiu_liebiao);
        await(() -> count(fans) == 1);
        assertTrue(hasText(row(fans, 0), "李四"));
        RecyclerView following = tabs.get(1).getView().findViewById(R.id.qingqiu_liebiao);
        // Asserted at once with no await: the owner follows nobody.
        assertEquals(0, count(following));
    }

    @Test
    public void theFansTabOpenedOfflineLeavesNoSpinnerOn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        GuanZhu2Activity screen = Robolectric.buildActivity(GuanZhu2Activity.class).setup().get();
        List<Fragment> tabs = field(screen, "mFragments");
        PropertyTestSupport.settle();
        // Offline, the fans tab must not leave its pull-to-refresh spinner on.
        assertFalse(((SwipeRefreshLayout) tabs.get(0).getView().findViewById(R.id.sr_shuxin)).isRefreshing());
    }

    /** The fans tab's view made again by the pager (detached, then attached) lists the follower again, spinner off. */
    @Test
    public void theFansTabMadeAgainListsTheFollowerAgain() {
        GuanZhu2Activity screen = Robolectric.buildActivity(GuanZhu2Activity.class).setup().get();
        List<Fragment> tabs = field(screen, "mFragments");
        PropertyTestSupport.settle();
        await(() -> count(tabs.get(0).getView().findViewById(R.id.qingqiu_liebiao)) == 1);
        // Detach then attach, each committed at once, destroys and remakes the fragment's view;
        // the list is then looked up again because the old RecyclerView belonged to the destroyed
        // view.
        screen.getSupportFragmentManager().beginTransaction().detach(tabs.get(0)).commitNow();
        screen.getSupportFragmentManager().beginTransaction().attach(tabs.get(0)).commitNow();
        RecyclerView fans = tabs.get(0).getView().findViewById(R.id.qingqiu_liebiao);
        await(() -> count(fans) == 1);
        // The remade view's spinner must also be off once the follower is listed.
        assertFalse(((SwipeRefreshLayout) tabs.get(0).getView().findViewById(R.id.sr_shuxin)).isRefreshing());
    }

    /** A turn of the phone on the follows: the tab the system restores lists the follower again. */
    @Test
    public void theFansTabListsTheFollowerAgainAfterARecreate() {
        ActivityController<GuanZhu2Activity> screen = Robolectric.buildActivity(GuanZhu2Activity.class).setup();
        PropertyTestSupport.settle();
        // recreate destroys the activity and builds a new one from saved state, so the tab is
        // taken from the new activity's fragment manager, not from the old mFragments list.
        screen.recreate();
        PropertyTestSupport.settle();
        RecyclerView fans = screen.get().getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.qingqiu_liebiao);
        await(() -> count(fans) == 1);
        assertTrue(hasText(row(fans, 0), "李四"));
    }

    /**
     * Depth-first search for a TextView whose text contains the words, checking a ViewGroup's
     * children in order and stopping at the first match.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
