package com.sellenex.meilin;

import static com.sellenex.wuye.PropertyTestSupport.awaitTicking;
import static com.sellenex.wuye.PropertyTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sellenex.bean.HelpBean;
import com.sellenex.bean.bean.Community;
import com.sellenex.fragment.Fragment1;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.PropertyTestSupport;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;

/**
 * The home shell after a login. HomeActivity opens on the home tab (Fragment1),
 * whose grid comes from the community's menu; the bottom bar switches to neighbours (Fragment2),
 * me (Fragment4, with the member card) and all services (ServiceFragment); the centre button
 * opens the door screen for a verified owner. A session the stand-in refuses logs out to the
 * login screen, and a member without a community is sent to pick one. The home help cards are
 * the current community's notices only, after a switch of community too.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    private static GridView homeGrid(HomeActivity home) throws Exception {
        return homeGrid(home, "mGvHome");
    }

    /** One page of the home grid (mGvHome, mGvHome1, ...). */
    private static GridView homeGrid(HomeActivity home, String page) throws Exception {
        Fragment f1 = home.getSupportFragmentManager().findFragmentByTag("f1");
        Field grid = f1.getClass().getDeclaredField(page);
        grid.setAccessible(true);
        return (GridView) grid.get(f1);
    }

    private static Intent nextStarted(HomeActivity home) {
        Intent i = shadowOf(home).getNextStartedActivity();
        if (i == null) {
            i = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return i;
    }

    /** Whether a screen whose class name ends with name was started (drains the started queue). */
    private boolean seen;

    private boolean started(Application app, HomeActivity home, String name) {
        for (Intent i; !seen && ((i = shadowOf(app).getNextStartedActivity()) != null
                || (i = shadowOf(home).getNextStartedActivity()) != null); ) {
            seen = i.getComponent() != null && i.getComponent().getClassName().endsWith(name);
        }
        return seen;
    }

    /** Logs in the verified owner (community 1) with the IM account the login saves. */
    private static Context logIn() {
        Context c = PropertyTestSupport.logInOwner();
        chatAccount(c, "13800000001");
        return c;
    }

    private static void chatAccount(Context c, String phone) {
        JsonObject user = Backend.store().userByPhone(phone);
        SharedPreUtils.putString("chat_account", Store.str(user, "chat_account"), c);
        SharedPreUtils.putString("chat_pwd", Store.str(user, "chat_pwd"), c);
    }

    @Test
    public void opensOnTheHomeTabAndSwitchesEveryTab() throws Exception {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("f1"));
        GridView grid = homeGrid(home);
        awaitTicking(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);

        String[][] tabs = {{"linearlayout2", "f2"}, {"linearlayout4", "f4"}, {"linearlayout5", "f5"}, {"linearlayout1", "f1"}};
        for (String[] tab : tabs) {
            int id = home.getResources().getIdentifier(tab[0], "id", home.getPackageName());
            home.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = home.getSupportFragmentManager().findFragmentByTag(tab[1]);
            assertNotNull(tab[1], shown);
            assertTrue(tab[1] + " visible", shown.isVisible());
        }

        // The centre button: the owner's room is verified, so it opens the door screen.
        home.findViewById(R.id.linearlayout3).performClick();
        assertEquals("com.sellenex.zhineng.activity.LLKActivity", nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void eachEntryOfTheHomeGridStartsItsScreen() throws Exception {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView grid = homeGrid(home);
        awaitTicking(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
        // Seed menu order: 119 bill, 109 repairs, 129 notices, 117 visitors, 111 complaints,
        // 114 community intro, 105 nearby coupons, 116 traffic; then 118 parking, 102 health,
        // 101 houses, 104 flea market, 107 activities, 110 praise (the shop's 200-series are not on the home grid).
        String[] screens = {"PropertyBillActivity", "RepairsActivity", "NoticeListActivity", "VisitorPasses",
                "ParseActivity2", "VillageDetailsActivity", "SideDiscountActivity", "ResidentialTrafficActivity"};
        tapsEachEntry(home, grid, screens);
        GridView second = homeGrid(home, "mGvHome1");
        assertEquals(6, second.getAdapter().getCount());
        tapsEachEntry(home, second, new String[]{"ParkActivity", "JiankangguanjiaActivity", "RealEstateInformation",
                "FleaMarketActivity", "ActivityList", "ParseActivity2"});
        // The grid is the way in: the page's own picture tiles and their labels are not shown.
        android.view.View page = field(home.getSupportFragmentManager().findFragmentByTag("f1"), "mView1");
        for (int id : new int[]{R.id.image_notice, R.id.repairs_img, R.id.prase_img, R.id.complain_img,
                R.id.xinxizixun_img, R.id.wuyebill_img, R.id.yujiaofei_img, R.id.homelease_img, R.id.textTu1,
                R.id.textTu2, R.id.textTu3, R.id.textTu4, R.id.textTu5, R.id.textTu6}) {
            assertEquals(android.view.View.GONE, page.findViewById(id).getVisibility());
        }
    }

    private static void tapsEachEntry(HomeActivity home, GridView grid, String[] screens) {
        for (int i = 0; i < screens.length; i++) {
            nextStarted(home);
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            Intent started = nextStarted(home);
            assertNotNull("entry " + i, started);
            String cls = started.getComponent().getClassName();
            assertTrue(screens[i] + " <> " + cls, cls.endsWith("." + screens[i]));
        }
    }

    /** The friend list synced at the start stores each friend's real name with the friend. */
    @Test
    public void theSyncedFriendListKeepsTheFriendsRealName() throws Exception {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        com.sellenex.bean.bean.utils.dao.ChatUserDao users = com.sellenex.bean.bean.utils.dao.ChatUserDao.getInstance(home);
        awaitTicking(() -> users.queryByChatAccount("ml2") != null && !users.queryByChatAccount("ml2").isEmpty());
        assertEquals("李四", users.queryByChatAccount("ml2").get(0).getTrue_name());
    }

    @Test
    public void theCentreButtonWithNoStoredCommunityAsksForVerification() throws Exception {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView grid = homeGrid(home);
        awaitTicking(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 8);
        com.sellenex.bean.CommunitDao.getInstance(home).clear();
        home.findViewById(R.id.linearlayout3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_villagename);
        assertEquals("只有通过实名认证才能使用此功能", text.getText().toString());
    }

    @Test
    public void aRefusedSessionLogsOutToTheLoginScreen() throws Exception {
        Context c = logIn();
        SharedPreUtils.putString("session_key", "not-a-session", c);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Application app = (Application) RuntimeEnvironment.getApplication();
        awaitTicking(() -> started(app, home, "loginactivity.RegistActivity"));
    }

    @Test
    public void aMemberWithoutACommunityIsSentToPickOne() throws Exception {
        Context c = logIn();
        chatAccount(c, "13800000003");
        JsonObject user = Backend.store().userByPhone("13800000003");
        SharedPreUtils.putString("member_id", Store.str(user, "member_id"), c);
        SharedPreUtils.putString("session_key", Backend.store().newSession(user), c);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Application app = (Application) RuntimeEnvironment.getApplication();
        awaitTicking(() -> started(app, home, "loginactivity.SettingLoginActivity"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void theServicesTabListsTheMenuAndOpensAnEntry() throws Exception {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.linearlayout5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment services = home.getSupportFragmentManager().findFragmentByTag("f5");
        RecyclerView groups = services.getView().findViewById(R.id.app_root);
        // Two groups in the seed: 社区服务 and 社区商城 (积分商城 and the shop channels).
        awaitTicking(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder group = bind(groups.getAdapter(), groups, 0);
        RecyclerView entries = group.itemView.findViewById(R.id.app_list);
        assertEquals(14, entries.getAdapter().getItemCount());
        RecyclerView shop = bind(groups.getAdapter(), groups, 1).itemView.findViewById(R.id.app_list);
        assertEquals(7, shop.getAdapter().getItemCount());
        nextStarted(home);
        bind(entries.getAdapter(), entries, 0).itemView.performClick();
        assertEquals("com.sellenex.wuye.PropertyBillActivity", nextStarted(home).getComponent().getClassName());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static RecyclerView.ViewHolder bind(RecyclerView.Adapter adapter, RecyclerView parent, int position) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** Opens the me tab and waits for its account summary (the balance) to show. */
    private static Fragment theMeTabWithItsAccount(HomeActivity home) {
        home.findViewById(R.id.linearlayout4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment me = home.getSupportFragmentManager().findFragmentByTag("f4");
        android.widget.TextView balance = (android.widget.TextView) field(me, "tvyue");
        awaitTicking(() -> balance.getText().toString().contains("58.50"));
        return me;
    }

    @Test
    public void theMeTabShowsTheAccountAndOpensMyOrdersAndFavourites() throws Exception {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment me = theMeTabWithItsAccount(home);
        android.widget.TextView points = (android.widget.TextView) field(me, "tvjif");
        assertEquals("120", points.getText().toString());

        nextStarted(home);
        ((android.view.View) field(me, "wodedingdan")).performClick();
        assertEquals("com.sellenex.my.collection.CommodityOrder", nextStarted(home).getComponent().getClassName());
        ((android.view.View) field(me, "wodeshoucang")).performClick();
        assertEquals("com.sellenex.my.collection.CollectionMain", nextStarted(home).getComponent().getClassName());

        // 我的会员卡: the member levels to choose and what they bring.
        ((android.view.View) field(me, "wodehuiyuanka")).performClick();
        com.sellenex.yue.HuiYuanActivity card = Robolectric.buildActivity(com.sellenex.yue.HuiYuanActivity.class,
                nextStarted(home)).setup().get();
        RecyclerView levels = card.findViewById(R.id.rcl_xuan);
        awaitTicking(() -> PropertyTestSupport.count(levels) == 4);
        assertEquals("普通会员", ((android.widget.TextView) card.findViewById(R.id.xiangqing)).getText().toString());
        assertTrue(((android.widget.TextView) card.findViewById(R.id.tv_jizhi)).getText().toString().startsWith("会员在社区商城购物"));
    }

    /** A pull-down far enough on the me tab offline leaves no loading dialog up. */
    @Test
    public void theMeTabPulledDownOfflineLeavesNoLoadingDialog() throws Exception {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment me = theMeTabWithItsAccount(home);
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        android.view.View zoom = field(me, "mPullZoom");
        long t = SystemClock.uptimeMillis();
        int[][] drag = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_MOVE, 650},
                {MotionEvent.ACTION_UP, 650}}; // a pull of 250 once the finger has moved past the slop
        for (int i = 0; i < drag.length; i++) {
            zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, drag[i][0], 100, drag[i][1], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((android.app.Dialog) field(me, "dialog")).isShowing());
    }

    /** 邀请加入's reply coming after the user closed its loading dialog and left the home screen opens nothing. */
    @Test
    public void anInviteReplyAfterTheHomeScreenIsLeftOpensNoShareSheet() throws Exception {
        logIn();
        org.robolectric.android.controller.ActivityController<HomeActivity> screen =
                Robolectric.buildActivity(HomeActivity.class).setup();
        Fragment me = theMeTabWithItsAccount(screen.get());
        synchronized (Backend.store()) { // the stand-in answers only once the screen is gone
            ((android.view.View) field(me, "yaoqingjiaru")).performClick();
            ((android.app.Dialog) field(me, "dialog")).onBackPressed();
            screen.pause().stop().destroy();
        }
        java.util.concurrent.ThreadPoolExecutor http = field(org.xutils.x.http(), "EXECUTOR");
        PropertyTestSupport.await(() -> http.getActiveCount() == 0 && http.getQueue().isEmpty());
        assertNull(field(me, "selectDialog"));
    }

    /** The member card of a session the stand-in refuses closes its loading dialog. */
    @Test
    public void theMemberCardOfARefusedSessionClosesItsDialog() throws Exception {
        Context c = logIn();
        SharedPreUtils.putString("session_key", "not-a-session", c);
        com.sellenex.yue.HuiYuanActivity card = Robolectric.buildActivity(com.sellenex.yue.HuiYuanActivity.class).setup().get();
        android.app.Dialog loading = field(card, "mMyDialog");
        awaitTicking(() -> !loading.isShowing());
    }

    @Test
    public void helpCardsFollowTheCommunity() throws Exception {
        Context c = logIn();
        Fragment1 f1 = homeShowingHelpCards();
        List<HelpBean> cards = field(f1, "mList");
        // the home data of the community switched to (community 2, one notice)
        SharedPreUtils.putString("community_id", "2", c);
        f1.xutils3();
        awaitTicking(() -> cards.size() == 1 && "绿地家园消防演练".equals(cards.get(0).getArticle_title()));
    }

    /** My communities: two unbinds (long press, 确定) in one home session each remove the community pressed. */
    @Test
    public void twoUnbindsEachRemoveTheCommunityPressed() throws Exception {
        logIn();
        for (String id : new String[]{"3", "4"}) { // 浦江名苑 and 西湖雅居 besides 阳光花园 and 绿地家园
            JsonObject mc = new JsonObject();
            mc.addProperty("mycommunity_id", "9" + id);
            mc.addProperty("member_id", "1");
            mc.addProperty("community_id", id);
            mc.addProperty("room_id", "");
            mc.addProperty("is_default", "N");
            mc.addProperty("is_real", "N");
            Backend.store().table("my_communities").add(mc);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment1 f1 = (Fragment1) home.getSupportFragmentManager().findFragmentByTag("f1");
        List<Community> list = field(f1, "list");
        awaitTicking(() -> list.size() == 4);
        unbind(f1, list, "绿地家园");
        unbind(f1, list, "西湖雅居");
        StringBuilder left = new StringBuilder();
        for (JsonObject mc : Backend.store().filter("my_communities", "member_id", "1")) {
            left.append(Store.str(mc, "community_id"));
        }
        assertEquals("13", left.toString());
    }

    private static void unbind(Fragment1 f1, List<Community> list, String name) throws Exception {
        f1.getView().findViewById(R.id.fragment1_title_textView).performClick(); // the communities popup
        ListView rows = field(f1, "listView");
        int at = 0;
        while (!name.equals(list.get(at).getCommunity_name())) {
            at++;
        }
        int size = list.size();
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getAdapter().getView(at, null, rows), at, at);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        awaitTicking(() -> list.size() == size - 1);
    }

    /** The home screen's first tab once community 1's three help cards are listed. */
    private static Fragment1 homeShowingHelpCards() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment1 f1 = (Fragment1) home.getSupportFragmentManager().findFragmentByTag("f1");
        List<HelpBean> cards = field(f1, "mList");
        awaitTicking(() -> cards.size() == 3);
        return f1;
    }

    /** Switching to 西湖雅居 (no notices) stops the notice rotation and hides the old help card. */
    @Test
    public void aCommunityWithoutNoticesStopsTheRotationAndHidesTheHelpCard() throws Exception {
        Context c = logIn();
        Fragment1 f1 = homeShowingHelpCards();
        List<HelpBean> cards = field(f1, "mList");
        android.view.View card = f1.getView().findViewById(R.id.rl_help);
        assertTrue(card.isShown());
        SharedPreUtils.putString("community_id", "4", c);
        f1.xutils3();
        awaitTicking(cards::isEmpty);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4)); // a rotation tick's time
        assertTrue(!card.isShown());
    }
}
