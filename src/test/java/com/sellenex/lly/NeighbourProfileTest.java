/*
 * Drives a neighbour's profile screen with the owner logged in. For member 3 it waits for the
 * name, checks that the button offers a friend request and that one profile view is stored, then
 * taps the button, confirms the dialog and waits for a single request from member 1. For member 2
 * the test expects the same button to offer sending a message instead.
 */
package com.sellenex.lly;

import static com.sellenex.wuye.PropertyTestSupport.await;
import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import java.util.List;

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

/** A neighbour's profile is shown and a friend request is sent from it. */
@RunWith(RobolectricTestRunner.class)
public class NeighbourProfileTest {

    @Before
    public void setUp() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void tearDown() {
        PropertyTestSupport.stop();
    }

    @Test
    public void profileShownAndFriendRequestSent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailDataActivity.class)
                .putExtra("member_id", "3");
        DetailDataActivity screen = Robolectric.buildActivity(DetailDataActivity.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.tv_name);
        Button next = screen.findViewById(R.id.next_button);
        await(() -> "王五".equals(name.getText().toString()));
        assertEquals("加为好友", next.getText().toString());
        // viewing the profile is recorded for the neighbour's "who viewed me"
        assertEquals(1, Backend.store().filter("profile_views", "member_id", "3").size());

        // The click opens a remark dialog. The latest dialog is taken to be that one, so another
        // dialog shown in between would break the cast or the click.
        next.performClick();
        AlertDialog remark = (AlertDialog) ShadowDialog.getLatestDialog();
        remark.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request arrives later, so the store is polled until exactly one request to member 3
        // exists before its fields are read.
        await(() -> Backend.store().filter("friend_requests", "my_friend_id", "3").size() == 1);
        List<JsonObject> sent = Backend.store().filter("friend_requests", "my_friend_id", "3");
        assertEquals("1", Store.str(sent.get(0), "member_id"));
        // member_id "1" is the logged-in sender, and is_agree "N" keeps the request pending.
        assertEquals("N", Store.str(sent.get(0), "is_agree"));
    }

    @Test
    public void friendShowsSendMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailDataActivity.class)
                .putExtra("member_id", "2");
        DetailDataActivity screen = Robolectric.buildActivity(DetailDataActivity.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.tv_name);
        // The name is awaited first because the button's text is only meaningful once the profile
        // has loaded.
        await(() -> "李四".equals(name.getText().toString()));
        assertEquals("发送消息", ((Button) screen.findViewById(R.id.next_button)).getText().toString());
    }
}
