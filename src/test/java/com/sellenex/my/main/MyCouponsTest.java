/*
 * Covers the coupon list and detail screens with the seeded owner logged in through
 * PropertyTestSupport.logInOwner and torn down with PropertyTestSupport.stop. The first test finds
 * the unused-tab fragment by its mState field and waits on that fragment's own row list. It
 * follows the row's click intent into YouHuiJuanXiangActivity and deletes the coupon there,
 * checking both the store and the same list object. The second test opens the detail with no
 * active network and checks that its dialog is not left showing.
 */
package com.sellenex.my.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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

import backend.Backend;

/**
 * My coupons (Me tab > 我的优惠券): the unused tab lists the member's coupon (seed: 满30减5 of
 * 阳光便利店, city 北京); tapping it opens its detail with the amount, the limit and goods of its store;
 * deleting it there removes it at the stand-in and from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCouponsTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void listsMyCouponOpensItAndDeletesIt() {
        MyYouHuiQuanActivity screen = Robolectric.buildActivity(MyYouHuiQuanActivity.class).setup().get();
        // The loop keeps the last fragment whose mState is "U"; if none matches, null fails the
        // next assertion.
        YouHuiQuanFragment unused = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof YouHuiQuanFragment && "U".equals(PropertyTestSupport.field(f, "mState"))) {
                unused = (YouHuiQuanFragment) f;
            }
        }
        assertNotNull(unused);
        // rows is the fragment's live list read by reflection, so awaiting it sees both the
        // initial load and, later, the deletion.
        List<?> rows = PropertyTestSupport.field(unused, "mYouHuiQuans");
        PropertyTestSupport.await(() -> rows.size() == 1);
        RecyclerView list = unused.getView().findViewById(R.id.qingqiu_liebiao);
        View row = PropertyTestSupport.row(list, 0);
        assertTrue(((TextView) row.findViewById(R.id.youhuiquan)).getText().toString().contains("满30减5"));
        assertEquals("北京", ((TextView) row.findViewById(R.id.city_name)).getText().toString());

        row.findViewById(R.id.beijing).performClick();
        // Clicking the row only records the start intent under Robolectric; the detail is then
        // built from that intent, so it gets exactly the extras the list passed.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(YouHuiJuanXiangActivity.class.getName(), open.getComponent().getClassName());
        // The coupon travels to the detail as the string extra mcoupon_id.
        assertEquals("1", open.getStringExtra("mcoupon_id"));
        YouHuiJuanXiangActivity detail = Robolectric.buildActivity(YouHuiJuanXiangActivity.class, open).setup().get();
        // The goods pages below carry views of the same ids: the screen's own are in its fields.
        TextView amount = PropertyTestSupport.field(detail, "mJinE");
        PropertyTestSupport.await(() -> "5".equals(amount.getText().toString()));
        assertEquals("满30元可用", ((TextView) PropertyTestSupport.field(detail, "mManJin")).getText().toString());
        // mList holds the goods of the coupon's store; the seed gives two.
        List<?> goods = PropertyTestSupport.field(detail, "mList");
        assertEquals(2, goods.size());

        // On this screen R.id.lingqu triggers the delete.
        detail.findViewById(R.id.lingqu).performClick();
        // The wait happens in two stages: first the member's rows leave my_coupons in the store,
        // then the list object read earlier from the unused tab becomes empty too.
        PropertyTestSupport.await(() -> Backend.store().filter("my_coupons", "member_id", "1").isEmpty());
        PropertyTestSupport.await(rows::isEmpty);
    }

    @Test
    public void couponOpenedOfflineLeavesNoDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes code that asks ConnectivityManager see the device as
        // offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), YouHuiJuanXiangActivity.class)
                .putExtra("mcoupon_id", "1").putExtra("pos", 0);
        YouHuiJuanXiangActivity detail = Robolectric.buildActivity(YouHuiJuanXiangActivity.class, open).setup().get();
        // settle lets pending work run before the dialog state is read.
        PropertyTestSupport.settle();
        assertFalse(((android.app.Dialog) PropertyTestSupport.field(detail, "mMyDialog")).isShowing());
    }
}
