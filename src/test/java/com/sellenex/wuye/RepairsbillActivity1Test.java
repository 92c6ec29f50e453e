/*
 * Robolectric tests for the repair order list and the order detail screen; each test logs the
 * owner in first and stops the test support afterwards. The list tests first wait until three data
 * rows have loaded, counted with WuyeBillListActivityTest.rows. They then build row views straight
 * from the adapter at the first position after the header views and click the buttons on them. The
 * cancel-reason dialog is taken from ShadowDialog.getLatestDialog, and outcomes are read from the
 * repairs table or the latest toast. Failure tests cut the backend or the active network between
 * opening the dialog and pressing 提交. Detail tests edit order 1 in the store before building
 * RepairInfoActivity1 with its repair_id.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.meilin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * My repair orders: all orders of the room, newest first; the pending one cancelled with a
 * reason (none chosen is refused) and marked cancelled; a row opens the order's detail, where a
 * voice's length shows whole beside the pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class RepairsbillActivity1Test {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void cancelsThePendingOrder() {
        RepairsbillActivity1 orders = Robolectric.buildActivity(RepairsbillActivity1.class).setup().get();
        PropertyTestSupport.settle();
        // PullToRefreshListView wraps the list; getRefreshableView returns the inner ListView that
        // holds the adapter.
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.listView)).getRefreshableView();
        PropertyTestSupport.await(() -> WuyeBillListActivityTest.rows(list) == 3);
        // Header views come first in the adapter, so this is the position of the first data row;
        // with no header it is 0.
        int first = list.getHeaderViewsCount();
        // A fresh row view is built from the adapter rather than found on screen, so its buttons
        // reflect the current data.
        View pending = list.getAdapter().getView(first, null, list);
        assertEquals(View.VISIBLE, pending.findViewById(R.id.quxiaodingdan).getVisibility());
        pending.findViewById(R.id.quxiaodingdan).performClick();

        Dialog reasons = ShadowDialog.getLatestDialog();
        // Pressing 提交 with no reason ticked must be refused with a toast before any request is
        // made.
        reasons.findViewById(R.id.tijiao).performClick();
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        reasons.findViewById(R.id.rl_buxiang).performClick();
        reasons.findViewById(R.id.tijiao).performClick();
        // The cancel completes asynchronously; order 1 is the order shown in the first row, so its
        // status is polled and then its stored reason is checked.
        PropertyTestSupport.await(() -> "已取消".equals(Store.str(Backend.store().find("repairs", "repair_id", "1"), "repair_status")));
        assertEquals("不想维修了", Store.str(Backend.store().find("repairs", "repair_id", "1"), "cancel_reason"));
        // settle() lets the list reload, so the rebuilt row shows the button for a cancelled
        // order.
        PropertyTestSupport.settle();
        View cancelled = list.getAdapter().getView(first, null, list);
        assertEquals(View.VISIBLE, cancelled.findViewById(R.id.shanshudingdan).getVisibility());

        cancelled.findViewById(R.id.root).performClick();
        assertEquals(RepairInfoActivity1.class.getName(),
                shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }

    /** A room picked with 选择房屋 shows its own orders: the other room has none. */
    @Test
    public void aPickedRoomShowsItsOrders() throws Exception {
        RepairsbillActivity1 orders = Robolectric.buildActivity(RepairsbillActivity1.class).setup().get();
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.listView)).getRefreshableView();
        PropertyTestSupport.await(() -> WuyeBillListActivityTest.rows(list) == 3);
        // The room pick is started here, but its result is delivered by the test.
        orders.findViewById(R.id.select_cummon).performClick();
        Intent pick = shadowOf(orders).getNextStartedActivity();
        Community picked = CommunitDao.getInstance(orders).queryAll().get(0);
        picked.setRoom_id("25"); // the room list keeps the picked room first
        CommunitDao.getInstance(orders).update(picked);
        // The result's room_id matches the stored record's, 25; that room has no orders, so the
        // list must empty.
        shadowOf(orders).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("room_id", "25"));
        PropertyTestSupport.await(() -> WuyeBillListActivityTest.rows(list) == 0);
    }

    /** With the orders' view made again, a reason typed under 其他 goes with the cancel. */
    @Test
    public void aReasonTypedAfterTheViewIsMadeAgainGoesWithTheCancel() {
        RepairsbillActivity1 orders = Robolectric.buildActivity(RepairsbillActivity1.class).setup().get();
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.listView)).getRefreshableView();
        PropertyTestSupport.await(() -> WuyeBillListActivityTest.rows(list) == 3);
        // The dialog is opened once on the first view and dismissed, so one was made before the
        // view is recreated.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.quxiaodingdan).performClick();
        ShadowDialog.getLatestDialog().dismiss();
        // The first fragment holds all the orders; detaching and then attaching it destroys and
        // recreates its view while keeping the same instance, and each commitNow completes before
        // the next line runs.
        Fragment all = orders.getSupportFragmentManager().getFragments().get(0);
        orders.getSupportFragmentManager().beginTransaction().detach(all).commitNow();
        orders.getSupportFragmentManager().beginTransaction().attach(all).commitNow();
        // The list is looked up again from the recreated view, because the earlier list belongs to
        // the destroyed one.
        ListView again = ((PullToRefreshListView) all.getView().findViewById(R.id.listView)).getRefreshableView();
        PropertyTestSupport.await(() -> WuyeBillListActivityTest.rows(again) == 3);
        again.getAdapter().getView(again.getHeaderViewsCount(), null, again).findViewById(R.id.quxiaodingdan).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        // 其他 is ticked first; the text typed into liyou must then be stored as the cancel_reason.
        reasons.findViewById(R.id.rl_qita).performClick();
        ((EditText) reasons.findViewById(R.id.liyou)).setText("师傅联系不上");
        reasons.findViewById(R.id.tijiao).performClick();
        PropertyTestSupport.await(() -> "师傅联系不上".equals(Store.str(Backend.store().find("repairs", "repair_id", "1"), "cancel_reason")));
    }

    /** The save token not coming after the cancel's 提交 closes the loading dialog and says why. */
    @Test
    public void aTokenThatDoesNotComeClosesTheLoadingDialog() {
        Dialog reasons = reasonsForCancellingTheFirstOrder();
        Backend.stop(); // the connection drops
        reasons.findViewById(R.id.tijiao).performClick();
        // The latest dialog after the click is the loading dialog shown by 提交, not the reasons
        // dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        PropertyTestSupport.await(() -> !loading.isShowing());
        assertEquals("网络错误！", ShadowToast.getTextOfLatestToast());
    }

    /** A cancel's 提交 offline says so and closes the loading dialog. */
    @Test
    public void aCancelOfflineClosesTheLoadingDialog() {
        Dialog reasons = reasonsForCancellingTheFirstOrder();
        // A null active network makes the connectivity service report no network, so 提交 takes its
        // offline branch.
        shadowOf((ConnectivityManager) reasons.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        reasons.findViewById(R.id.tijiao).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The test waits for the toast, then checks that the loading dialog has already been
        // closed by then.
        PropertyTestSupport.await(() -> "无网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
    }

    /** Opens the orders and picks 不想维修了 in the first order's cancel reasons, before 提交. */
    private static Dialog reasonsForCancellingTheFirstOrder() {
        RepairsbillActivity1 orders = Robolectric.buildActivity(RepairsbillActivity1.class).setup().get();
        ListView list = ((PullToRefreshListView) orders.findViewById(R.id.listView)).getRefreshableView();
        PropertyTestSupport.await(() -> WuyeBillListActivityTest.rows(list) == 3);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.quxiaodingdan).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.rl_buxiang).performClick();
        return reasons;
    }

    /** Opened offline, then pulled down, the orders say so and leave no loading dialog or indicator up. */
    @Test
    public void openedOfflineLeavesNoDialogOrIndicator() {
        // The network is cut before the screen is built, so the first load during setup already
        // takes the offline branch; the toast and dialog are checked right after setup, without
        // waiting.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RepairsbillActivity1 orders = Robolectric.buildActivity(RepairsbillActivity1.class).setup().get();
        assertEquals("无网络", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        PullToRefreshListView list = orders.findViewById(R.id.listView);
        // The refresh runs the offline branch again, which must end the indicator, so isRefreshing
        // is false right after the call.
        list.setRefreshing(false); // as a pull down at the top
        assertFalse(list.isRefreshing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the length is measured in the screen's font
    public void theDetailShowsTheVoiceLengthBesideAPicture() {
        // A 6-second voice entry is added under "voice" of order 1 before the detail opens, so the
        // detail's load includes it.
        JsonObject voice = new JsonObject();
        voice.addProperty("voice", "voice/repair/1_0.mp3");
        voice.addProperty("voice_time", "6");
        JsonArray voices = new JsonArray();
        voices.add(voice);
        Backend.store().find("repairs", "repair_id", "1").add("voice", voices);
        RepairInfoActivity1 detail = Robolectric.buildActivity(RepairInfoActivity1.class,
                new Intent().putExtra("repair_id", "1")).setup().visible().get();
        GridView grid = (GridView) detail.findViewById(R.id.gridview);
        PropertyTestSupport.await(() -> grid.getChildCount() == 2);
        // the picture first, then the voice; the grid makes its row as tall as the first cell
        TextView length = (TextView) grid.getChildAt(1).findViewById(R.id.luyin_time);
        // The length shows as whole seconds followed by two apostrophes, on a single line.
        assertEquals("6''", length.getText().toString());
        assertEquals(1, length.getLineCount());
        int[] at = new int[2];
        int[] row = new int[2];
        length.getLocationInWindow(at);
        grid.getLocationInWindow(row);
        // The length's top and bottom, in window coordinates, must both lie within the grid's
        // bounds, so the voice cell is not cut by a row height taken from the picture cell.
        assertTrue(at[1] >= row[1] && at[1] + length.getHeight() <= row[1] + grid.getHeight());
    }

    @Test
    public void theStatusHeaderOfAnOrderNoLongerThere() {
        // Marking order 1 deleted makes the detail's load answer 报修单不存在 instead of showing the
        // order.
        Backend.store().find("repairs", "repair_id", "1").addProperty("deleted", "Y");
        RepairInfoActivity1 detail = Robolectric.buildActivity(RepairInfoActivity1.class,
                new Intent().putExtra("repair_id", "1")).setup().get();
        PropertyTestSupport.await(() -> "报修单不存在".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.rr2).performClick(); // no detail, no status: the tap does nothing
        assertEquals("", ((TextView) detail.findViewById(R.id.tv_implement_state)).getText().toString());
    }
}
