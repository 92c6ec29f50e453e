/*
 * Drives withdrawal from the wallet balance and the wallet details list under Robolectric, with
 * the owner logged in through PropertyTestSupport before each test and stopped after. The full
 * withdrawal checks the screen layout, picks the card through the card list, and refuses a wrong
 * picture code before accepting the latest one from the store. It then gets an SMS code, confirms
 * 20 yuan and checks the balance and history in Backend's store. submitTwenty and pickTheCard
 * share the steps up to the confirm dialog, which callers either press or read. The remaining
 * tests cover a dropped connection, a comma-decimal locale, signed amounts in the details and an
 * offline details screen.
 */
package com.sellenex.yue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import java.util.List;
import java.util.Locale;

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
import backend.controllers.Captcha;

/**
 * Withdrawal: a card picked, the picture code (a wrong one refused) and the SMS code typed,
 * the amount taken from the balance and written to the wallet history. Wallet details: money in
 * shows with +, money out with -.
 */
@RunWith(RobolectricTestRunner.class)
public class YuETiXianActivityTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void withdrawsToACard() {
        YuEActivity wallet = Robolectric.buildActivity(YuEActivity.class).setup().get();
        PropertyTestSupport.settle();
        wallet.findViewById(R.id.shenqingtixian).performClick();
        Intent open = shadowOf(wallet).getNextStartedActivity();
        // The balance reaches the withdrawal screen as the jine extra, already written with two
        // decimals.
        assertEquals("58.50", open.getStringExtra("jine"));

        YuETiXianActivity cash = Robolectric.buildActivity(YuETiXianActivity.class, open).setup().get();
        // 返回 first, over the scrolling form; the control that submits reads 提交 and ends the form.
        View top = ((ViewGroup) ((ViewGroup) cash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertFalse(top instanceof ScrollView);
        assertSame(cash.findViewById(R.id.back), top.findViewById(R.id.back));
        // On this screen the view with id yinhangka is the submit control; the picked card's bank
        // shows in yinhangname.
        TextView submit = cash.findViewById(R.id.yinhangka);
        assertEquals("提交", submit.getText().toString());
        ViewGroup form = (ViewGroup) submit.getParent();
        assertTrue(form.getParent() instanceof ScrollView);
        assertSame(submit, form.getChildAt(form.getChildCount() - 1));
        // The await needs Captcha.last to give a non-empty code before anything is typed.
        PropertyTestSupport.await(() -> !Captcha.last(Backend.store()).isEmpty());
        pickTheCard(cash);
        assertEquals("工商银行", ((TextView) cash.findViewById(R.id.yinhangname)).getText().toString());

        ((EditText) cash.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) cash.findViewById(R.id.et_code)).setText("0000");
        cash.findViewById(R.id.yanzheng).performClick();
        PropertyTestSupport.await(() -> "图片验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        PropertyTestSupport.await(() -> !Captcha.last(Backend.store()).isEmpty()); // a new picture
        ((EditText) cash.findViewById(R.id.et_code)).setText(Captcha.last(Backend.store()));
        cash.findViewById(R.id.yanzheng).performClick();
        // Both must hold: an SMS code recorded for the phone, and the toast saying it was sent.
        PropertyTestSupport.await(() -> Backend.lastSmsCode("13800000001") != null
                && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) cash.findViewById(R.id.et_ti)).setText("20");
        ((EditText) cash.findViewById(R.id.et_yanzhengma)).setText(Backend.lastSmsCode("13800000001"));
        ((EditText) cash.findViewById(R.id.et_Beizhu)).setText("生活费");
        cash.findViewById(R.id.yinhangka).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog(); // "提现金额(20.0元)"
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PropertyTestSupport.await(cash::isFinishing);

        // 58.50 at the start minus the 20 withdrawn gives 38.50.
        assertEquals("38.50", Store.str(Backend.store().userByPhone("13800000001"), "balance"));
        List<JsonObject> history = Backend.store().filter("account_history", "member_id", "1");
        // The newest history row is last in the filter result and records the amount with two
        // decimals, 20.00.
        assertEquals("20.00", Store.str(history.get(history.size() - 1), "fee"));
    }

