package com.sellenex.registeractivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sellenex.activity.HomeActivity;
import com.sellenex.activity.LegacyTestSupport;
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

/** Legacy login (register.php rq=login) on RegistActivity's first page; a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class LegacyLoginTest {

    private RegistActivity activity;

    @Before
    public void setUp() {
        System.setProperty("api.base", Backend.start());
        activity = Robolectric.buildActivity(RegistActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private void login(String phone, String password) {
        ((EditText) activity.findViewById(R.id.yonghuming)).setText(phone);
        ((EditText) activity.findViewById(R.id.yonghumima)).setText(password);
        // R.id.register sends the login (R.id.login turns to the sign-up pages)
        activity.findViewById(R.id.register).performClick();
    }

    @Test
    public void logsInSavesTheSessionAndOpensLegacyHome() throws Exception {
        login("13800000001", "123456");
        LegacyTestSupport.await(activity::isFinishing);

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", Futil.getValue(activity, Command.MEMBER_ID, 2));
        assertFalse(Futil.getValue(activity, Command.SESSION_KEY, 2).toString().isEmpty());
        assertEquals("1", Futil.getValue(activity, Command.ROOM, 2));
        assertEquals(true, Futil.isLogin(activity));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        login("13800000001", "000000");
        LegacyTestSupport.await(() -> "用户名或密码错误".equals(LegacyTestSupport.toast()));
        assertEquals("用户名或密码错误", LegacyTestSupport.toast());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(Futil.isLogin(activity));
    }
}
