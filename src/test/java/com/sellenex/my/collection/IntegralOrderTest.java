package com.sellenex.my.collection;

import static org.junit.Assert.assertEquals;

import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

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
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * J54: the exchange orders screen lists the member's integral-mall order waiting to be received;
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

    /** Runs the main looper (clock advancing, as some replies come through delayed posts) until done holds. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        org.junit.Assert.assertTrue("no reply from the stand-in", done.getAsBoolean());
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void confirmReceipt() throws Exception {
        CommodityOrder2 screen = Robolectric.buildActivity(CommodityOrder2.class).setup().get();
        PropertyTestSupport.settle();
        CommodityOrderFragment6 toReceive = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommodityOrderFragment6 && "待收货".equals(f.getArguments().getString("state"))) {
                toReceive = (CommodityOrderFragment6) f;
            }
        }
        final CommodityOrderFragment6 tab = toReceive;
        final List<?> rows = (List<?>) field(tab, "data");
        await(() -> rows.size() == 1);

        BaseAdapter adapter = (BaseAdapter) field(tab, "adapter");
        adapter.getView(0, null, new FrameLayout(screen)).findViewById(R.id.btn_right).performClick();
        await(() -> "确认成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows.size());
        assertEquals("待评价", Store.str(Backend.store().find("integral_orders", "gorder_id", "900001"), "order_status"));
    }
}
