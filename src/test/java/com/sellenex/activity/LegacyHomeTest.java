/*
 * Exercises the legacy home screen, built once per test after a member logs into a freshly started
 * backend. menu looks up views in the sliding menu's own view, while the shop tests use the home
 * layout's bottom bar and its fragment container. Each asynchronous result is awaited on a toast,
 * on the fragment in the container or on the list's adapter before it is asserted.
 */
package com.sellenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

import com.sellenex.fragment.ShangchengFragment;
import com.sellenex.gerenzhongxin.JifenduihuanActivity;
import com.sellenex.meilin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The legacy home's sliding menu: the daily sign-in earns 5 points once a day (a second one is
 * refused), and "gift exchange" opens the points shop; its bottom bar leads to the shop.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyHomeTest {

    private HomeActivity home;

    @Before
    public void setUp() {
        // The login must come before HomeActivity is built, so the screen opens as that member.
        LegacyTestSupport.startAndLogIn("13800000001");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private View menu(int id) {
        return home.getSlidingMenu().getMenu().findViewById(id);
    }

    @Test
    public void signsInOnceADay() throws Exception {
        menu(R.id.qiandao).performClick();
        LegacyTestSupport.await(() -> "签到成功  +5".equals(LegacyTestSupport.toast()));
        assertEquals("签到成功  +5", LegacyTestSupport.toast());
        // 125 is the stored integral after the +5; the repeat check reads the same 125, so a
        // refused sign-in adds nothing.
        assertEquals("125", Backend.store().userByPhone("13800000001").get("integral").getAsString());

        menu(R.id.qiandao).performClick();
        LegacyTestSupport.await(() -> "今天已经签到过了".equals(LegacyTestSupport.toast()));
        assertEquals("今天已经签到过了", LegacyTestSupport.toast());
        assertEquals("125", Backend.store().userByPhone("13800000001").get("integral").getAsString());
    }

    /**
     * Its own bottom bar shows (not the current home's), and its 商城 tab opens the shop, whose
     * goods show on screen (without the 暂无商品 of a failed reply).
     */
    @Test
    public void shopTabOpensTheShop() throws Exception {
        View shopTab = home.findViewById(R.id.ll_shangcheng);
        // isShown is true only when this bar and every ancestor are visible, so a bar hidden
        // anywhere up the tree fails here.
        assertTrue(shopTab.isShown());
        shopTab.performClick();
        LegacyTestSupport.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_fragment) instanceof ShangchengFragment);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_fragment).getView().isShown());
        ListView goods = home.findViewById(R.id.shangcheng_listview);
        LegacyTestSupport.await(() -> goods.getChildCount() > 0);
        // getGlobalVisibleRect returns true only if part of the first row lies inside the window,
        // so a list laid out off screen fails here.
        assertTrue(goods.getChildAt(0).getGlobalVisibleRect(new Rect()));
        assertFalse(home.findViewById(R.id.empty_shangchengdetail).isShown());
    }

    /** A pull-down reload shows each goods section once, not once more per refresh. */
    @Test
    public void shopRefreshKeepsOneCopyOfEachSection() throws Exception {
        home.findViewById(R.id.ll_shangcheng).performClick();
        LegacyTestSupport.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.home_fragment) instanceof ShangchengFragment);
        ShangchengFragment shop = (ShangchengFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_fragment);
        ListView goods = home.findViewById(R.id.shangcheng_listview);
        LegacyTestSupport.await(() -> goods.getAdapter() != null);
        // The first load's item count is the baseline, one adapter item per section.
        int sections = goods.getAdapter().getCount();
        assertTrue(sections > 0);
        // The first adapter is kept so the wait ends only once the refresh has installed a new
        // one; comparing counts alone could pass before the reload finished.
        Object first = goods.getAdapter();
        // Called directly with null, so the refresh handler must not use its view argument.
        shop.onPullDownToRefresh(null);
        LegacyTestSupport.await(() -> goods.getAdapter() != first);
        assertEquals(sections, goods.getAdapter().getCount());
    }

    @Test
    public void giftExchangeOpensThePointsShop() {
        menu(R.id.lipinduihuan).performClick();
        // The gift item starts an activity synchronously, so its intent is read from the shadow
        // without waiting.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(JifenduihuanActivity.class.getName(), next.getComponent().getClassName());
    }
}
