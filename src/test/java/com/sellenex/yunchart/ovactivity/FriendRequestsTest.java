/*
 * Tests the friend-request screen under Robolectric, with the owner logged in through
 * PropertyTestSupport before each test and stopped after. One test taps the single pending request
 * and agrees in the dialog. It then checks in Backend's store that the request is marked agreed
 * and that a friends row exists in each direction between members 1 and 3. The other test opens
 * the screen with no active network and checks the spinner is off.
 */
package com.sellenex.yunchart.ovactivity;

import static com.sellenex.wuye.PropertyTestSupport.await;
import static com.sellenex.wuye.PropertyTestSupport.count;
import static com.sellenex.wuye.PropertyTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;

/**
 * A pending friend request is listed and agreeing makes both members friends; opened offline,
 * the list leaves no spinner on.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestsTest {

    @Before
    public void setUp() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void tearDown() {
        PropertyTestSupport.stop();
    }

    @Test
    public void agreeingMakesFriends() {
        FriRequestActivity screen = Robolectric.buildActivity(FriRequestActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.qingqiu_liebiao);
        // One pending request is listed for the owner.
        await(() -> count(list) == 1);

        // Tapping the item asks in a dialog; the positive button agrees.
        row(list, 0).findViewById(R.id.rl_item).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request row whose friend_id is the owner, member 1, must have is_agree set to Y.
        await(() -> "Y".equals(Store.str(Backend.store().find("friend_requests", "friend_id", "1"), "is_agree")));
        // Member 3's friends rows must include one pointing to member 1, and the assertNotNull
        // below needs a row pointing back to member 3.
        boolean both = false;
        for (com.google.gson.JsonObject f : Backend.store().filter("friends", "member_id", "3")) {
            both |= "1".equals(Store.str(f, "my_friend_id"));
        }
        assertEquals(true, both);
        assertNotNull(Backend.store().find("friends", "my_friend_id", "3"));
    }

    @Test
    public void openedOfflineLeavesNoSpinnerOn() {
        // Clearing the active network before the screen is built makes its first load run offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FriRequestActivity screen = Robolectric.buildActivity(FriRequestActivity.class).setup().get();
        PropertyTestSupport.settle();
        SwipeRefreshLayout spinner = screen.findViewById(R.id.sr_shuxin);
        // Offline, the list must not leave its pull-to-refresh spinner on after settle.
        assertFalse(spinner.isRefreshing());
    }
}
