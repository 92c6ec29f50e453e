/*
 * Tests owner verification for member 2, logged in by phone 13800000002, plus one family-role
 * check. The preferences set in logIn describe an unverified row in community 1 with
 * mycommunity_ids 3. By QR code, IdChangeActivity starts YezhuIdActivity with owner_type 1, which
 * opens the scanner. An unknown code gives a toast, and QR0002 marks row 3 real with room 2. By
 * hand, the audit form hides the role box and records owner_type 1. FamilyActivity stays open when
 * confirmed without a role.
 */
package com.sellenex.loginactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ScrollView;

import com.google.gson.JsonObject;
import com.sellenex.control.Command;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.PropertyTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Accounts;
import backend.Backend;
import backend.Store;

/**
 * An unverified member verifies as the owner of his room by its QR code (IdChangeActivity,
 * then YezhuIdActivity); a code of no room is refused. By hand (手动录入), the owner fills the
 * owner's form (no family role) and is recorded as the owner.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyOwnerTest {

    @Before
    public void logIn() {
        // Unlike logInOwner in the other tests, this logs in by phone. The context it returns
        // receives the preferences below.
        Context c = PropertyTestSupport.logIn("13800000002");
        // What CellList leaves for the verification of its unverified row.
        SharedPreUtils.putString("isBack", "y", c);
        SharedPreUtils.putString("citys", "北京", c);
        SharedPreUtils.putString("city_ids", "1", c);
        SharedPreUtils.putString("homes", "阳光花园", c);
        SharedPreUtils.putString("home_ids", "1", c);
        // The row whose id is 3 is the one the QR test later finds marked real.
        SharedPreUtils.putString("mycommunity_ids", "3", c);
        SharedPreUtils.putString("VillageName", "阳光花园", c);
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void ownerVerifiesByTheRoomsQrCode() throws Exception {
        IdChangeActivity idChange = Robolectric.buildActivity(IdChangeActivity.class).setup().get();
        idChange.findViewById(R.id.id_owner).performClick();
        Intent next = shadowOf(idChange).getNextStartedActivity();
        assertEquals(YezhuIdActivity.class.getName(), next.getComponent().getClassName());
        // owner_type 1 is passed for the owner. The by-hand test expects the same value to reach
        // the audit row.
        assertEquals("1", next.getStringExtra("owner_type"));

        YezhuIdActivity yezhu = Robolectric.buildActivity(YezhuIdActivity.class, next).setup().get();
        // 下一步 and 跳过此步 lie below a short screen; the page scrolls to them.
        assertTrue(inScrollView(yezhu.findViewById(R.id.next)));
        assertTrue(inScrollView(yezhu.findViewById(R.id.tiaoguocibu_text)));
        yezhu.findViewById(R.id.linearlayout1).performClick();
        // The scanner is started for a result, so it is taken from the for-result queue. Its
        // intent is reused below to deliver the scan results.
        Intent scan = shadowOf(yezhu).getNextStartedActivityForResult().intent;
        assertEquals("com.sellenex.qr_codescan.MipcaActivityCapture", scan.getComponent().getClassName());

        // receiveResult hands the scanned text back as the result extra without running the
        // scanner. NOSUCHCODE matches no room.
        shadowOf(yezhu).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "NOSUCHCODE"));
        PropertyTestSupport.await(() -> "二维码或邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(yezhu.isFinishing());

        // A second result on the same screen is possible only because the refused code left it
        // open.
        shadowOf(yezhu).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "QR0002"));
        PropertyTestSupport.await(yezhu::isFinishing);
        assertEquals(AudioSuccessActivity.class.getName(),
                shadowOf(yezhu).getNextStartedActivity().getComponent().getClassName());
        JsonObject mine = Backend.store().find("my_communities", "mycommunity_id", "3");
        assertEquals("Y", Store.str(mine, "is_real"));
        // The code QR0002 binds the row to room 2, and is_real "Y" marks it verified.
        assertEquals("2", Store.str(mine, "room_id"));
    }

    /**
     * Walks up the whole parent chain, so a ScrollView at any depth counts. A chain that ends
     * without one gives false.
     */
    private static boolean inScrollView(View v) {
        for (ViewParent p = v.getParent(); p != null; p = p.getParent()) {
            if (p instanceof ScrollView) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void ownerVerifiesByHandAsTheOwner() {
        IdChangeActivity idChange = Robolectric.buildActivity(IdChangeActivity.class).setup().get();
        idChange.findViewById(R.id.id_owner).performClick();
        YezhuIdActivity yezhu = Robolectric.buildActivity(YezhuIdActivity.class,
                shadowOf(idChange).getNextStartedActivity()).setup().get();
        yezhu.findViewById(R.id.linearlayout2).performClick();
        YezhuAuditActivity3 audit = Robolectric.buildActivity(YezhuAuditActivity3.class,
                shadowOf(yezhu).getNextStartedActivity()).setup().get();
        // The owner's form hides the family-role box.
        assertEquals(View.GONE, audit.findViewById(R.id.audit_role_layout).getVisibility());

        // Set on the audit screen's context before next is clicked, so the submission has a room
        // without the picker being opened.
        SharedPreUtils.putString("room_id", "2", audit); // as the room picker leaves it
        ((EditText) audit.findViewById(R.id.audit_name)).setText("李四");
        ((EditText) audit.findViewById(R.id.audit_idcard)).setText("110101199001010022");
        audit.findViewById(R.id.next).performClick();
        PropertyTestSupport.await(audit::isFinishing);
        // The audit row for member 2 keeps owner_type 1, the value IdChangeActivity passed for the
        // owner.
        assertEquals("1", Store.str(Backend.store().find("audits", "member_id", "2"), "owner_type"));
    }

    /** A family member who confirms without picking a role stays on the list, and no role is kept. */
    @Test
    public void familyMemberMustPickARole() {
        // The roles are built from the store's data and saved under Command.family_roles before
        // the screen is built, so the screen has a role list to offer.
        SharedPreUtils.putString(Command.family_roles, Accounts.familyRoles(Backend.store()).toString(),
                RuntimeEnvironment.getApplication());
        FamilyActivity family = Robolectric.buildActivity(FamilyActivity.class).setup().get();
        family.findViewById(R.id.family_role_tv).performClick();
        assertFalse(family.isFinishing());
        // An empty family_role_one shows that the confirm saved no role.
        assertEquals("", SharedPreUtils.getString("family_role_one", "", family));
    }
}
