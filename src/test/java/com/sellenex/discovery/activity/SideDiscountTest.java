/*
 * Checks the nearby-coupon screen under Robolectric against the Backend store. It must stay open
 * when no community is stored. A coupon row must go from claim, after a confirmation dialog, to
 * opening its seller's store once the reply marks it claimed. Rows are read from
 * SideDiscountAllFragment's mData by reflection and polled with awaitTicking.
 */
package com.sellenex.discovery.activity;

import static com.sellenex.wuye.PropertyTestSupport.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.CouponBean;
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

import backend.Backend;
import backend.Store;

/**
 * Nearby coupons: the list shows the city's coupons; claiming one (after the confirmation)
 * gives the member that coupon at the stand-in, and the row then opens its store instead of
 * claiming again.
 */
@RunWith(RobolectricTestRunner.class)
public class SideDiscountTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void listsWithNoStoredCommunity() throws Exception {
        // Clearing the community DAO covers a member with no saved community; the test passes only
        // if the screen has not finished itself once loading settles.
        CommunitDao.getInstance(RuntimeEnvironment.getApplication()).clear();
        SideDiscountActivity screen = Robolectric.buildActivity(SideDiscountActivity.class).setup().get();
        PropertyTestSupport.settle();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void claimsACouponOnce() throws Exception {
        SideDiscountActivity screen = Robolectric.buildActivity(SideDiscountActivity.class).setup().get();
        SideDiscountAllFragment all = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SideDiscountAllFragment) {
                all = (SideDiscountAllFragment) f;
            }
        }
        // The all-coupons fragment must be attached by the time setup() returns.
        assertNotNull(all);
        Field data = SideDiscountAllFragment.class.getDeclaredField("mData");
        data.setAccessible(true);
        List<?> rows = (List<?>) data.get(all);
        // The seed gives the city two coupons.
        awaitTicking(() -> rows.size() == 2);

        ListView list = ((PullToRefreshListView) all.getView().findViewById(R.id.listView)).getRefreshableView();
        // Row 2 (满50减8 of 绿色果蔬) is not claimed yet; the list's header sits at position 0.
        list.performItemClick(null, 2, 2);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming in the dialog is what sends the claim.
        confirm.findViewById(R.id.tv_njoinvillage).performClick();
        // Member 1 already holds one coupon in the seed, so a successful claim makes two, the new
        // one coupon_id 2.
        awaitTicking(() -> Backend.store().filter("my_coupons", "member_id", "1").size() == 2);
        assertEquals("2", Store.str(Backend.store().filter("my_coupons", "member_id", "1").get(1), "coupon_id"));

        // Claimed: once the reply marks the row, the same row opens the store.
        awaitTicking(() -> "Y".equals(((CouponBean.ReturnDataBean) rows.get(1)).getIs_get()));
        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The class name is compared as text because the simple name Store here means
        // backend.Store.
        assertEquals("com.sellenex.discovery.shopping.Store", next.getComponent().getClassName());
        // The store opened is the coupon's seller, 2.
        assertEquals("2", next.getStringExtra("sellerId"));
    }
}
