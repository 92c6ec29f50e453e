/*
 * Drives the family-invite flow under Robolectric. Each test logs in phone 13800000001 through
 * PropertyTestSupport, seeds the cached current community with currentRoom, builds
 * InvitationFamily and works only on the view of its InvitationFamilyFragment1 page. The owner
 * test reads the shown code and checks the invite_codes row it maps to in the Backend store. It
 * then switches the saved member_id and session_key to another seeded user and submits the code
 * from SendCodeActivity. Backend is stopped after each test.
 */
package com.sellenex.my.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.loginactivity.SendCodeActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.PropertyTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * Invite family: the owner's verified room gets an invite code, with which a family member
 * joins the room; an unverified room gets none.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationFamilyTest {

    /**
     * Set in logIn before each test; currentRoom and the member switch write through it.
     */
    private Context context;

    @Before
    public void logIn() {
        context = PropertyTestSupport.logIn("13800000001");
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    /** The current community as the community list caches it after community/my_community. */
    private void currentRoom(String roomId, String isReal) throws Exception {
        Community c = new Community();
        c.setMycommunity_id("1");
        c.setCity_id("1");
        c.setCity_name("北京");
        c.setCommunity_id("1");
        c.setCommunity_name("阳光花园");
        c.setRoom_id(roomId);
        c.setRoom_address("1栋1单元101");
        c.setIs_default("Y");
        c.setIs_real(isReal);
        // Clearing before adding leaves this community as the only one cached, whatever an earlier
        // test stored.
        CommunitDao dao = CommunitDao.getInstance(context);
        dao.clear();
        dao.add(c);
    }

    /**
     * Returns the view of the first attached InvitationFamilyFragment1, or null when none is
     * attached, which the owner test asserts against.
     */
    private static View page1(InvitationFamily activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof InvitationFamilyFragment1) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void ownerGetsAnInviteCodeForTheRoom() throws Exception {
        currentRoom("1", "Y");
        InvitationFamily activity = Robolectric.buildActivity(InvitationFamily.class).setup().get();
        View page = page1(activity);
        assertNotNull(page);
        TextView name = page.findViewById(R.id.name);
        // The owner's name arrives asynchronously, so the test waits for it before clicking
        // create.
        PropertyTestSupport.await(() -> "业主1".equals(name.getText().toString()));

        page.findViewById(R.id.tv_create_family).performClick();
        TextView code = page.findViewById(R.id.tv_invite_code);
        PropertyTestSupport.await(() -> code.getVisibility() == View.VISIBLE);
        // The label carries the prefix "邀请码: "; stripping it leaves the bare code to look up in
        // invite_codes.
        String shown = code.getText().toString().replace("邀请码: ", "");
        JsonObject invite = Backend.store().find("invite_codes", "invite_code", shown);
        // The code must be bound to room 1 and to member 1, the logged-in owner.
        assertEquals("1", Store.str(invite, "room_id"));
        assertEquals("1", Store.str(invite, "member_id"));

        // A family member (no community yet) types the code and joins the room.
        JsonObject family = Backend.store().userByPhone("13800000003");
        // Overwriting member_id and session_key makes later requests go out as the family member;
        // the session is created in the store, so the backend accepts it.
        SharedPreUtils.putString("member_id", Store.str(family, "member_id"), context);
        SharedPreUtils.putString("session_key", Backend.store().newSession(family), context);
        SendCodeActivity send = Robolectric.buildActivity(SendCodeActivity.class).setup().get();
        ((EditText) send.findViewById(R.id.invite_code)).setText(shown);
        send.findViewById(R.id.next).performClick();
        // The join screen finishing is taken as the join having completed.
        PropertyTestSupport.await(send::isFinishing);
        // The family member's my_communities row is looked up by member_id and must point at the
        // invited room.
        JsonObject joined = Backend.store().find("my_communities", "member_id", Store.str(family, "member_id"));
        assertEquals("1", Store.str(joined, "room_id"));
        assertEquals("2", Store.str(joined, "owner_type"));
    }

    @Test
    public void anUnverifiedRoomGetsNoCode() throws Exception {
        // An empty room id with is_real "N" is the unverified case; the toast is read right after
        // the click with no await, so the refusal must happen synchronously.
        currentRoom("", "N");
        InvitationFamily activity = Robolectric.buildActivity(InvitationFamily.class).setup().get();
        View page = page1(activity);
        page.findViewById(R.id.tv_create_family).performClick();
        assertEquals("该房间未认证，无法生成邀请码", ShadowToast.getTextOfLatestToast());
        assertTrue(page.findViewById(R.id.tv_invite_code).getVisibility() != View.VISIBLE);
    }
}
