/*
 * Runs the invoice flow for bill 1. The bill detail loads its total and opens the invoice form for
 * a result. The form refuses to complete without a title, then returns RESULT_OK with the filled
 * data. The detail then submits the bill, and the invoice is checked as an object nested in the
 * stored bill.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellenex.meilin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Invoice for a bill: the invoice form (a missing title refused), then sent with the bill. */
@RunWith(RobolectricTestRunner.class)
public class FapiaoXinxiActivityTest {

    @Before
    public void logIn() {
        // Every test runs as the owner member logged in by the support helper.
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void asksAnInvoiceForABill() {
        BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class,
                new Intent().putExtra("bill_id", "1")).setup().get();
        TextView total = detail.findViewById(R.id.total);
        // Waiting for the loaded total makes sure the bill has arrived before the invoice row is
        // clicked.
        PropertyTestSupport.await(() -> total.getText().toString().equals("￥256.80元"));
        detail.findViewById(R.id.fapiao_info).performClick();
        Intent ask = shadowOf(detail).getNextStartedActivity();
        assertEquals(FapiaoXinxiActivity.class.getName(), ask.getComponent().getClassName());

        FapiaoXinxiActivity form = Robolectric.buildActivity(FapiaoXinxiActivity.class, ask).setup().get();
        form.findViewById(R.id.need).performClick();
        form.findViewById(R.id.person).performClick();
        // Both buttons are clicked in turn, so the second choice must replace the first; the
        // asserts below check that.
        form.findViewById(R.id.group).performClick();
        // the choice shows: one of 个人/单位 checked, and the delivery panels wait for theirs
        assertFalse(((RadioButton) form.findViewById(R.id.person)).isChecked());
        assertTrue(((RadioButton) form.findViewById(R.id.group)).isChecked());
        // The id comes through a library R class, which shares its value with the app's id of the
        // same name in the merged resources; no delivery panel shows before a delivery way is
        // chosen.
        assertFalse(form.findViewById(androidx.media.R.id.time).isShown());
        form.findViewById(R.id.putong).performClick();
        form.findViewById(R.id.complete).performClick();
        assertEquals("发票抬头不能为空", ShadowToast.getTextOfLatestToast());
        // A refused completion must leave the form open with no result set.
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.invoice_title)).setText("阳光科技有限公司");
        ((EditText) form.findViewById(R.id.shuihao)).setText("91110105MA01234567");
        ((EditText) form.findViewById(R.id.contacts)).setText("张三");
        ((EditText) form.findViewById(R.id.telephone)).setText("13800000001");
        // This id also comes through a library R class, with the same value as the app's id.
        form.findViewById(androidx.core.R.id.normal).performClick(); // 自取
        form.findViewById(R.id.complete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Robolectric does not route results between screens, so the form's result intent is
        // passed to the detail by hand.
        shadowOf(detail).receiveResult(ask, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        assertEquals("需要发票", ((TextView) detail.findViewById(R.id.fapiao)).getText().toString());
        detail.findViewById(R.id.finish).performClick();
        // Peeking does not consume the intent; any started screen shows that the submit has come
        // back.
        PropertyTestSupport.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        JsonObject invoice = Backend.store().find("bills", "bills_id", "1").getAsJsonObject("invoice");
        assertEquals("Y", Store.str(invoice, "is_need_invoice"));
        assertEquals("阳光科技有限公司", Store.str(invoice, "invoice_title"));
        assertEquals("自取", Store.str(invoice, "delivery_way"));
    }
}
