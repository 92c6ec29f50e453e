/*
 * Resets a password through two screens against the backend started before each test. The first
 * screen requests an SMS code for PHONE, refuses a wrong code with a toast, then accepts the real
 * code and starts the second screen with the phone as mobile_phone. The second screen takes the
 * new password twice and returns to RegistActivity with a success toast. The store then matches
 * the new password's MD5.
 */
package com.sellenex.loginactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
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

/** Reset a forgotten password with the SMS code, in two steps; a wrong code is refused. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    /**
     * This phone must already belong to a member, since userByPhone must find it for the final
     * password check.
     */
    private static final String PHONE = "13800000002";

    @Before
    public void startBackend() {
        // Backend.start returns the address placed in api.base. It is set before any activity is
        // built.
        System.setProperty("api.base", Backend.start());
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void resetsThePasswordWithTheSmsCode() throws Exception {
        ForgetPasswordActivity first = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.forget_phone)).setText(PHONE);
        first.findViewById(R.id.forget_get_code).performClick();
        PropertyTestSupport.await(() -> Backend.lastSmsCode(PHONE) != null);
        String code = Backend.lastSmsCode(PHONE);

        EditText codeField = first.findViewById(R.id.forget_code);
        // Picks a code certain to differ from the sent one: 111111 when the real code is 000000,
        // otherwise 000000.
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        first.findViewById(R.id.next).performClick();
        PropertyTestSupport.await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must leave the first screen open, so the same field and button can be
        // reused for the right code.
        assertFalse(first.isFinishing());

        codeField.setText(code);
        first.findViewById(R.id.next).performClick();
        PropertyTestSupport.await(first::isFinishing);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(ForgetPassword2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("mobile_phone"));

        ForgetPassword2Activity second = Robolectric.buildActivity(ForgetPassword2Activity.class, next).setup().get();
        ((EditText) second.findViewById(R.id.password1)).setText("newpw1");
        ((EditText) second.findViewById(R.id.password2)).setText("newpw1");
        second.findViewById(R.id.next).performClick();
        // peek leaves the started activity queued, so getNextStartedActivity below still returns
        // it.
        PropertyTestSupport.await(() -> shadowOf(second).peekNextStartedActivity() != null);

        assertEquals(RegistActivity.class.getName(),
                shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertEquals("重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Store.passwordMatches(Backend.store().userByPhone(PHONE), Encrypt.MD5("newpw1")));
    }
}
