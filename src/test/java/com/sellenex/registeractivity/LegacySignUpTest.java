/*
 * Walks the legacy sign-up pages of RegistActivity under Robolectric against a local Backend that
 * is started and stopped around each test. The room picker lives in a popup of LoginFirstFragment.
 * Its lists and back views are private fields, so the tests reach them, and RegistActivity's
 * fragment1, by reflection, and tap rows through pick. After the pick, a choice in a dialog leads
 * to the last page, where the SMS code is read back from the backend and submitted. Results are
 * checked in the backend store's tables.
 */
package com.sellenex.registeractivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellenex.activity.HomeActivity;
import com.sellenex.activity.LegacyTestSupport;
import com.sellenex.meilin.R;
import com.sellenex.registerfragment.LoginFirstFragment;
import com.sellenex.registerfragment.LoginThirdFragment2;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * Legacy sign-up on RegistActivity's pages: a room picked city by city down to the room (the
 * next page refused before that), the simple-building choice, then phone, password and the SMS
 * code; the new member is bound to the room and lands on the legacy home.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacySignUpTest {

    @Before
    public void setUp() {
        System.setProperty("api.base", Backend.start());
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** One level of the room picker (a list in the fragment's popup): waits for it, taps a row. */
    private static void pick(LoginFirstFragment f, String list, int row) throws Exception {
        Field field = LoginFirstFragment.class.getDeclaredField(list);
        field.setAccessible(true);
        // Each level's list is filled only after the pick above it, so the wait needs the field
        // set, an adapter present and more than row items. For example, row 1 needs a count of at
        // least 2. An access failure simply counts as not ready yet.
        LegacyTestSupport.await(() -> {
            try {
                ListView lv = (ListView) field.get(f);
                return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > row;
            } catch (IllegalAccessException e) {
                return false;
            }
        });
        ListView lv = (ListView) field.get(f);
        lv.performItemClick(null, row, 0);
    }

    @Test
    public void signsUpForAPickedRoom() throws Exception {
        RegistActivity a = Robolectric.buildActivity(RegistActivity.class).setup().get();
        assertEquals("注册", ((TextView) a.findViewById(R.id.login)).getText().toString());
        a.findViewById(R.id.login).performClick(); // to the sign-up pages
        // The sign-up pages appear after the switch, so the test waits for R.id.ll1 to exist
        // before touching anything.
        LegacyTestSupport.await(() -> a.findViewById(R.id.ll1) != null);
        // Pressing next with nothing picked must be refused with the choose-city toast.
        a.findViewById(R.id.next).performClick();
        assertEquals("请选择城市", LegacyTestSupport.toast());

        // fragment1 is private; reflection gets the LoginFirstFragment instance whose lists pick
        // reads.
        Field ff = RegistActivity.class.getDeclaredField("fragment1");
        ff.setAccessible(true);
        LoginFirstFragment first = (LoginFirstFragment) ff.get(a);
        a.findViewById(R.id.ll1).performClick();
        pick(first, "listView1", 0); // 北京
        pick(first, "listView2", 0); // 阳光花园
        pick(first, "listView3", 0); // 1栋
        pick(first, "listView4", 1); // 1单元102
        ((CheckBox) a.findViewById(R.id.yihai_check)).setChecked(true);
        // Next opens a dialog. Tapping its rrl_tongzilou row leads on to the last page, awaited
        // below through edit_zhanghao.
        a.findViewById(R.id.next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rrl_tongzilou).performClick();
        LegacyTestSupport.await(() -> a.findViewById(R.id.edit_zhanghao) != null);

        ((EditText) a.findViewById(R.id.edit_zhanghao)).setText("13800000077");
        ((EditText) a.findViewById(R.id.edit_password)).setText("qwe123");
        ((EditText) a.findViewById(R.id.edit_password1)).setText("qwe123");
        a.findViewById(R.id.huoqu).performClick();
        // The code is read only once the backend has recorded one for this phone, since huoqu
        // sends asynchronously.
        LegacyTestSupport.await(() -> Backend.lastSmsCode("13800000077") != null);
        ((EditText) a.findViewById(R.id.yanzhengma)).setText(Backend.lastSmsCode("13800000077"));
        a.findViewById(R.id.next).performClick();
        LegacyTestSupport.await(a::isFinishing);

        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The new member is found by phone. Its my_communities row must then exist and hold
        // room_id 2, the second row picked at the last level.
        String id = Backend.store().userByPhone("13800000077").get("member_id").getAsString();
        assertNotNull(Backend.store().find("my_communities", "member_id", id));
        assertEquals("2", Backend.store().find("my_communities", "member_id", id).get("room_id").getAsString());
    }

    /** A new city picked after a whole room was picked leaves no room of the old city behind. */
    @Test
    public void aNewCityAsksForTheRoomAgain() throws Exception {
        RegistActivity a = Robolectric.buildActivity(RegistActivity.class).setup().get();
        a.findViewById(R.id.login).performClick();
        LegacyTestSupport.await(() -> a.findViewById(R.id.ll1) != null);
        Field ff = RegistActivity.class.getDeclaredField("fragment1");
        ff.setAccessible(true);
        LoginFirstFragment first = (LoginFirstFragment) ff.get(a);
        a.findViewById(R.id.ll1).performClick();
        pick(first, "listView1", 0); // 北京
        pick(first, "listView2", 0);
        pick(first, "listView3", 0);
        pick(first, "listView4", 1);

        // The picker is reopened and a different city is picked after a whole room was chosen.
        a.findViewById(R.id.ll1).performClick();
        pick(first, "listView1", 1); // another city, then the popup closed
        // The two back views are pressed in order, back2 then back1, to leave the popup without
        // picking further levels.
        for (String back : new String[] {"back2", "back1"}) {
            Field f = LoginFirstFragment.class.getDeclaredField(back);
            f.setAccessible(true);
            ((View) f.get(first)).performClick();
        }
        ((CheckBox) a.findViewById(R.id.yihai_check)).setChecked(true);
        a.findViewById(R.id.next).performClick();
        // Next is refused with the choose-community toast, showing that the old city's room was
        // dropped.
        assertEquals("请选择小区", LegacyTestSupport.toast());
    }

    /** 获取 on the other form of the last page (LoginThirdFragment2) sends the code to the account typed. */
    @Test
    public void theOtherLastPageSendsTheCode() throws Exception {
        RegistActivity a = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // The fragment is not reached through the pages. It is put straight into home_fragment
        // with commitNow, so its view exists as soon as the line returns.
        LoginThirdFragment2 last = new LoginThirdFragment2();
        a.getSupportFragmentManager().beginTransaction().replace(R.id.home_fragment, last).commitNow();
        ((EditText) last.getView().findViewById(R.id.edit_zhanghao)).setText("13800000077");
        last.getView().findViewById(R.id.huoqu).performClick();
        // Only the backend's record of a code for the typed phone is checked.
        LegacyTestSupport.await(() -> Backend.lastSmsCode("13800000077") != null);
        assertNotNull(Backend.lastSmsCode("13800000077"));
    }
}
