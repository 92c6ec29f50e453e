/*
 * Drives the water-card buy tab of DeliverWaterServiceActivity end to end under Robolectric, with
 * PropertyTestSupport logging an owner in before each test and stopping afterwards. buyTab opens
 * the tab, finds the BuyWaterCardFragment's page and returns it once its list has cards, and
 * firstCard renders the first card row from that list. The tests then read the water_orders and
 * my_water_cards rows that submitting touches, and the intent handed to the payment screen. They
 * also cover a refused empty or stale order and a pull-down made while offline.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.discovery.shopping.BuyWaterPaymentActivity;
import com.sellenex.meilin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Water cards: two cards bought from the buy tab; the order waits for payment and the card gets no buckets yet. */
@RunWith(RobolectricTestRunner.class)
public class WaterCardPurchaseTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    /** The buy tab's page once its cards are listed. */
    private static View buyTab(DeliverWaterServiceActivity water) {
        water.findViewById(R.id.rr_buyWaterCard).performClick();
        PropertyTestSupport.settle();
        // page stays null if no BuyWaterCardFragment is attached, and the findViewById below then
        // throws a NullPointerException, failing the test.
        View page = null;
        // If several matching fragments are attached, the last one wins.
        for (Fragment f : water.getSupportFragmentManager().getFragments()) {
            if (f instanceof BuyWaterCardFragment) {
                page = f.getView();
            }
        }
        ListView cards = ((PullToRefreshListView) page.findViewById(R.id.listView)).getRefreshableView();
        // The list's adapter also counts the pull-to-refresh header and footer, so a count above 2
        // means at least one card row has loaded besides them.
        PropertyTestSupport.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 2);
        return page;
    }

    private static View firstCard(View page) {
        ListView cards = ((PullToRefreshListView) page.findViewById(R.id.listView)).getRefreshableView();
        // Position 1 skips the header view; a null convertView makes the adapter build a fresh row
        // instead of reusing one.
        return cards.getAdapter().getView(1, null, cards);
    }

    @Test
    public void buysTwoCardsLeftUnpaid() {
        DeliverWaterServiceActivity water = Robolectric.buildActivity(DeliverWaterServiceActivity.class).setup().get();
        View page = buyTab(water);
        // the buy tab's underline turns green and shows
        View mark = water.findViewById(R.id.rr_line1);
        assertTrue(mark.getHeight() > 0);
        // Colours are compared as ints, so the underline's ColorDrawable must hold exactly the
        // R.color.meilin value.
        assertEquals(water.getResources().getColor(R.color.meilin), ((ColorDrawable) mark.getBackground()).getColor());
        View row = firstCard(page);
        // Two clicks on the same row's add button make a quantity of two; with the 400.00 total
        // checked below, one card costs 200.00.
        row.findViewById(R.id.img_add).performClick();
        row.findViewById(R.id.img_add).performClick();
        PropertyTestSupport.settle();
        assertEquals("400.00元", ((TextView) page.findViewById(R.id.tv_totalMoney)).getText().toString());

        page.findViewById(R.id.button_submit).performClick();
        // Submitting returns before the order is stored, so the test waits until the water_orders
        // table gains its first row.
        PropertyTestSupport.await(() -> !Backend.store().table("water_orders").isEmpty());
        JsonObject order = Backend.store().table("water_orders").get(0);
        assertEquals("400.00", Store.str(order, "total_fee"));
        assertEquals("待付款", Store.str(order, "status"));

        // Settling lets the navigation after the submit run before the started intent is read.
        PropertyTestSupport.settle();
        Intent toPay = shadowOf(water).getNextStartedActivity();
        assertEquals(BuyWaterPaymentActivity.class.getName(), toPay.getComponent().getClassName());
        // The payment screen gets the order by its order_no, the same value just stored.
        assertEquals(Store.str(order, "order_no"), toPay.getStringExtra("order_no"));
        BuyWaterPaymentActivity pay = Robolectric.buildActivity(BuyWaterPaymentActivity.class, toPay).setup().get();
        pay.findViewById(R.id.pay_submit).performClick();
        assertTrue(((TextView) pay.findViewById(R.id.pay_result)).getText().toString().contains("未支付"));
        // The card with water_id 1 keeps a count of 5 buckets because the order was never paid.
        assertEquals("5", Store.str(Backend.store().find("my_water_cards", "water_id", "1"), "nums"));
    }

    /** Nothing chosen: submit stays off; the card's price changed since it was listed: refused by the store. */
    @Test
    public void refusesNothingChosenAndAStalePrice() {
        DeliverWaterServiceActivity water = Robolectric.buildActivity(DeliverWaterServiceActivity.class).setup().get();
        View page = buyTab(water);
        // With no quantity chosen the submit button is disabled, so nothing can be sent.
        assertFalse(page.findViewById(R.id.button_submit).isEnabled());
        firstCard(page).findViewById(R.id.img_add).performClick();
        PropertyTestSupport.settle();
        // Once one card is added, the stored price for service_id 3 is raised to 220.00, so the
        // price the page submits no longer matches the store.
        Backend.store().find("water_cards", "service_id", "3").addProperty("service_price", "220.00");
        page.findViewById(R.id.button_submit).performClick();
        PropertyTestSupport.await(() -> "提交订单失败！".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves water_orders empty, so no partial order is written.
        assertTrue(Backend.store().table("water_orders").isEmpty());
    }

    /** A pull-down offline cannot list the cards: it says so and leaves no loading dialog up. */
    @Test
    public void aPullDownOfflineLeavesNoLoadingDialog() {
        DeliverWaterServiceActivity water = Robolectric.buildActivity(DeliverWaterServiceActivity.class).setup().get();
        View page = buyTab(water);
        // Clearing the active network info makes ConnectivityManager report no active network.
        shadowOf((ConnectivityManager) water.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PullToRefreshListView list = page.findViewById(R.id.listView);
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // as a pull down at the list's top
        // setRefreshing(false) starts a refresh without the scroll animation, so the pull-down
        // listener fires as if the user had pulled.
        list.setRefreshing(false);
        PropertyTestSupport.await(() -> "无网络".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog, the loading one, must not be left showing after the offline message.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
