/*
 * Drives the feedback screen and its history list through Robolectric against the test backend,
 * with an owner logged in before each test and the support stopped after it. The first test
 * submits without a contact and expects a refusal toast, then submits with one. It then follows
 * the history link from a fresh screen into YiJianFanKuiActivity and expects two data rows. The
 * second test empties the stored communities before sending, and the third takes the network away
 * and checks the history screen's toast and dialog.
 */
package com.sellenex.my.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bean.CommunitDao;
import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;
import com.sellenex.wuye.YiJianFanKuiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** App feedback: a missing contact refused, the suggestion sent, then listed with the earlier one. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void sendsASuggestionAndListsIt() {
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        ((EditText) feedback.findViewById(R.id.editContent)).setText("缴费页面希望显示历史发票");
        // Content is filled but the contact is still empty, so the toast checked next shows that
        // the contact check runs before anything is sent.
        feedback.findViewById(R.id.tijiao).performClick();
        assertEquals("请输入您的联系方式", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.editContact)).setText("13800000001");
        feedback.findViewById(R.id.tijiao).performClick();
        // Finishing is the sign that the send came back, so the success toast is only read after
        // it.
        PropertyTestSupport.await(feedback::isFinishing);
        assertEquals("您的问题已经反馈成功，感谢您的支持！", ShadowToast.getTextOfLatestToast());

        // A new instance is built because the first one has finished.
        Feedback again = Robolectric.buildActivity(Feedback.class).setup().get();
        again.findViewById(R.id.fankuilist).performClick();
        Intent history = shadowOf(again).getNextStartedActivity();
        assertEquals(YiJianFanKuiActivity.class.getName(), history.getComponent().getClassName());
        YiJianFanKuiActivity list = Robolectric.buildActivity(YiJianFanKuiActivity.class, history).setup().get();
        // The pull-to-refresh wrapper is read from the field named listView, and its inner
        // ListView holds the header and footer rows that are subtracted below.
        ListView rows = PropertyTestSupport.<PullToRefreshListView>field(list, "listView").getRefreshableView();
        // the seeded suggestion and the new one (feed_type 7)
        PropertyTestSupport.await(() -> rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
    }

    /** A member with no community stored yet still sends the suggestion. */
    @Test
    public void sendsASuggestionWithoutAStoredCommunity() throws Exception {
        // Clearing the DAO leaves no stored community when the screen is built and sends.
        CommunitDao.getInstance(RuntimeEnvironment.getApplication()).clear();
        Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
        ((EditText) feedback.findViewById(R.id.editContent)).setText("希望增加夜间报修电话");
        ((EditText) feedback.findViewById(R.id.editContact)).setText("13800000001");
        feedback.findViewById(R.id.tijiao).performClick();
        PropertyTestSupport.await(feedback::isFinishing);
        assertEquals("您的问题已经反馈成功，感谢您的支持！", ShadowToast.getTextOfLatestToast());
    }

    /** The list of suggestions opened offline says so and leaves no loading dialog up. */
    @Test
    public void theHistoryOpenedOfflineLeavesNoDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        YiJianFanKuiActivity history = Robolectric.buildActivity(YiJianFanKuiActivity.class).setup().get();
        PropertyTestSupport.settle();
        assertEquals("无网络", ShadowToast.getTextOfLatestToast());
        assertFalse(history.dialog.isShowing());
    }
}