    /** The save token not coming after 确认提现 closes the loading dialog and says why. */
    @Test
    public void aTokenThatDoesNotComeClosesTheLoadingDialog() {
        YuETiXianActivity cash = submitTwenty();
        // Backend is stopped while the confirm dialog is still open, so the request made by its
        // positive button gets no answer.
        Backend.stop(); // the connection drops
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The loading dialog is fetched from the activity's private field mMyDialog; it must
        // close, and the network error toast must be the latest.
        android.app.Dialog loading = PropertyTestSupport.field(cash, "mMyDialog");
        PropertyTestSupport.await(() -> !loading.isShowing());
        assertEquals("网络错误！", ShadowToast.getTextOfLatestToast());
    }

    /** On a phone whose language writes decimals with a comma, 提交 still asks to confirm. */
    @Test
    public void anAmountSubmittedInACommaLocaleIsConfirmed() {
        Locale before = Locale.getDefault();
        // In the German locale 20.0 is written 20,0, so the expected text reading 20.0 fails if
        // the amount path depends on the default locale; finally restores the JVM-wide default for
        // later tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            submitTwenty();
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals("提现金额(20.0元)", message.getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }

    /** Opens 申请提现 from the wallet, picks the card, fills 20 yuan with the codes and taps 提交. */
    private static YuETiXianActivity submitTwenty() {
        YuEActivity wallet = Robolectric.buildActivity(YuEActivity.class).setup().get();
        PropertyTestSupport.settle();
        wallet.findViewById(R.id.shenqingtixian).performClick();
        YuETiXianActivity cash = Robolectric.buildActivity(YuETiXianActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        PropertyTestSupport.settle();
        pickTheCard(cash);
        ((EditText) cash.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) cash.findViewById(R.id.et_ti)).setText("20");
        ((EditText) cash.findViewById(R.id.et_yanzhengma)).setText("123456");
        ((EditText) cash.findViewById(R.id.et_Beizhu)).setText("生活费");
        cash.findViewById(R.id.yinhangka).performClick();
        return cash;
    }

    /** Picks the member's one card (工商银行) in the card list that 选择银行卡 opens. */
    private static void pickTheCard(YuETiXianActivity cash) {
        // Opening the card list and delivering its result by hand mirrors the bank picker flow;
        // the card screen is built from the Intent cash started.
        cash.findViewById(R.id.ll_xuanzeyihangka).performClick();
        Intent pick = shadowOf(cash).getNextStartedActivity();
        YinHangKaActivity cards = Robolectric.buildActivity(YinHangKaActivity.class, pick).setup().get();
        ListView list = cards.findViewById(R.id.lv_list);
        // Only footers are subtracted here, so this count expects no header row when the list is
        // opened for picking; 1 is the member's one card.
        PropertyTestSupport.await(() -> list.getCount() - list.getFooterViewsCount() == 1);
        // performItemClick on position 0 with a view from the adapter acts as a tap on the first
        // card, after which the card screen's recorded result is passed to cash.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(cash).receiveResult(pick, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
    }

    @Test
    public void theDetailsShowMoneyInAndOut() {
        YuEActivity wallet = Robolectric.buildActivity(YuEActivity.class).setup().get();
        wallet.findViewById(R.id.tv_mingxi).performClick();
        MingXiActivity details = Robolectric.buildActivity(MingXiActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        RecyclerView list = details.findViewById(R.id.qingqiu_liebiao);
        PropertyTestSupport.await(() -> PropertyTestSupport.count(list) == 2);
        // newest first: a purchase paid from the balance, then a top-up
        assertEquals("-41.50", ((TextView) PropertyTestSupport.row(list, 0).findViewById(R.id.hua_number)).getText().toString());
        assertEquals("+100.00", ((TextView) PropertyTestSupport.row(list, 1).findViewById(R.id.hua_number)).getText().toString());
    }

    @Test
    public void theDetailsOpenedOfflineLeaveNoSpinner() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MingXiActivity details = Robolectric.buildActivity(MingXiActivity.class).setup().get();
        PropertyTestSupport.settle();
        // Offline, the details must not leave the pull-to-refresh spinner on after settle.
        assertFalse(((SwipeRefreshLayout) details.findViewById(R.id.sr_shuxin)).isRefreshing());
    }
}
