/*
 * Opens ShakeNeighbors, clicks the sliding drawer's handle twice and checks that the drawer opens,
 * then closes, and that the screen does not finish.
 */
package com.sellenex.discovery.shake;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.SlidingDrawer;

import com.sellenex.meilin.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Shake for neighbours: the sliding drawer opens and closes with its handle. */
@RunWith(RobolectricTestRunner.class)
public class ShakeNeighborsTest {

    @Test
    public void theDrawerOpensAndClosesWithItsHandle() {
        ShakeNeighbors screen = Robolectric.buildActivity(ShakeNeighbors.class).setup().get();
        SlidingDrawer drawer = screen.findViewById(R.id.slidingDrawer1);

        screen.findViewById(R.id.handle).performClick();
        // The drawer animates, so the main looper is idled for one second of virtual time before
        // isOpened is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(drawer.isOpened());

        // A second click on the same handle closes it again.
        screen.findViewById(R.id.handle).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(drawer.isOpened());
        assertFalse(screen.isFinishing());
    }
}
