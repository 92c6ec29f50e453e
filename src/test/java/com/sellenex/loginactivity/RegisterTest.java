/*
 * Registers a new phone and binds it to a room, end to end. The register tab requests an SMS code,
 * then fills the code, the password twice and the agreement, and submits. The screen finishes, the
 * new member is in the store, and its id and session are saved. SettingLoginActivity then opens a
 * city list, a community list and a building list in turn, each picked by tapping its first row.
 * The building list steps through building, unit and room. Finishing the setting screen opens
 * HomeActivity, and the member's my_communities row holds the picked room.
 */
package com.sellenex.loginactivity;

import static com.sellenex.wuye.PropertyTestSupport.await;
import static com.sellenex.wuye.PropertyTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Store;

/** Register a new phone with the code the stand-in sent, then pick city, community and room. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * The test expects registration to succeed, so this phone must not already belong to a member.
     */
    private static final String PHONE = "13911112222";

    @Before
    public void startBackend() {
        System.setProperty("api.base", Backend.start());
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    /** Starts the activity the intent names and waits for its first list to fill. */
    private static <T extends Activity> T open(Class<T> type, Intent next, int listId) throws InterruptedException {
        // getNextStartedActivity gives null when the click started nothing, so this fails with a
        // clear assertion instead of a null pointer on the next line.
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        ListView list = activity.findViewById(listId);
        // The list fills from a reply, so the test waits until the adapter exists and holds at
        // least one row before any tap.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return activity;
    }

    @Test
    public void registersAndBindsARoomThenOpensHome() throws Exception {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        regist.findViewById(R.id.login_tab_register).performClick();
        ((EditText) regist.findViewById(R.id.register_phone)).setText(PHONE);
        regist.findViewById(R.id.register_get_code).performClick();
        // The code is read back from Backend.lastSmsCode. A non-null value also shows that the
        // code request reached the backend.
        await(() -> Backend.lastSmsCode(PHONE) != null);
        ((EditText) regist.findViewById(R.id.register_code)).setText(Backend.lastSmsCode(PHONE));
        ((EditText) regist.findViewById(R.id.register_password)).setText("pass99");
        ((EditText) regist.findViewById(R.id.register_password2)).setText("pass99");
        ((CheckBox) regist.findViewById(R.id.register_agree)).setChecked(true);
        regist.findViewById(R.id.register_button).performClick();
        // Registration succeeds only if the code, the matching passwords and the checked agreement
        // are all accepted. A refusal would leave the screen open and this await unmet.
        await(regist::isFinishing);

        JsonObject user = Backend.store().userByPhone(PHONE);
        assertNotNull(user);
        assertEquals(Store.str(user, "member_id"), SharedPreUtils.getString("member_id", "", regist));
        assertFalse(SharedPreUtils.getString("session_key", "", regist).isEmpty());

        // The new member has no community yet: city, community and room are picked next.
        Intent next = shadowOf(regist).getNextStartedActivity();
        // A member without a community is sent to the setting screen rather than to HomeActivity.
        assertEquals(SettingLoginActivity.class.getName(), next.getComponent().getClassName());
        SettingLoginActivity setting = Robolectric.buildActivity(SettingLoginActivity.class, next).setup().get();

        // Each choice is made in its own activity, started by the setting screen and built by open
        // from that start. The setting screen itself stays built for all three choices.
        setting.findViewById(R.id.setting_city_layout).performClick();
        ChangeCity1Activity city = open(ChangeCity1Activity.class, shadowOf(setting).getNextStartedActivity(),
                R.id.city_list);
        tap((ListView) city.findViewById(R.id.city_list), 0);
        // Tapping a city finishes the city screen at once. The community screen's finish is not
        // checked.
        assertTrue(city.isFinishing());

        setting.findViewById(R.id.setting_village_layout).performClick();
        YanZhengVillageActivity village = open(YanZhengVillageActivity.class,
                shadowOf(setting).getNextStartedActivity(), R.id.village_list);
        tap((ListView) village.findViewById(R.id.village_list), 0);

        setting.findViewById(R.id.setting_room_layout).performClick();
        BuildingNumberActivity building = open(BuildingNumberActivity.class,
                shadowOf(setting).getNextStartedActivity(), R.id.building_list);
        ListView rooms = building.findViewById(R.id.building_list);
        tap(rooms, 0); // building
        // The same list serves all three levels. After a building is tapped, its adapter is
        // refilled with Unit_numberBean rows, and the test must wait for them so the next tap hits
        // a unit rather than a building.
        await(() -> rooms.getAdapter().getItem(0) instanceof Unit_numberBean);
        tap(rooms, 0); // unit
        await(() -> rooms.getAdapter().getItem(0) instanceof Room_numberBean);
        tap(rooms, 0); // room
        assertTrue(building.isFinishing());
        // The picked room is read from shared preferences under room_id, through the setting
        // screen's context.
        String roomId = SharedPreUtils.getString("room_id", "", setting);
        assertFalse(roomId.isEmpty());

        setting.findViewById(R.id.setting_done).performClick();
        await(setting::isFinishing);
        Intent home = shadowOf(setting).getNextStartedActivity();
        assertEquals("com.sellenex.meilin.HomeActivity", home.getComponent().getClassName());

        // The member's my_communities row must carry the room chosen above and the mycommunity_id
        // the app saved for it.
        JsonObject mine = Backend.store().find("my_communities", "member_id", Store.str(user, "member_id"));
        assertEquals(roomId, Store.str(mine, "room_id"));
        assertEquals(Store.str(mine, "mycommunity_id"), SharedPreUtils.getString("mycommunity_id", "", setting));
    }
}
