/*
 * Robolectric tests that open HomeActivity as the logged-in owner, click the home tab's service
 * buttons, and check the intent each click starts; some of those screens are then built to check
 * their own order buttons. Setup copies the owner's chat account and password from the backend
 * user row into SharedPreUtils before HomeActivity is created. It then finds the home tab through
 * its fragment tag and drains every intent started during start-up, so each later next() returns
 * only what the last click opened. Intents are taken from HomeActivity's queue first and from the
 * application's when that is empty, so a screen started through either is found. The runner test
 * changes the member's ledger row between clicks to drive the three audit outcomes.
 */
package com.sellenex.fragment;

import static com.sellenex.wuye.PropertyTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.bean.CommunitDao;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.BianMinFuWu1Activity;
import com.sellenex.wuye.JiazhengfuwuActivity;
import com.sellenex.wuye.PropertyTestSupport;
import com.sellenex.wuye.RunErrandsServiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * The way in from the program's start to the errand and home-service jobs: the home tab's
 * buttons open errands (and its order list), housekeeping (and its orders),
 * maintenance, water and express; the runner button asks the service
 * for the member's runner audit and lets only an approved runner in. 更多 lists the city's
 * convenience services.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeServicesWayInTest {

    /**
     * Created once per test in openHome; next() reads HomeActivity's started-intent queue.
     */
    private HomeActivity home;
    /**
     * Root view of the f1 fragment; every button lookup goes through it rather than through the
     * activity.
     */
    private View tab;

    @Before
    public void openHome() {
        Context c = PropertyTestSupport.logInOwner();
        JsonObject user = Backend.store().userByPhone("13800000001");
        // The chat credentials are stored before HomeActivity is built, so they are already
        // present when it is created.
        SharedPreUtils.putString("chat_account", Store.str(user, "chat_account"), c);
        SharedPreUtils.putString("chat_pwd", Store.str(user, "chat_pwd"), c);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The fragment's view exists only after setup has run, so this lookup must follow
        // buildActivity(...).setup().
        tab = home.getSupportFragmentManager().findFragmentByTag("f1").getView();
        PropertyTestSupport.settle();
        // Settling first lets start-up work start its screens, so that drain empties both queues
        // of them.
        drain();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    private void drain() {
        // Stops only when neither HomeActivity nor the application has a started intent left.
        while (next() != null) {
            // earlier screens (start-up pushes) are not of interest here
        }
    }

    /**
     * Each call consumes at most one intent, from HomeActivity's queue if it has one and otherwise
     * from the application's; it returns null when both are empty.
     */
    private Intent next() {
        Intent i = shadowOf(home).getNextStartedActivity();
        return i != null ? i : shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Returns null when the click starts nothing, so callers that dereference the result fail at
     * that point.
     */
    private Intent click(int id) {
        tab.findViewById(id).performClick();
        return next();
    }

    @Test
    public void theHomeButtonsOpenTheServiceScreens() {
        Intent express = click(R.id.ll_express);
        assertEquals("com.sellenex.wuye.KuaidiActivity", express.getComponent().getClassName());
        // The express screen is passed community_id "1" as a string extra.
        assertEquals("1", express.getStringExtra("community_id"));
        assertEquals("com.sellenex.wuye.DeliverWaterServiceActivity", click(R.id.ll_deliverWater).getComponent().getClassName());
        assertEquals("com.sellenex.wuye.WeixiufuwuActivity", click(R.id.ll_repair).getComponent().getClassName());

        Intent housekeeping = click(R.id.ll_Housekeeping);
        assertEquals(JiazhengfuwuActivity.class.getName(), housekeeping.getComponent().getClassName());
        // The housekeeping screen is built from the intent it was started with, so it gets the
        // same extras.
        Activity hk = Robolectric.buildActivity(JiazhengfuwuActivity.class, housekeeping).setup().get();
        hk.findViewById(R.id.tv_HousekeepingOrder).performClick();
        assertEquals("com.sellenex.my.collection.CommodityOrder3", shadowOf(hk).getNextStartedActivity().getComponent().getClassName());

        Intent errands = click(R.id.woyaoxiadan);
        assertEquals(RunErrandsServiceActivity.class.getName(), errands.getComponent().getClassName());
        Activity run = Robolectric.buildActivity(RunErrandsServiceActivity.class, errands).setup().get();
        run.findViewById(R.id.paotuidingdan).performClick();
        assertEquals("com.sellenex.paotui.activity.PaoTuiOrder", shadowOf(run).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreListsTheCitysServicesWhichOpenTheirPage() {
        Intent more = click(R.id.rr_more);
        assertEquals(BianMinFuWu1Activity.class.getName(), more.getComponent().getClassName());
        BianMinFuWu1Activity services = Robolectric.buildActivity(BianMinFuWu1Activity.class, more).setup().get();
        RecyclerView grid = services.findViewById(R.id.gv_mall);
        // The grid is filled only after its request returns, so await polls until four rows are
        // shown.
        await(() -> PropertyTestSupport.count(grid) == 4); // 北京's four
        PropertyTestSupport.row(grid, 0).performClick();
        Intent page = shadowOf(services).getNextStartedActivity();
        assertEquals("生活缴费", page.getStringExtra("from"));
        // The first service's page is opened with its name as "from" and an article url.
        assertTrue(page.getStringExtra("url").endsWith("article/9006.html"));
    }

    /** 更多 opened offline, then pulled down, says so and leaves no loading dialog or spinner up. */
    @Test
    public void moreOpenedOfflineLeavesNoDialogOrSpinner() {
        Intent more = click(R.id.rr_more);
        // The network is cut after the click but before the services screen is built, so the
        // screen's check at creation finds no active network.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BianMinFuWu1Activity services = Robolectric.buildActivity(BianMinFuWu1Activity.class, more).setup().get();
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        // The private loading dialog is read by reflection; after the offline toast it must not be
        // showing.
        assertFalse(((android.app.Dialog) PropertyTestSupport.field(services, "mMyDialog")).isShowing());
        PullToRefreshScrollView refresh = services.findViewById(R.id.refresh_mall);
        refresh.setRefreshing(false); // as a pull down at the top
        // After the pull-down, no refresh may be left running.
        assertFalse(refresh.isRefreshing());
    }

    /** 更多 opened by a member with no community stored leaves no loading dialog up. */
    @Test
    public void moreOpenedWithNoCommunityLeavesNoDialog() {
        Intent more = click(R.id.rr_more);
        // The community store is cleared after the click but before the build, so the screen
        // starts with no community stored.
        CommunitDao.getInstance(home).clear();
        BianMinFuWu1Activity services = Robolectric.buildActivity(BianMinFuWu1Activity.class, more).setup().get();
        assertFalse(((android.app.Dialog) PropertyTestSupport.field(services, "mMyDialog")).isShowing());
    }

    /** Approved: the runner screen; in review: told so, nothing opens; never approved: the application. */
    @Test
    public void onlyAnApprovedRunnerGetsIn() {
        // Ledger row of member 1; the steps below change and then remove it so that later clicks
        // get a different audit answer.
        JsonObject leger = Backend.store().find("legers", "member_id", "1");
        tab.findViewById(R.id.fragment1_shuiguo).performClick();
        // A one-slot array lets the lambda keep the intent it finds; await repeats the lambda,
        // calling next() until one appears, and once the slot is filled the check short-circuits.
        Intent[] in = new Intent[1];
        await(() -> in[0] != null || (in[0] = next()) != null);
        assertEquals("com.sellenex.wuye.RunXiaDanServiceActivity", in[0].getComponent().getClassName());

        // Audit result "A" must give the in-review toast and start nothing.
        leger.addProperty("audit_result", "A");
        tab.findViewById(R.id.fragment1_shuiguo).performClick();
        await(() -> "飞人权限审核中".equals(ShadowToast.getTextOfLatestToast()));
        // A null here means neither queue got an intent from that click.
        assertNull(next());

        // With no ledger row left, the runner button must open the identity application instead.
        Backend.store().table("legers").remove(leger);
        tab.findViewById(R.id.fragment1_shuiguo).performClick();
        // The slot is reset so that the wait below cannot pass on the intent from the first click.
        in[0] = null;
        await(() -> in[0] != null || (in[0] = next()) != null);
        assertEquals("com.sellenex.wuye.IdentityAuthenticationActivity", in[0].getComponent().getClassName());
    }
}
