package com.sellenex.my.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * J48 my favourites: the stores tab lists the member's favourite store (seed: 绿色果蔬); tapping
 * it opens that store, and "cancel" removes the favourite at the stand-in and from the list.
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

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("no reply from the stand-in", done.getAsBoolean());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void listsAFavouriteStoreOpensItAndCancelsIt() throws Exception {
        CollectionMain main = Robolectric.buildActivity(CollectionMain.class).setup().get();
        CollectionFragment1 stores = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CollectionFragment1) {
                stores = (CollectionFragment1) f;
            }
        }
        assertNotNull(stores);
        Field friends = CollectionFragment1.class.getDeclaredField("mFriends");
        friends.setAccessible(true);
        List<?> rows = (List<?>) friends.get(stores);
        await(() -> rows.size() == 1);

        Field adapterField = CollectionFragment1.class.getDeclaredField("mAdapter");
        adapterField.setAccessible(true);
        RecyclerView.Adapter adapter = (RecyclerView.Adapter) adapterField.get(stores);
        RecyclerView parent = new RecyclerView(main);
        parent.setLayoutManager(new LinearLayoutManager(main));
        RecyclerView.ViewHolder row = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("绿色果蔬", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());

        row.itemView.findViewById(R.id.rl_root).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("com.sellenex.discovery.shopping.Store", store.getComponent().getClassName());
        assertEquals("2", store.getStringExtra("sellerId"));

        row.itemView.findViewById(R.id.quxiaoshoucang).performClick();
        await(() -> Backend.store().filter("favs", "member_id", "1").isEmpty());
        await(() -> rows.isEmpty());
    }
}
