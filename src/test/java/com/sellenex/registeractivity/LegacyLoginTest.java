/*
 * Drives the legacy login screen under Robolectric against a local Backend that each test starts
 * in setUp and stops in tearDown, relying on member 13800000001 already being known to it. Each
 * test types a phone and password through the login helper, then waits on a toast, on the activity
 * finishing, or on both, before it reads the started intent and the values Futil has saved. The
 * reset test first goes through the forgot-password screen, then logs in with the new password on
 * the same RegistActivity.
 */
package com.sellenex.registeractivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sellenex.activity.HomeActivity;
import com.sellenex.activity.LegacyTestSupport;
import com.sellenex.activity.ZhaohuimimaActivity;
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

/**
 * Legacy login (register.php rq=login) on RegistActivity's first page; a wrong password is refused;
 * a forgotten password reset with the SMS code (a wrong code refused).
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyLoginTest {

    private RegistActivity activity;

    @Before
    public void setUp() {
        // The backend's address goes into api.base before the activity is built, so the activity
        // is created with the backend already running.
        System.setProperty("api.base", Backend.start());
        activity = Robolectric.buildActivity(RegistActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Paired with the start in setUp, so each test runs against a backend it started itself.
        Backend.stop();
    }

    /**
     * Fills both fields and presses the send button. The label is checked first so that the
     * sign-up switch is never pressed by mistake. It returns right after the click, so each caller
     * waits for the result itself.
     */
    private void login(String phone, String password) {
        ((EditText) activity.findViewById(R.id.yonghuming)).setText(phone);
        ((EditText) activity.findViewById(R.id.yonghumima)).setText(password);
        // R.id.register sends the login (R.id.login turns to the sign-up pages)
        assertEquals("登录", ((TextView) activity.findViewById(R.id.register)).getText().toString());
        activity.findViewById(R.id.register).performClick();
    }

    @Test
    public void logsInSavesTheSessionAndOpensLegacyHome() throws Exception {
        login("13800000001", "123456");
        // The login answers asynchronously, and a finishing activity is the sign that it succeeded
        // and moved on.
        LegacyTestSupport.await(activity::isFinishing);

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Reads back the session the login saved: member id 1 for this phone, a non-empty session
        // key and the room's display name.
        assertEquals("1", Futil.getValue(activity, Command.MEMBER_ID, 2));
        assertFalse(Futil.getValue(activity, Command.SESSION_KEY, 2).toString().isEmpty());
        assertEquals("1栋1单元101", Futil.getValue(activity, Command.ROOM, 2)); // the room's name, as 房间号 shows it
        assertEquals(true, Futil.isLogin(activity));
    }

    @Test
    public void resetsAForgottenPasswordWithTheSmsCode() throws Exception {
        activity.findViewById(R.id.forget_mima).performClick();
        ZhaohuimimaActivity reset = Robolectric.buildActivity(ZhaohuimimaActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) reset.findViewById(R.id.edit_phone)).setText("13800000001");
        reset.findViewById(R.id.next_yanzhengma).performClick();
        // Waiting for the sent-code toast makes sure the backend has recorded a code before
        // lastSmsCode is read below.
        LegacyTestSupport.await(() -> "验证码已发送".equals(LegacyTestSupport.toast()));
        ((EditText) reset.findViewById(R.id.edit_mima)).setText("abc123");
        ((EditText) reset.findViewById(R.id.edit_xinmima)).setText("abc123");
        ((EditText) reset.findViewById(R.id.edit_yanzhengma)).setText("000000".equals(Backend.lastSmsCode("13800000001")) ? "111111" : "000000");
        reset.findViewById(R.id.next).performClick();
        LegacyTestSupport.await(() -> "验证码错误或已过期".equals(LegacyTestSupport.toast()));
        assertEquals("验证码错误或已过期", LegacyTestSupport.toast());

        ((EditText) reset.findViewById(R.id.edit_yanzhengma)).setText(Backend.lastSmsCode("13800000001"));
        // The real code is submitted now. The reset screen finishing, followed by a successful
        // login with abc123, shows the password really changed.
        reset.findViewById(R.id.next).performClick();
        LegacyTestSupport.await(reset::isFinishing);
        login("13800000001", "abc123");
        LegacyTestSupport.await(activity::isFinishing);
        assertEquals(true, Futil.isLogin(activity));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        login("13800000001", "000000");
        LegacyTestSupport.await(() -> "用户名或密码错误".equals(LegacyTestSupport.toast()));
        assertEquals("用户名或密码错误", LegacyTestSupport.toast());
        // After the refusal the screen stays open, starts nothing and leaves no saved session.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(Futil.isLogin(activity));
    }
}
