/*
 * Opens the legacy phone lists from the home screen's buttons and checks their rows against the
 * local Backend for member 13800000001. Each list screen is built from the intent the home button
 * started, then waited on until its reply fills the ListView inside the pull-to-refresh wrapper.
 * The second test stops the backend midway. This checks that a list shown with no server comes
 * from that screen's own earlier list.
 */
package com.sellenex.wuye;

import static com.sellenex.activity.LegacyTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.activity.HomeActivity;
import com.sellenex.activity.LegacyTestSupport;
import com.sellenex.meilin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The legacy home tab's phone lists (contact.php): the property's contacts of the member's
 * community and the convenience services of its city, a row dialling its number.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyContactsTest {

    @Before
    public void setUp() {
        LegacyTestSupport.startAndLogIn("13800000001");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void listsPropertyContactsAndConvenienceServices() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // button4 opens the contacts. Robolectric only records the started intent, so it is
        // replayed into a real screen.
        home.findViewById(R.id.button4).performClick();
        Bianminfuwu_lianxiActivity contacts = Robolectric.buildActivity(Bianminfuwu_lianxiActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView cl = ((PullToRefreshListView) contacts.findViewById(R.id.listView)).getRefreshableView();
        LegacyTestSupport.await(() -> rows(cl) == 5);
        assertEquals(5, rows(cl));
        // Position 1 is the first contact. A tap starts a dial intent, not a call, carrying that
        // contact's number as a tel: URI.
        cl.performItemClick(null, 1, 0);
        Intent dial = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-88880001", dial.getData().toString());

        // button9 opens the convenience services, a separate list of four rows for the member's
        // city.
        home.findViewById(R.id.button9).performClick();
        BianminfuwuActivity services = Robolectric.buildActivity(BianminfuwuActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView sl = ((PullToRefreshListView) services.findViewById(R.id.listView)).getRefreshableView();
        LegacyTestSupport.await(() -> rows(sl) == 4);
        assertEquals(4, rows(sl));
    }

    @Test
    public void contactsOfflineShowTheirOwnLastListNotTheServices() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.button4).performClick();
        Bianminfuwu_lianxiActivity contacts = Robolectric.buildActivity(Bianminfuwu_lianxiActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView cl = ((PullToRefreshListView) contacts.findViewById(R.id.listView)).getRefreshableView();
        // Both lists load once while the backend runs, which gives each screen a last list to fall
        // back on.
        LegacyTestSupport.await(() -> rows(cl) == 5);
        home.findViewById(R.id.button9).performClick();
        BianminfuwuActivity services = Robolectric.buildActivity(BianminfuwuActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView sl = ((PullToRefreshListView) services.findViewById(R.id.listView)).getRefreshableView();
        LegacyTestSupport.await(() -> rows(sl) == 4);

        Backend.stop(); // the server cannot be reached: the contacts fall back to their last list
        // A fresh contacts screen built after the stop can only show a list kept from before.
        home.findViewById(R.id.button4).performClick();
        Bianminfuwu_lianxiActivity offline = Robolectric.buildActivity(Bianminfuwu_lianxiActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView ol = ((PullToRefreshListView) offline.findViewById(R.id.listView)).getRefreshableView();
        LegacyTestSupport.await(() -> rows(ol) > 0);
        // Five rows rather than four show the contacts fell back to their own last list, not to
        // the services list loaded after it.
        assertEquals(5, rows(ol));
    }
}
