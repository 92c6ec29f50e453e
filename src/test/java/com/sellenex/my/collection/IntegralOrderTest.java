/*
 * Tests the integral-mall orders screen against the in-memory Backend store: confirming receipt of
 * an order waiting to be received, and opening the review screen for an order waiting for review.
 * Each test finds the CommodityOrderFragment6 whose "state" argument names the tab, reads its
 * private list, adapter and dialog through the support class's field helper, and acts on row 0
 * inflated from that adapter.
 */
package com.sellenex.my.collection;

import static com.sellenex.wuye.PropertyTestSupport.awaitTicking;
import static com.sellenex.wuye.PropertyTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sellenex.my.collection.pingjiaactivity.EvaluateActivity;

import androidx.fragment.app.Fragment;

import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * The exchange orders screen lists the member's integral-mall order waiting to be received;
 * confirming receipt takes it off that tab and the order then waits for a review.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralOrderTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void confirmReceipt() throws Exception {
        CommodityOrder2 screen = Robolectric.buildActivity(CommodityOrder2.class).setup().get();
        PropertyTestSupport.settle();
        CommodityOrderFragment6 toReceive = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Several tabs share this fragment class, so the "state" argument picks the to-receive
            // one.
            if (f instanceof CommodityOrderFragment6 && "待收货".equals(f.getArguments().getString("state"))) {
                toReceive = (CommodityOrderFragment6) f;
            }
        }
        // A final copy is needed because toReceive is reassigned in the loop and so cannot be
        // captured by the lambdas.
        final CommodityOrderFragment6 tab = toReceive;
        final List<?> rows = (List<?>) field(tab, "data");
        awaitTicking(() -> rows.size() == 1);

        BaseAdapter adapter = (BaseAdapter) field(tab, "adapter");
        // Row 0 is inflated from the adapter to reach its button, since the list view's own rows
        // are not used.
        TextView confirm = adapter.getView(0, null, new FrameLayout(screen)).findViewById(R.id.btn_right);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertEquals("确认收货", confirm.getText().toString());
        confirm.performClick();
        // The success toast shows the request finished, after which the list must be empty.
        awaitTicking(() -> "确认成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows.size());
        // The store's order 900001 must now be awaiting review.
        assertEquals("待评价", Store.str(Backend.store().find("integral_orders", "gorder_id", "900001"), "order_status"));
    }

    @Test
    public void reviewOpensTheReviewScreenWithoutALoadingDialog() throws Exception {
        // The status is changed before the screen is built, so the to-review tab lists this order
        // on its first load.
        Backend.store().find("integral_orders", "gorder_id", "900001").addProperty("order_status", "待评价");
        CommodityOrder2 screen = Robolectric.buildActivity(CommodityOrder2.class).setup().get();
        PropertyTestSupport.settle();
        CommodityOrderFragment6 toReview = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommodityOrderFragment6 && "待评价".equals(f.getArguments().getString("state"))) {
                toReview = (CommodityOrderFragment6) f;
            }
        }
        final List<?> rows = (List<?>) field(toReview, "data");
        awaitTicking(() -> rows.size() == 1);

        BaseAdapter adapter = (BaseAdapter) field(toReview, "adapter");
        TextView review = adapter.getView(0, null, new FrameLayout(screen)).findViewById(R.id.btn_right);
        // On the to-review tab, the row's right button is the review action.
        assertEquals("去评论", review.getText().toString());
        review.performClick();
        // Settling runs any posted work, so a loading dialog started by the click would be showing
        // by the final check.
        PropertyTestSupport.settle();
        assertEquals(EvaluateActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Only the review screen opens: no request follows, so no loading dialog may stay up.
        assertFalse(((Dialog) field(toReview, "dialog")).isShowing());
    }
}
