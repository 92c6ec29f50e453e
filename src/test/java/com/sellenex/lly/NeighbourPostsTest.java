/*
 * Opens the neighbour page for member 2 with the owner logged in, waits for its day list to hold
 * one group, and checks that group's month, day and first post text.
 */
package com.sellenex.lly;

import static com.sellenex.wuye.PropertyTestSupport.await;
import static com.sellenex.wuye.PropertyTestSupport.field;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.sellenex.wuye.PropertyTestSupport;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Posts: a neighbour's page shows the neighbour's card and posts grouped by day. */
@RunWith(RobolectricTestRunner.class)
public class NeighbourPostsTest {

    @Before
    public void setUp() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void tearDown() {
        PropertyTestSupport.stop();
    }

    @Test
    public void neighbourPostsListed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LlyPersonDynamicActivity.class)
                .putExtra("member_id", "2");
        LlyPersonDynamicActivity screen = Robolectric.buildActivity(LlyPersonDynamicActivity.class, intent).setup().get();
        // The list is taken once and the await below polls this same object, so the screen must
        // fill it in place rather than swap in a new list.
        List<LlyPersonDynamicBean> days = field(screen, "data");
        await(() -> days.size() == 1);
        // Month and day are compared as text, so the screen's formatting must yield exactly "12"
        // and "15".
        assertEquals("12", days.get(0).getMonth());
        assertEquals("15", days.get(0).getDay());
        assertEquals("楼下的桂花开了，好香！", days.get(0).getBinForPd().get(0).getNews_content());
    }
}
