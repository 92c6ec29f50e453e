/*
 * Drives the bank-card screens of the wallet under Robolectric, calling
 * PropertyTestSupport.logInOwner before each test and PropertyTestSupport.stop after. The main
 * test goes from the wallet to the card list, then the add form, then the bank picker. It builds
 * each screen from the Intent the previous one started, and hands the picker's result back to the
 * form by hand. It then checks the Backend store and, after a pause and resume, the list. The
 * other two tests fill the add form directly to get a server refusal, and open the card list with
 * no active network.
 */
package com.sellenex.yue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * Wallet: from the balance screen to the bank cards, a card added (bank picked from the list,
 * numbers typed twice; a mismatch refused, a number the server refuses said) and listed.
 */
@RunWith(RobolectricTestRunner.class)
public class YinHangKaActivityTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    /**
     * Counts only the data rows: ListView.getCount includes header and footer views, so a list
     * with one header, one footer and one card gives 3 - 1 - 1 = 1.
     */
    private static int cards(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void addsABankCard() {
        YuEActivity wallet = Robolectric.buildActivity(YuEActivity.class).setup().get();
        PropertyTestSupport.settle();
        // Robolectric does not launch started activities, so each next screen is built from the
        // Intent read off the shadow, which carries its extras along.
        wallet.findViewById(R.id.yinhangka).performClick();
        Intent open = shadowOf(wallet).getNextStartedActivity();
        assertEquals(YinHangKaActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<YinHangKaActivity> controller = Robolectric.buildActivity(YinHangKaActivity.class, open).setup();
        YinHangKaActivity cardsScreen = controller.get();
        ListView list = cardsScreen.findViewById(R.id.lv_list);
        // One card is expected before the add, so the count of 2 awaited at the end can only come
        // from the card saved here.
        PropertyTestSupport.await(() -> cards(list) == 1);
        cardsScreen.findViewById(R.id.tianjiaka).performClick();
        Intent add = shadowOf(cardsScreen).getNextStartedActivity();
        assertEquals(TianJiaYinHangKaActivity.class.getName(), add.getComponent().getClassName());

        TianJiaYinHangKaActivity form = Robolectric.buildActivity(TianJiaYinHangKaActivity.class, add).setup().get();
        form.findViewById(R.id.xuanzeyinhangka).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        XuanZeYinHangKaActivity banks = Robolectric.buildActivity(XuanZeYinHangKaActivity.class, pick).setup().get();
        RecyclerView bankList = banks.findViewById(R.id.lv_kalist);
        PropertyTestSupport.row(bankList, 1).performClick(); // the second bank's row
        // The picker's result code and Intent, as recorded by its shadow, are delivered to the
        // form's onActivityResult under the request that pick was started with.
        shadowOf(form).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        // The bank name is read back from the form rather than hard-coded, so the store check
        // below follows whatever order the bank list has.
        String bank = ((TextView) form.findViewById(R.id.tv_yinghangkanema)).getText().toString();

        ((EditText) form.findViewById(R.id.kahao)).setText("6217000010001234567");
        ((EditText) form.findViewById(R.id.qurenkahao)).setText("6217000010001234568");
        ((EditText) form.findViewById(R.id.kaihuhang)).setText("北京朝阳支行");
        ((EditText) form.findViewById(R.id.name)).setText("张三");
        ((EditText) form.findViewById(R.id.phone)).setText("13800000001");
        form.findViewById(R.id.baocun).performClick();
        // The two numbers differ only in the last digit (…567 against …568), and the toast is
        // asserted straight after the click with no await, so the refusal must come from the form
        // itself.
        assertEquals("两次卡号不一致!", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.qurenkahao)).setText("6217000010001234567");
        form.findViewById(R.id.baocun).performClick();
        // With both numbers equal the save goes through, and the form finishing is what the test
        // waits on.
        PropertyTestSupport.await(form::isFinishing);

        // Index 1 is the card just added, after the one the member already had, so it must carry
        // the picked bank's name.
        List<JsonObject> mine = Backend.store().filter("bank_cards", "member_id", "1");
        assertEquals(2, mine.size());
        assertEquals(bank, Store.str(mine.get(1), "bank_name"));
        // Pausing and resuming the still-built card screen is what the test relies on to bring the
        // second card into the list.
        controller.pause().resume();
        PropertyTestSupport.await(() -> cards(list) == 2);
    }

    @Test
    public void aCardNumberTheServerRefusesIsSaid() {
        // Built with no Intent, so the bank name is typed straight into its TextView instead of
        // coming from the picker.
        TianJiaYinHangKaActivity form = Robolectric.buildActivity(TianJiaYinHangKaActivity.class).setup().get();
        ((TextView) form.findViewById(R.id.tv_yinghangkanema)).setText("中国银行");
        ((EditText) form.findViewById(R.id.kahao)).setText("62170000");
        ((EditText) form.findViewById(R.id.qurenkahao)).setText("62170000");
        ((EditText) form.findViewById(R.id.kaihuhang)).setText("北京朝阳支行");
        ((EditText) form.findViewById(R.id.name)).setText("张三");
        ((EditText) form.findViewById(R.id.phone)).setText("13800000001");
        form.findViewById(R.id.baocun).performClick();
        PropertyTestSupport.await(() -> "请输入正确的银行卡号".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theCardsOpenedOfflineLeaveNoLoadingDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the screen sees no connection; the dialog in the private
        // field mMyDialog must not be left showing after settle.
        shadowOf(cm).setActiveNetworkInfo(null);
        YinHangKaActivity cardsScreen = Robolectric.buildActivity(YinHangKaActivity.class).setup().get();
        PropertyTestSupport.settle();
        assertFalse(((Dialog) PropertyTestSupport.field(cardsScreen, "mMyDialog")).isShowing());
    }
}
