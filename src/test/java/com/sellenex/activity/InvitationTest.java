/*
 * Checks the invitation code screen against the test backend, which setUp sets as api.base before
 * each test. A member with a bound room reaches the screen from the home sliding menu and sees the
 * code. A member without a room gets a refusal toast. Both tests wait for the reply with await
 * rather than a fixed delay.
 */
package com.sellenex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.sellenex.meilin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * Inviting family from the legacy home menu (code_login.php type=invite): the member's code for
 * the bound room; a member without a room is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    @Before
    public void setUp() {
        System.setProperty("api.base", Backend.start());
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void homeMenuOpensTheInvitationCodeOfTheRoom() throws Exception {
        LegacyTestSupport.logIn(RuntimeEnvironment.getApplication(), "13800000001");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The item is looked up in the sliding menu's own view, not in the home layout.
        home.getSlidingMenu().getMenu().findViewById(R.id.yaoqingjiaren).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(YaoqingjiarenActivity.class.getName(), open.getComponent().getClassName());

        YaoqingjiarenActivity invite = Robolectric.buildActivity(YaoqingjiarenActivity.class, open).setup().get();
        TextView code = (TextView) invite.findViewById(R.id.text);
        LegacyTestSupport.await(() -> code.getText().toString().startsWith("邀请码"));
        // The text is the 邀请码 label followed directly by the code, with no separator.
        assertEquals("邀请码JR8K2M", code.getText().toString());
    }

    @Test
    public void memberWithoutARoomIsRefused() throws Exception {
        LegacyTestSupport.logIn(RuntimeEnvironment.getApplication(), "13800000003");
        // Built directly rather than through the home menu, since the refusal comes from the
        // screen's own request.
        Robolectric.buildActivity(YaoqingjiarenActivity.class).setup();
        LegacyTestSupport.await(() -> "请先绑定您的房间".equals(LegacyTestSupport.toast()));
        assertEquals("请先绑定您的房间", LegacyTestSupport.toast());
    }
}
