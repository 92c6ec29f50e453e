/*
 * Drives a member's receiving-address flow under Robolectric, from an empty list to a saved
 * address and back to an empty list. The empty list screen starts the new-address screen. Its area
 * and detailed-address pickers run as separate activities, and their results are handed back by
 * hand. The saved row is checked in the backend store and then deleted from the list. Login before
 * each test and a backend stop after it keep store rows from carrying over between tests.
 */
package com.sellenex.discovery.shopping;

import static com.sellenex.wuye.PropertyTestSupport.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Receiving addresses: add one (region picker, detailed address), then delete it. */
@RunWith(RobolectricTestRunner.class)
public class ReceivingAddressTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logIn("13800000002");
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    /**
     * Reads the addresses rows whose member_id is "2", the member the assertions expect this login
     * to be.
     */
    private static List<JsonObject> mine() {
        return Backend.store().filter("addresses", "member_id", "2");
    }

    @Test
    public void addsAnAddressThenDeletesIt() throws Exception {
        ActivityController<ReceivingAddress> controller = Robolectric.buildActivity(ReceivingAddress.class).setup();
        ReceivingAddress list = controller.get();
        // An empty list opens the new-address screen at once.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(NewReceivingAddress.class.getName(), next.getComponent().getClassName());
        NewReceivingAddress add = Robolectric.buildActivity(NewReceivingAddress.class, next).setup().get();

        ((EditText) add.findViewById(R.id.address_ren)).setText("李四");
        ((EditText) add.findViewById(R.id.address_phone)).setText("12345");
        add.findViewById(R.id.textView1).performClick();
        // A phone of only 5 digits, "12345", is refused with this toast, and the form is not
        // saved.
        assertEquals("联系方式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.address_phone)).setText("13800000002");

        add.findViewById(R.id.address_area).performClick();
        ShadowActivity.IntentForResult forArea = shadowOf(add).getNextStartedActivityForResult();
        CascadeCity cascade = Robolectric.buildActivity(CascadeCity.class, forArea.intent).setup().get();
        // Confirm is pressed again on each tick until the result carries mCurrentAreaName, so the
        // test works whenever the picker's region data arrives.
        awaitTicking(() -> {
            cascade.findViewById(R.id.btn_confirm).performClick();
            Intent r = shadowOf(cascade).getResultIntent();
            return r != null && r.getStringExtra("mCurrentAreaName") != null;
        });
        // Hands the picker's result code and intent to the new-address screen as its activity
        // result, the way the system would on return.
        shadowOf(add).receiveResult(forArea.intent, shadowOf(cascade).getResultCode(), shadowOf(cascade).getResultIntent());

        add.findViewById(R.id.address_detailed).performClick();
        ShadowActivity.IntentForResult forPlace = shadowOf(add).getNextStartedActivityForResult();
        LocationActivity place = Robolectric.buildActivity(LocationActivity.class, forPlace.intent).setup().get();
        ((EditText) place.findViewById(R.id.location_address)).setText("阳光路1号阳光花园1栋1单元102");
        place.findViewById(R.id.yes).performClick();
        shadowOf(add).receiveResult(forPlace.intent, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());

        add.findViewById(R.id.textView1).performClick();
        // The screen finishing marks the end of the save; the store is read only after that, so
        // the row count is not taken too early.
        awaitTicking(add::isFinishing);
        assertEquals(1, mine().size());
        JsonObject saved = mine().get(0);
        assertEquals("北京市", Store.str(saved, "province"));
        assertEquals("阳光路1号阳光花园1栋1单元102", Store.str(saved, "detailed"));
        // The member's only address is expected to be saved as the default.
        assertEquals("Y", Store.str(saved, "is_default"));

        // Pausing and resuming the list screen is what makes it show the new row; without it the
        // adapter count would not be checked against fresh data.
        controller.pause().resume();
        ListView rows = list.findViewById(R.id.address_lv);
        assertEquals(1, rows.getAdapter().getCount());
        // Calls the long-click listener directly for position 0 with a null view, instead of
        // simulating a touch on a laid-out row.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // The dialog's tv_njoinvillage view is the confirm button; pressing it starts the delete,
        // which ends with the 删除成功 toast.
        confirm.findViewById(R.id.tv_njoinvillage).performClick();
        awaitTicking(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, mine().size());
        assertEquals(0, rows.getAdapter().getCount());
    }
}
