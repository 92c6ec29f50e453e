/*
 * Walks a top-up from Recharge to OnlinePayment with the seeded owner logged in. The empty submit
 * must toast and keep the screen open. The second submit is checked only as the intent it records,
 * which is then used to build OnlinePayment. After the pay screen reports unpaid, the owner's
 * stored balance is compared with 58.50 to show nothing was credited.
 */
package com.sellenex.my.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sellenex.discovery.shopping.OnlinePayment;
import com.sellenex.meilin.R;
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

/** Top-up: an empty amount refused, then the amount handed to the pay screen, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void topUpEndsUnpaidAndTheBalanceStays() {
        Recharge recharge = Robolectric.buildActivity(Recharge.class).setup().get();
        // No amount has been typed yet, so this click hits the empty-amount check.
        recharge.findViewById(R.id.next).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertFalse(recharge.isFinishing());

        ((EditText) recharge.findViewById(R.id.jine)).setText("100");
        recharge.findViewById(R.id.next).performClick();
        Intent pay = shadowOf(recharge).getNextStartedActivity();
        assertEquals(OnlinePayment.class.getName(), pay.getComponent().getClassName());
        // The amount travels unformatted as the string extra jine.
        assertEquals("100", pay.getStringExtra("jine"));

        OnlinePayment payment = Robolectric.buildActivity(OnlinePayment.class, pay).setup().get();
        // The pay screen shows it with a ¥ prefix, so "100" becomes "¥100".
        assertEquals("¥100", ((TextView) payment.findViewById(R.id.pay_amount)).getText().toString());
        payment.findViewById(R.id.pay_submit).performClick();
        assertTrue(((TextView) payment.findViewById(R.id.pay_result)).getText().toString().contains("未支付"));
        // An unpaid top-up must leave the owner's stored balance at 58.50.
        assertEquals("58.50", Store.str(Backend.store().userByPhone("13800000001"), "balance"));
    }
}
