/*
 * Tests the first-launch welcome pager: it has five pages, its row of dots lights only the dot for
 * the current page, and the start button opens the registration screen and finishes the welcome
 * screen. Pages are switched through the ViewPager, and each dot's image is checked by the
 * drawable resource it was loaded from.
 */
package com.sellenex.meilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** First launch: the launcher's five pages, one lit dot, and the start button. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void pagesLightOneDotAndStartOpensTheLoginScreen() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        LinearLayout dots = activity.findViewById(R.id.linearlayout);
        assertEquals(5, pager.getAdapter().getCount());

        // Page 0 is the starting page, so the loop moves to pages 1 to 4 to make the page-change
        // handling run each time.
        for (int page = 1; page < 5; page++) {
            pager.setCurrentItem(page);
            // Running the main looper lets the pager's page-change callback update the dots before
            // they are read.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 5; i++) {
                Drawable dot = ((ImageView) dots.getChildAt(i)).getDrawable();
                // For example, on page 2 dot 2 must be hot_05 and dots 0, 1, 3 and 4 must be
                // hot_03.
                int expected = i == page ? R.drawable.hot_05 : R.drawable.hot_03;
                // getCreatedFromResId gives the resource id the drawable was inflated from, so the
                // check compares resources rather than pixels.
                assertEquals("dot " + i + " on page " + page, expected, shadowOf(dot).getCreatedFromResId());
            }
        }

        activity.findViewById(R.id.onstart).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        // The class is named as a string because the test does not import it.
        assertEquals("com.sellenex.loginactivity.RegistActivity", next.getComponent().getClassName());
        // The welcome screen must finish itself, so going back does not return to it.
        assertTrue(activity.isFinishing());
    }
}
