/*
 * Tests the favourites screen's tabs against the in-memory Backend store. Each test builds the
 * screen, finds a tab's fragment by type in the fragment manager, and reads that fragment's
 * private list and adapter through reflection. firstRow waits for that list to hold one entry,
 * then binds it into a detached view holder so the row's texts and click handlers can be used. The
 * tests check that the row opens the matching detail screen with the right extra, that cancelling
 * removes the favourite from the store and from the list, and that the stores tab opened offline
 * leaves no refresh spinner running.
 */
package com.sellenex.my.collection;

import static com.sellenex.wuye.PropertyTestSupport.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.sellenex.bean.ShouCangShangJia;
import com.sellenex.discovery.activity.DetailsActivity;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.my.district.FleaMarketDetails;
import com.sellenex.my.district.RealEstateDetails;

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

import backend.Backend;

/**
 * My favourites: the stores tab lists the member's favourite store (seed: 绿色果蔬); tapping
 * it opens that store, and "cancel" removes the favourite at the stand-in and from the list. The
 * other tabs list the goods, house, activity and flea-market favourites their screens keep, and
 * each opens its own detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionMainTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void listsAFavouriteStoreOpensItAndCancelsIt() throws Exception {
        CollectionMain main = Robolectric.buildActivity(CollectionMain.class).setup().get();
        CollectionFragment1 stores = null;
        // If several fragments match, the last one found is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectionFragment1) {
                stores = (CollectionFragment1) f;
            }
        }
        assertNotNull(stores);
        // The same list object the fragment fills, so later waits see it change.
        List<?> rows = (List<?>) field(stores, "mShouCangs");
        RecyclerView.ViewHolder row = firstRow(main, stores);
        assertEquals("绿色果蔬", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());

        row.itemView.findViewById(R.id.rl_root).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("com.sellenex.discovery.shopping.Store", store.getComponent().getClassName());
        // The store screen receives the favourite's seller id, "2" here, as the sellerId extra.
        assertEquals("2", store.getStringExtra("sellerId"));

        row.itemView.findViewById(R.id.quxiaoshoucang).performClick();
        // Cancelling deletes member 1's only favs row in the store, and the fragment must then
        // empty its own list.
        awaitTicking(() -> Backend.store().filter("favs", "member_id", "1").isEmpty());
        awaitTicking(() -> rows.isEmpty());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void aFavouriteRowShowsItsTimeInTheTimeField() throws Exception {
        CollectionMain main = Robolectric.buildActivity(CollectionMain.class).setup().get();
        CollectionFragment1 stores = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectionFragment1) {
                stores = (CollectionFragment1) f;
            }
        }
        assertNotNull(stores);
        List<ShouCangShangJia> rows = (List<ShouCangShangJia>) field(stores, "mShouCangs");
        RecyclerView.ViewHolder row = firstRow(main, stores);
        // The time must be non-empty, so the equality below cannot pass on two empty strings.
        assertFalse(rows.get(0).getPost_time().isEmpty());
        assertEquals(rows.get(0).getPost_time(), ((TextView) row.itemView.findViewById(R.id.time)).getText().toString());
        assertEquals(rows.get(0).getNeirong(), ((TextView) row.itemView.findViewById(R.id.neirong)).getText().toString());
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField finds only fields declared on the owner's exact runtime class, not
        // inherited ones, and throws if the name is absent.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Waits for the tab's one favourite and binds it as its list would. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static RecyclerView.ViewHolder firstRow(CollectionMain main, Fragment page) throws Exception {
        // The list is read once, and the await below polls that same object.
        List<?> rows = (List<?>) field(page, "mShouCangs");
        awaitTicking(() -> rows.size() == 1);
        RecyclerView.Adapter adapter = (RecyclerView.Adapter) field(page, "mAdapter");
        // A detached RecyclerView with a layout manager serves as the parent, so the adapter can
        // inflate the row with proper layout parameters without the fragment's own list.
        RecyclerView parent = new RecyclerView(main);
        parent.setLayoutManager(new LinearLayoutManager(main));
        RecyclerView.ViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        return row;
    }

    private static JsonObject row(String... keysAndValues) {
        // Pairs up the arguments as key then value, so row("a", "1", "b", "2") gives
        // {"a":"1","b":"2"}; an odd count throws on the missing last value.
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void theOtherTabsListTheirFavouritesAndOpenThem() throws Exception {
        // As the goods, house, activity and flea-market screens keep them for the member.
        Backend.store().table("favs").add(row("fav_id", "9", "member_id", "1", "fav_type", "2", "favd_id", "3",
                "post_time", "2026-12-12 10:00:00"));
        // Each extra favourite is stored in its own table, keyed by member 1 and the item id that
        // the detail screen later receives.
        Backend.store().table("house_favs").add(row("member_id", "1", "house_id", "1"));
        Backend.store().table("activity_favs").add(row("activity_id", "1", "member_id", "1"));
        Backend.store().table("market_favs").add(row("member_id", "1", "fmarket_id", "1"));
        // The rows go in before the screen is built, so each tab loads them when it first fetches.
        CollectionMain main = Robolectric.buildActivity(CollectionMain.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_tablayout_test);
        // Columns: pager index, fragment class, expected row title, detail activity, extra name,
        // extra value; for example tab 1 is the goods tab, whose row opens DetailSortActivity with
        // goods_id "3", taken from the favs row's favd_id.
        Object[][] tabs = {
                {1, CollectionFragment5.class, "红富士苹果2.5kg", DetailSortActivity.class, "goods_id", "3"},
                {2, CollectionFragment2.class, "阳光花园 三室两厅 120㎡", RealEstateDetails.class, "house_id", "1"},
                {3, CollectionFragment3.class, "迎新年亲子手工活动", DetailsActivity.class, "activity_id", "1"},
                {4, CollectionFragment4.class, "九成新儿童自行车", FleaMarketDetails.class, "fmarket_id", "1"}};
        RecyclerView.ViewHolder row = null;
        for (Object[] tab : tabs) {
            // Selecting the page makes the pager create that tab's fragment before it is looked
            // up.
            pager.setCurrentItem((Integer) tab[0]);
            Fragment page = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // The tab's fragment is matched by class through isInstance, since its type is
                // only known at run time.
                if (((Class<?>) tab[1]).isInstance(f)) {
                    page = f;
                }
            }
            assertNotNull(page);
            row = firstRow(main, page);
            assertEquals(tab[2], ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
            row.itemView.findViewById(R.id.rl_root).performClick();
            Intent open = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) tab[3]).getName(), open.getComponent().getClassName());
            // The extra must carry the favourite's item id as a string.
            assertEquals(tab[5], open.getStringExtra((String) tab[4]));
        }

        // The flea item's favourite is cancelled from its tab.
        row.itemView.findViewById(R.id.quxiaoshoucang).performClick();
        // After the loop, row is the flea-market tab's row, so cancelling it must empty
        // market_favs.
        awaitTicking(() -> Backend.store().table("market_favs").isEmpty());
    }

    @Test
    public void theStoresTabOpenedOfflineLeavesNoSpinnerOn() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        CollectionMain main = Robolectric.buildActivity(CollectionMain.class).setup().get();
        // Lets the failed load finish before the spinner is read.
        PropertyTestSupport.settle();
        Fragment stores = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectionFragment1) {
                stores = f;
            }
        }
        assertNotNull(stores);
        SwipeRefreshLayout spinner = stores.getView().findViewById(R.id.sr_shuxin);
        // The swipe-refresh spinner must not be left refreshing after the offline load.
        assertFalse(spinner.isRefreshing());
    }
}
