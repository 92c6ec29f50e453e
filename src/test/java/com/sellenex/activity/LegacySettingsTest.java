/*
 * Drives the legacy home's settings tab under Robolectric against the Backend that
 * LegacyTestSupport starts. Member 13800000001 is logged in before each test, and Backend is
 * stopped after it. Each test clicks a settings entry through open and builds the started activity
 * from the captured intent. It then types into fields and clicks submit. Replies come from a
 * background thread, so await runs the main looper until a toast appears or the screen finishes.
 * Outcomes are checked both in the screen's toast and in Backend.store(), so every test depends on
 * the seeded data for that phone.
 */
package com.sellenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Store;

/**
 * The legacy home's settings tab: changing the password (the old one must match), editing the
 * profile (a malformed mail refused) and sending feedback (five characters or fewer refused).
 */
@RunWith(RobolectricTestRunner.class)
public class LegacySettingsTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        LegacyTestSupport.startAndLogIn("13800000001");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clicking the settings tab builds its views. The await waits for the change-password
        // entry because open finds entries by id, and performClick on a missing view would throw a
        // NullPointerException.
        home.findViewById(R.id.ll_shezhi).performClick();
        LegacyTestSupport.await(() -> home.findViewById(R.id.xiugaimima) != null);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /**
     * Returns the intent that HomeActivity started for the clicked entry, which each test passes
     * to Robolectric.buildActivity. The result is null if the click started nothing.
     */
    private Intent open(int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void changesThePasswordGivenTheOldOne() throws Exception {
        // The first submit uses a wrong old password, so only the refusal toast may appear and the
        // stored password stays as it is. The second attempt treats 123456 as the current
        // password.
        XiugaimimaNActivity a = Robolectric.buildActivity(XiugaimimaNActivity.class, open(R.id.xiugaimima)).setup().get();
        type(a, R.id.jiumima, "000000");
        type(a, R.id.password, "654321");
        type(a, R.id.password2, "654321");
        a.findViewById(R.id.next).performClick();
        LegacyTestSupport.await(() -> "原密码错误".equals(LegacyTestSupport.toast()));
        assertEquals("原密码错误", LegacyTestSupport.toast());

        // Only the old password is retyped. Both new-password fields still hold 654321 from the
        // first attempt.
        type(a, R.id.jiumima, "123456");
        a.findViewById(R.id.next).performClick();
        LegacyTestSupport.await(a::isFinishing);
        assertEquals("修改成功", LegacyTestSupport.toast());
        // Confirms the change in the store itself, not only through the success toast.
        assertTrue(Store.passwordMatches(Backend.store().userByPhone("13800000001"), "654321"));
    }

    @Test
    public void editsTheProfile() throws Exception {
        PersonalDataActivity p = Robolectric.buildActivity(PersonalDataActivity.class, open(R.id.gerenziliang)).setup().get();
        EditText name = (EditText) p.findViewById(R.id.yonghuming);
        // The profile is filled from a reply, so the name field stays empty until that reply
        // arrives.
        LegacyTestSupport.await(() -> name.getText().length() > 0);
        assertEquals("张三", name.getText().toString());

        type(p, R.id.youxiang, "zhangsan");
        p.findViewById(R.id.next).performClick();
        LegacyTestSupport.await(() -> "邮箱格式不正确".equals(LegacyTestSupport.toast()));
        assertEquals("邮箱格式不正确", LegacyTestSupport.toast());

        type(p, R.id.youxiang, "zs@example.com");
        name.setText("老张");
        p.findViewById(R.id.next).performClick();
        LegacyTestSupport.await(p::isFinishing);
        JsonObject u = Backend.store().userByPhone("13800000001");
        assertEquals("老张", u.get("nick_name").getAsString());
        assertEquals("zs@example.com", u.get("email").getAsString());
        // The new name must also reach the saved member-name pref, read with the same last
        // argument 2 that LegacyTestSupport.logIn saves with.
        assertEquals("老张", Futil.getValue(p, Command.MEMBER_NAME, 2));
    }

    @Test
    public void sendsFeedback() throws Exception {
        YijianfankuiActivity f = Robolectric.buildActivity(YijianfankuiActivity.class, open(R.id.yijianfankui)).setup().get();
        type(f, R.id.yijian, "电梯坏了");
        f.findViewById(R.id.my_next).performClick();
        // There is no await before this assertion, so the too-short text must be refused with a
        // toast at once, during the click.
        assertEquals("反馈内容至少5个字以上", LegacyTestSupport.toast());

        type(f, R.id.yijian, "三号楼电梯坏了两天");
        f.findViewById(R.id.my_next).performClick();
        LegacyTestSupport.await(f::isFinishing);
        // reduce keeps the last of member 1's feedback rows, which is the one just sent.
        assertEquals("三号楼电梯坏了两天", Backend.store().filter("feedbacks", "member_id", "1").stream()
                .reduce((a, b) -> b).get().get("content").getAsString());
    }
}
