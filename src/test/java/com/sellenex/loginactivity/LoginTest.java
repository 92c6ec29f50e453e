/*
 * Logs in through a login screen built fresh before each test, against a backend started for that
 * test. A right password finishes the screen, opens HomeActivity, and stores the member's id,
 * session key, chat account, nick name and complaint reasons in shared preferences. A wrong
 * password gives a toast and stores no session. An empty phone is refused with a toast and starts
 * nothing.
 */
package com.sellenex.loginactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Log in with phone and password; a wrong password and an empty phone are refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private RegistActivity activity;

    @Before
    public void setUp() {
        System.setProperty("api.base", Backend.start());
        activity = Robolectric.buildActivity(RegistActivity.class).setup().get();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    /**
     * Fills both fields and clicks. Callers do their own waiting, since the reply may arrive after
     * the click returns.
     */
    private void login(String phone, String password) {
        ((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void logsInSavesTheSessionAndOpensHome() throws Exception {
        // This phone and password belong to member 1, 张三, as the saved values below show.
        login("13800000001", "123456");
        PropertyTestSupport.await(activity::isFinishing);

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sellenex.meilin.HomeActivity", home.getComponent().getClassName());
        assertEquals("1", SharedPreUtils.getString("member_id", "", activity));
        assertFalse(SharedPreUtils.getString("session_key", "", activity).isEmpty());
        assertEquals("ml1", SharedPreUtils.getString("chat_account", "", activity));
        assertEquals("张三", SharedPreUtils.getString("nick_name", "", activity));
        assertTrue(SharedPreUtils.getString(Command.complain_content, "", activity).contains("广告骚扰"));
    }

    @Test
    public void wrongPasswordAndEmptyPhoneAreRefused() throws Exception {
        login("13800000001", "999999");
        PropertyTestSupport.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertTrue(SharedPreUtils.getString("session_key", "", activity).isEmpty());

        // There is no await here: the empty phone is refused before any request, so the toast is
        // already shown when the click returns.
        login("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Nothing has read the started-activity queue yet, so null means neither attempt started a
        // screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
