/*
 * Checks the charge standards list for community 1 in three cases: a normal load, an offline open
 * and a failed pull-up. Each test builds the screen with a community_id extra and waits on the
 * list's row count, which includes the title row. The offline case cuts the network before the
 * screen is built. The pull-up case grows the price table past one page and points the API base at
 * an unreachable address for one pull-up only.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.meilin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Charge standards: the community's labour prices (and the general ones) under a title row. */
@RunWith(RobolectricTestRunner.class)
public class ShoufeiBiaozhunActivityTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void listsTheCommunitysLabourPrices() {
        // The community_id extra picks the community whose prices are fetched.
        ShoufeiBiaozhunActivity standards = Robolectric.buildActivity(ShoufeiBiaozhunActivity.class,
                new Intent().putExtra("community_id", "1")).setup().get();
        ListView list = ((PullToRefreshListView) standards.findViewById(R.id.listview)).getRefreshableView();
        // title row + 3 prices of 阳光花园 + 1 for every community
        PropertyTestSupport.await(() -> WuyeBillListActivityTest.rows(list) == 5);
        // The adapter position just past the headers holds the title row, so the +1 reads the
        // first price row.
        View first = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("更换水龙头", ((TextView) first.findViewById(R.id.text)).getText().toString());
        assertEquals("20.00", ((TextView) first.findViewById(R.id.price)).getText().toString());
    }

    /** Opened, then pulled down, offline: leaves no loading dialog or spinner up. */
    @Test
    public void openedOfflineLeavesNoDialogOrSpinner() {
        // With no active network the app sees itself as offline before the screen loads.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ShoufeiBiaozhunActivity standards = Robolectric.buildActivity(ShoufeiBiaozhunActivity.class,
                new Intent().putExtra("community_id", "1")).setup().get();
        // Lets any pending callbacks run, so a loading dialog shown and not dismissed would still
        // be up.
        PropertyTestSupport.settle();
        assertFalse(standards.dialog.isShowing());
        PullToRefreshListView pull = standards.findViewById(R.id.listview);
        pull.setRefreshing(false); // as a pull down at the list's top
        assertFalse(pull.isRefreshing());
    }

    /** A pull-up that fails (the server cannot be reached) leaves its page to the next pull-up. */
    @Test
    public void aFailedPullUpLeavesItsPageToTheNext() {
        // The 12 added prices plus the 4 the other test counts make 16. A first page of 15 leaves
        // exactly one price for the next page.
        for (int i = 1; i <= 12; i++) { // 16 prices: a page of 15 and one more
            JsonObject price = new JsonObject();
            price.addProperty("community_id", "1");
            price.addProperty("work_types", "水电维修");
            price.addProperty("sort_name", "维修项目" + i);
            price.addProperty("remarks", "不含材料费");
            price.addProperty("labor_cut_price", "10.00");
            price.addProperty("labor_price", "12.00");
            Backend.store().table("charge_standards").add(price);
        }
        ShoufeiBiaozhunActivity standards = Robolectric.buildActivity(ShoufeiBiaozhunActivity.class,
                new Intent().putExtra("community_id", "1")).setup().get();
        ListView list = ((PullToRefreshListView) standards.findViewById(R.id.listview)).getRefreshableView();
        // 16 rows are the title row plus the first page of 15 prices.
        PropertyTestSupport.await(() -> WuyeBillListActivityTest.rows(list) == 16);
        // The current base is saved so later requests can reach the server again.
        String online = System.getProperty("api.base");
        // Port 1 on the loopback address has no listener, so the pull-up request fails.
        System.setProperty("api.base", "http://127.0.0.1:1/"); // the server cannot be reached
        standards.onPullUpToRefresh(null);
        PropertyTestSupport.await(() -> "网络错误！".equals(ShadowToast.getTextOfLatestToast()));
        // Restored before the second pull-up so that pull-up can succeed.
        System.setProperty("api.base", online);

        // If the failed pull-up had moved the page forward, this pull-up would ask past the last
        // price and get the no-more-data toast. The list would then stay at 16 rows.
        standards.onPullUpToRefresh(null);
        // The wait ends either on a new row or on the no-more-data toast, so a wrong page fails
        // fast instead of timing out.
        PropertyTestSupport.await(() -> WuyeBillListActivityTest.rows(list) != 16
                || "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // 17 rows are the title row plus all 16 prices: the page the failed pull-up asked for
        // arrived on the retry.
        assertEquals(17, WuyeBillListActivityTest.rows(list));
    }
}
