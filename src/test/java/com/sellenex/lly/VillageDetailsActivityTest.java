/*
 * Opens the community introduction for communities 1 and 2 and checks that each loads its name
 * into a five-page pager. For community 1 it also taps the schools tab and checks that the pager
 * moves to page 2 with the kindergarten text filled.
 */
package com.sellenex.lly;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Community introduction: synopsis first, then the schools tab; each of the owner's communities has one. */
@RunWith(RobolectricTestRunner.class)
public class VillageDetailsActivityTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void showsTheSynopsisThenTheSchools() {
        VillageDetailsActivity intro = Robolectric.buildActivity(VillageDetailsActivity.class,
                new Intent().putExtra("community_id", "1")).setup().get();
        ViewPager pages = intro.findViewById(R.id.oder_pager);
        // The adapter may still be null when setup returns, so both its presence and its count of
        // 5 are awaited before any text is read.
        PropertyTestSupport.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 5);
        PropertyTestSupport.settle();
        assertEquals("阳光花园", ((TextView) intro.findViewById(R.id.tv_name)).getText().toString());

        // oder_harvest is the tab for page index 2, the schools page. settle lets the pager's move
        // finish before getCurrentItem is read.
        intro.findViewById(R.id.oder_harvest).performClick();
        PropertyTestSupport.settle();
        assertEquals(2, pages.getCurrentItem());
        assertEquals("幼儿园：阳光幼儿园", ((TextView) intro.findViewById(R.id.tv_kindergarten)).getText().toString());

        // The owner's other community has its introduction too.
        VillageDetailsActivity other = Robolectric.buildActivity(VillageDetailsActivity.class,
                new Intent().putExtra("community_id", "2")).setup().get();
        ViewPager otherPages = other.findViewById(R.id.oder_pager);
        PropertyTestSupport.await(() -> otherPages.getAdapter() != null && otherPages.getAdapter().getCount() == 5);
        PropertyTestSupport.settle();
        assertEquals("绿地家园", ((TextView) other.findViewById(R.id.tv_name)).getText().toString());
    }
}
