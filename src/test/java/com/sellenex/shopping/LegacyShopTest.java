package com.sellenex.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.activity.LegacyTestSupport;
import com.sellenex.activity.ShengchengdingdanActivity;
import com.sellenex.activity.WodedingdanActivity;
import com.sellenex.meilin.R;
import com.sellenex.utils.Futil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * The legacy supermarket: a product put in the cart, the cart checked out cash on delivery, and
 * the order in "my orders"; checking out an empty cart is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyShopTest {

    private Context context;

    @Before
    public void setUp() {
        System.setProperty("api.base", Backend.start());
        context = RuntimeEnvironment.getApplication();
        LegacyTestSupport.logIn(context, "13800000001");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void cartToOrder() throws Exception {
        Intent product = new Intent(context, ShangchengDetailActivity.class).putExtra("id", "2");
        ShangchengDetailActivity detail = Robolectric.buildActivity(ShangchengDetailActivity.class, product).setup().get();
        detail.findViewById(R.id.jiarugouwuche).performClick();
        LegacyTestSupport.await(() -> "已加入购物车".equals(LegacyTestSupport.toast()));
        assertEquals("1", Futil.getValue2(context, "car", 2));

        GouwucheActivity cart = Robolectric.buildActivity(GouwucheActivity.class).setup().get();
        ListView rows = (ListView) cart.findViewById(R.id.listView);
        LegacyTestSupport.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals(1, rows.getAdapter().getCount());

        Intent checkout = new Intent(context, ShengchengdingdanActivity.class).putExtra("type", 1);
        ShengchengdingdanActivity order = Robolectric.buildActivity(ShengchengdingdanActivity.class, checkout).setup().get();
        ((RadioButton) order.findViewById(R.id.radiobutton2)).setChecked(true);
        order.findViewById(R.id.next).performClick();
        LegacyTestSupport.await(order::isFinishing);
        assertEquals("订单提交成功", LegacyTestSupport.toast());
        assertEquals(WodedingdanActivity.class.getName(),
                shadowOf(order).getNextStartedActivity().getComponent().getClassName());

        WodedingdanActivity orders = Robolectric.buildActivity(WodedingdanActivity.class).setup().get();
        ListView ol = ((PullToRefreshListView) orders.findViewById(R.id.listView)).getRefreshableView();
        LegacyTestSupport.await(() -> ol.getAdapter() != null
                && ol.getAdapter().getCount() - ol.getHeaderViewsCount() - ol.getFooterViewsCount() == 1);
        assertEquals(1, ol.getAdapter().getCount() - ol.getHeaderViewsCount() - ol.getFooterViewsCount());
        assertEquals("39.90", Backend.store().table("legacy_orders").get(0).get("price").getAsString());
    }

    @Test
    public void emptyCartCannotBeOrdered() throws Exception {
        Intent checkout = new Intent(context, ShengchengdingdanActivity.class).putExtra("type", 1);
        ShengchengdingdanActivity order = Robolectric.buildActivity(ShengchengdingdanActivity.class, checkout).setup().get();
        ((RadioButton) order.findViewById(R.id.radiobutton2)).setChecked(true);
        order.findViewById(R.id.next).performClick();
        LegacyTestSupport.await(() -> "购物车是空的".equals(LegacyTestSupport.toast()));
        assertEquals("购物车是空的", LegacyTestSupport.toast());
        assertEquals(0, Backend.store().table("legacy_orders").size());
    }
}
