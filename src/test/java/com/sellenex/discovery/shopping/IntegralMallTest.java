/*
 * Drives the points mall through to ConfirmIntegralOderActivity under Robolectric against the
 * Backend store. pick loads the mall, waits for its three goods, opens a row's exchange dialog,
 * raises the number and returns the intent the mall starts. confirmScreen builds the confirm
 * screen from that intent and waits until it shows the member's balance of 120. Tests cover a paid
 * exchange (balance, stock and order), a refusal for too few points, a mall with no stored
 * community, and confirming when the Backend never replies.
 */
package com.sellenex.discovery.shopping;

import static com.sellenex.wuye.PropertyTestSupport.awaitTicking;
import static com.sellenex.wuye.PropertyTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellenex.bean.CommunitDao;
import com.sellenex.meilin.R;
import com.sellenex.my.collection.ConfirmIntegralOderActivity;
import com.sellenex.wuye.PropertyTestSupport;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * In the integral mall the member picks a goods and a number, confirms on the confirm screen
 * and the points are spent (the balance drops, the stock goes down, the order is listed);
 * a goods that costs more points than the member has is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class IntegralMallTest {

    /**
     * The owner's store row; assertions read its integral field after an exchange, which relies on
     * the store updating this same object.
     */
    private JsonObject user;

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
        // Looked up only after logInOwner, so it is the logged-in member's row.
        user = Backend.store().userByPhone("13800000001");
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    /** Opens the mall, taps "exchange" on row position, taps "+" extra times and confirms the number. */
    private static Intent pick(int position, int plus) throws Exception {
        final IntegralMall mall = Robolectric.buildActivity(IntegralMall.class).setup().get();
        // field can throw before the list exists, so an exception counts as not ready and polling
        // goes on.
        awaitTicking(() -> {
            try {
                return ((List<?>) field(mall, "list")).size() == 3;
            } catch (Exception e) {
                return false;
            }
        });
        BaseAdapter adapter = (BaseAdapter) field(mall, "adapter");
        // The row view is built with a throwaway FrameLayout parent and its exchange button is
        // clicked.
        adapter.getView(position, null, new FrameLayout(mall)).findViewById(R.id.tv_convert).performClick();
        PropertyTestSupport.settle();
        Dialog d = ShadowDialog.getLatestDialog();
        // The number starts at one and each iv_add adds one, so plus 1 gives two, as the 120 to 20
        // drop for two 50-point goods shows.
        for (int i = 0; i < plus; i++) {
            d.findViewById(R.id.iv_add).performClick();
        }
        // Same id as the row's button, but this is the dialog's confirm, which starts the confirm
        // screen.
        d.findViewById(R.id.tv_convert).performClick();
        Intent next = shadowOf(mall).getNextStartedActivity();
        assertEquals(ConfirmIntegralOderActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static ConfirmIntegralOderActivity confirmScreen(Intent next) throws Exception {
        final ConfirmIntegralOderActivity c = Robolectric.buildActivity(ConfirmIntegralOderActivity.class, next).setup().get();
        // Waiting for "您的积分120" makes sure the balance is loaded before any confirm tap.
        awaitTicking(() -> ((TextView) c.findViewById(R.id.tv_need_integral)).getText().toString().contains("您的积分120"));
        return c;
    }

    @Test
    public void exchangeSpendsPoints() throws Exception {
        int ordersBefore = Backend.store().filter("integral_orders", "member_id", "1").size();
        // 精品抽纸: 50 points each, two of them.
        ConfirmIntegralOderActivity c = confirmScreen(pick(0, 1));
        c.findViewById(R.id.tv_confirm).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the confirmation alert sends the exchange.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for either a next screen or finishing, then requires finishing.
        awaitTicking(() -> shadowOf(c).getNextStartedActivity() != null || c.isFinishing());
        assertTrue(c.isFinishing());

        // 120 minus 2 × 50 leaves 20.
        assertEquals("20", Store.str(user, "integral"));
        // Two taken from goods 1 leaves 18, so the seed stocks 20.
        assertEquals("18", Store.str(Backend.store().find("inte_goods", "inte_goods_id", "1"), "goods_stock"));
        List<JsonObject> orders = Backend.store().filter("integral_orders", "member_id", "1");
        assertEquals(ordersBefore + 1, orders.size());
        // The new order is appended last and stored as shipped.
        assertEquals("已发货", Store.str(orders.get(orders.size() - 1), "order_status"));
    }

    @Test
    public void theMallOpensWithNoStoredCommunity() throws Exception {
        CommunitDao.getInstance(RuntimeEnvironment.getApplication()).clear();
        final IntegralMall mall = Robolectric.buildActivity(IntegralMall.class).setup().get();
        // The null check covers the time before the list field is set.
        awaitTicking(() -> field(mall, "list") != null && ((List<?>) field(mall, "list")).size() == 3);
    }

    @Test
    public void tooFewPointsRefused() throws Exception {
        // 不锈钢保温杯: 300 points, the member has 120.
        ConfirmIntegralOderActivity c = confirmScreen(pick(1, 0));
        // Records the latest dialog so the check below proves no confirmation alert opened.
        Dialog before = ShadowDialog.getLatestDialog();
        c.findViewById(R.id.tv_confirm).performClick();
        PropertyTestSupport.settle();
        assertEquals("积分不足，您暂时无法购买", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == before);
        assertEquals("120", Store.str(user, "integral"));
        // The seed's one order stays the only order, so nothing was sent.
        assertEquals(1, Backend.store().filter("integral_orders", "member_id", "1").size());
    }

    @Test
    public void confirmingWithoutALoadedBalanceDoesNotCrash() throws Exception {
        Intent next = pick(0, 0);
        // The stand-in goes away, so neither the address list nor the balance arrives.
        Backend.stop();
        final ConfirmIntegralOderActivity c = Robolectric.buildActivity(ConfirmIntegralOderActivity.class, next).setup().get();
        // Waits until the screen's loading dialog has closed after the failed loads.
        awaitTicking(() -> !c.dialog.isShowing());
        c.findViewById(R.id.lly_selectAddress).performClick();
        com.sellenex.bean.bean.Address address = new com.sellenex.bean.bean.Address();
        address.setAddress_id("1");
        address.setConsignee("张三");
        // An address is returned as the result of the address screen started by the click above,
        // with request code 513.
        shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivity(), 513, new Intent().putExtra("address", address));
        c.findViewById(R.id.tv_confirm).performClick();
        // With the balance never loaded, the confirm tap must neither crash nor finish the screen.
        assertTrue(!c.isFinishing());
    }
}
