package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.sellenex.adapter.SelectAddressActivity;
import com.sellenex.meilin.R;
import com.sellenex.paotui.activity.JiJiaActivity;
import com.sellenex.paotui.activity.OnlinePaymentRun;
import com.sellenex.paotui.activity.PaoTuiJiaGeActivity;
import com.sellenex.paotui.activity.ShiJianTuiJiaGeActivity;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.wheel.widget.views.WheelView;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * Errands: from the errand screen's located start place, a delivery is ordered to a place
 * picked on the map; the price comes from the walking distance (10 up to 2 km, 2 a km to 5 km, plus the
 * night fee of the hour), shown broken down on the price screen beside the service's rules; the
 * service files the order at that price, unpaid, and payment opens. Buying adds the goods price to
 * the route price; queueing is priced by its duration (taking things runs as delivery does).
 */
@RunWith(RobolectricTestRunner.class)
public class ErrandOrderTest {

    private Context app;

    @Before
    public void logIn() {
        app = PropertyTestSupport.logInOwner();
        SharedPreUtils.putString("lat1", "39.9", app);
        SharedPreUtils.putString("lng1", "116.4", app);
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    /** Opens the delivery screen from the errand screen, at the located start place. */
    private SendSomethingActivity1 openDelivery() {
        return openKind(1, SendSomethingActivity1.class);
    }

    /** Opens the order screen of one errand kind from the errand screen, at the located start place. */
    private <T extends android.app.Activity> T openKind(int kind, Class<T> screen) {
        RunErrandsServiceActivity errands = Robolectric.buildActivity(RunErrandsServiceActivity.class).setup().get();
        TextView place = errands.findViewById(R.id.tv_address);
        PropertyTestSupport.await(() -> place.getText().toString().startsWith("39.9"));
        RecyclerView kinds = errands.findViewById(R.id.recyclerView);
        PropertyTestSupport.row(kinds, kind).findViewById(com.lzy.widget.R.id.image).performClick();
        Intent toOrder = shadowOf(errands).getNextStartedActivity();
        assertEquals(screen.getName(), toOrder.getComponent().getClassName());
        return Robolectric.buildActivity(screen, toOrder).setup().get();
    }

    /** The end place: the place picker, its map dragged 3.5 km north, and "next". */
    private static String pickEnd(android.app.Activity screen) {
        return pickPlace(screen, R.id.rr_stop_address, R.id.tv_stop_address, 39.9315);
    }

    /** A place picked on the place picker's map at a latitude (longitude 116.4), and "next". */
    private static String pickPlace(android.app.Activity screen, int row, int shown, double lat) {
        screen.findViewById(row).performClick();
        ShadowActivity.IntentForResult forPlace = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SelectAddressActivity.class.getName(), forPlace.intent.getComponent().getClassName());
        SelectAddressActivity picker = Robolectric.buildActivity(SelectAddressActivity.class, forPlace.intent).setup().get();
        PropertyTestSupport.settle();
        ((MapView) picker.findViewById(R.id.bmapView)).getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(lat, 116.4)).build()));
        TextView picked = picker.findViewById(R.id.tv_address);
        String at = String.format("%.6f", lat);
        PropertyTestSupport.await(() -> picked.getText().toString().startsWith(at));
        picker.findViewById(R.id.tv_next).performClick();
        shadowOf(screen).receiveResult(forPlace.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        String place = "地图选点-" + at + ", 116.400000";
        assertEquals(place, ((TextView) screen.findViewById(shown)).getText().toString());
        return place;
    }

    /** The first kind of goods (文件) from the kinds popup. */
    private static void pickGoodsKind(android.app.Activity screen) {
        screen.findViewById(R.id.rr_Goods_type).performClick();
        PropertyTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = kinds.getContentView().findViewById(R.id.gridView);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        kinds.getContentView().findViewById(R.id.tv_confirm).performClick();
    }

    /** The night fee of the hour now (rounded up), as the order screens add it. */
    private static double nightFeeNow() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY) + (now.get(Calendar.MINUTE) > 0 ? 1 : 0);
        return hour >= 22 && hour <= 23 ? 3 : hour <= 6 ? 5 : 0;
    }

    /**
     * Buying: the same route price plus the goods price the member gives; without one the order
     * is refused on the phone.
     */
    @Test
    public void ordersABuyAtTheRoutePricePlusTheGoods() {
        buySomethingActivity buy = openKind(2, buySomethingActivity.class);
        // Bought 0.35 km south of here, brought 3.5 km north: 3.89 km, 10 + 1.89 x 2.
        pickPlace(buy, R.id.rr_start_address, R.id.tv_start_address, 39.8965);
        pickEnd(buy);
        TextView money = buy.findViewById(R.id.tv_money);
        String route = String.format("%.2f", 13.78 + nightFeeNow());
        PropertyTestSupport.await(() -> route.contentEquals(money.getText()));
        ((EditText) buy.findViewById(R.id.et_start_phone)).setText("13800000001");
        pickGoodsKind(buy);
        // The goods price field (shown by the tv_I_donot_know choice) left empty: refused on the phone.
        buy.findViewById(R.id.tv_I_donot_know).performClick();
        buy.findViewById(R.id.tv_goPay).performClick();
        assertEquals("请输入物品价格", ShadowToast.getTextOfLatestToast());

        ((EditText) buy.findViewById(R.id.et_jiage)).setText("25");
        String price = String.format("%.2f", 38.78 + nightFeeNow());
        assertEquals(price, money.getText().toString());
        int before = Backend.store().table("legworks").size();
        buy.findViewById(R.id.tv_goPay).performClick();
        PropertyTestSupport.await(() -> Backend.store().table("legworks").size() > before);
        JsonObject order = Backend.store().table("legworks").get(before);
        assertEquals("3", Store.str(order, "leg_type"));
        assertEquals("25.0", Store.str(order, "good_price"));
        assertEquals(price, Store.str(order, "pay_fee"));
    }

    /**
     * The goods price field: a lone "." is no price yet, and a price typed and then left for the
     * known-price choice (sent as good_price 0) leaves the total.
     */
    @Test
    public void aGoodsPriceNotSentLeavesTheTotal() {
        buySomethingActivity buy = openKind(2, buySomethingActivity.class);
        TextView money = buy.findViewById(R.id.tv_money);
        buy.findViewById(R.id.tv_I_donot_know).performClick();
        EditText goods = buy.findViewById(R.id.et_jiage);
        goods.setText(".");
        goods.setText("25");
        assertEquals("35.00", money.getText().toString());
        buy.findViewById(R.id.tv_IKnow).performClick();
        assertEquals("10.00", money.getText().toString());
    }

    /** The latest popup's wheel set to an item. */
    private static void wheel(int id, int item) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) popup.getContentView().findViewById(id)).setCurrentItem(item);
    }

    /**
     * Queueing is priced by its duration, not a route: the base covers the first hour, then 5 a
     * half hour (2 h 30 min: 20 + 3 x 5), shown on the time price screen; filed at that price.
     */
    @Test
    public void ordersQueueingAtItsDurationPrice() {
        LineUpActivity queue = openKind(3, LineUpActivity.class);
        TextView money = queue.findViewById(R.id.tv_money);
        PropertyTestSupport.await(() -> "20.00".contentEquals(money.getText()));
        queue.findViewById(R.id.rl_time).performClick();
        wheel(R.id.wheel_view_day, 1);
        wheel(R.id.wheel_view_hour, 10);
        wheel(R.id.wheel_view_minute, 1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        queue.findViewById(R.id.rl_time1).performClick();
        wheel(R.id.wheel_view_hour, 1);
        wheel(R.id.wheel_view_minute, 1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("35.00", money.getText().toString());

        queue.findViewById(R.id.chankanxiangqing).performClick();
        ShiJianTuiJiaGeActivity breakdown = Robolectric.buildActivity(ShiJianTuiJiaGeActivity.class,
                shadowOf(queue).getNextStartedActivity()).setup().get();
        assertEquals("2小时30分钟", ((TextView) breakdown.findViewById(R.id.yujilicheng)).getText().toString());
        assertEquals("20", ((TextView) breakdown.findViewById(R.id.qibuprice)).getText().toString());
        assertEquals("15", ((TextView) breakdown.findViewById(R.id.fujiaprice)).getText().toString());

        ((EditText) queue.findViewById(R.id.et_paidui)).setText("医院挂号");
        ((EditText) queue.findViewById(R.id.et_phone)).setText("13800000001");
        int before = Backend.store().table("legworks").size();
        queue.findViewById(R.id.tv_goPay).performClick();
        PropertyTestSupport.await(() -> Backend.store().table("legworks").size() > before);
        JsonObject order = Backend.store().table("legworks").get(before);
        assertEquals("4", Store.str(order, "leg_type"));
        assertEquals("明天10点00分-明天12点30分", Store.str(order, "legwork_time"));
        assertEquals("35.00", Store.str(order, "pay_fee"));
        PropertyTestSupport.await(queue::isFinishing);
        assertEquals(OnlinePaymentRun.class.getName(), shadowOf(queue).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ordersADeliveryAtTheRoutePrice() {
        SendSomethingActivity1 send = openDelivery();

        String end = pickEnd(send);

        // 3.50 km: 10 + 1.5 x 2, and the night fee of the hour if it is night.
        String price = String.format("%.2f", 13 + nightFeeNow());
        TextView money = send.findViewById(R.id.tv_money);
        PropertyTestSupport.await(() -> price.contentEquals(money.getText()));

        // The price screen: 3.50 km, 1.50 km of it past the base at 2 a km; its rules link lists
        // the service's pricing rules.
        send.findViewById(R.id.chankanxiangqing).performClick();
        PaoTuiJiaGeActivity breakdown = Robolectric.buildActivity(PaoTuiJiaGeActivity.class,
                shadowOf(send).getNextStartedActivity()).setup().get();
        assertEquals("03.50公里", ((TextView) breakdown.findViewById(R.id.yujilicheng)).getText().toString());
        assertEquals("里程费(01.50公里)", ((TextView) breakdown.findViewById(R.id.lichengfei)).getText().toString());
        assertEquals("3.0", ((TextView) breakdown.findViewById(R.id.fujiaprice)).getText().toString());
        breakdown.findViewById(R.id.biaozhun).performClick();
        JiJiaActivity rules = Robolectric.buildActivity(JiJiaActivity.class,
                shadowOf(breakdown).getNextStartedActivity()).setup().get();
        RecyclerView groups = rules.findViewById(R.id.list);
        PropertyTestSupport.await(() -> PropertyTestSupport.count(groups) == 3);
        View mileage = PropertyTestSupport.row(groups, 0);
        assertEquals("里程费", ((TextView) mileage.findViewById(R.id.name)).getText().toString());
        View band = PropertyTestSupport.row((RecyclerView) mileage.findViewById(R.id.list), 1);
        assertEquals("2-5公里", ((TextView) band.findViewById(R.id.title)).getText().toString());
        assertEquals("2元/公里", ((TextView) band.findViewById(R.id.price)).getText().toString());

        ((EditText) send.findViewById(R.id.et_start_phone)).setText("13800000001");
        ((EditText) send.findViewById(R.id.et_stop_phone)).setText("13900000009");
        pickGoodsKind(send);

        int before = Backend.store().table("legworks").size();
        send.findViewById(R.id.tv_goPay).performClick();
        PropertyTestSupport.await(() -> Backend.store().table("legworks").size() > before);
        JsonObject order = Backend.store().table("legworks").get(before);
        assertEquals("2", Store.str(order, "leg_type"));
        assertEquals("3.5", Store.str(order, "distance"));
        assertEquals(price, Store.str(order, "pay_fee"));
        assertEquals("文件", Store.str(order, "leg_item"));
        assertEquals(end, Store.str(order, "address_end"));
        assertEquals("待付款", Store.str(order, "status"));
        PropertyTestSupport.await(send::isFinishing);
        Intent pay = shadowOf(send).getNextStartedActivity();
        assertEquals(OnlinePaymentRun.class.getName(), pay.getComponent().getClassName());
        assertEquals(price, pay.getStringExtra("jine"));
        assertEquals(Store.str(order, "legwork_id"), pay.getStringExtra("legwork_id"));
    }

    @Test
    public void noEndPlaceNoOrder() {
        SendSomethingActivity1 send = openDelivery();
        int before = Backend.store().table("legworks").size();
        send.findViewById(R.id.tv_goPay).performClick();
        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        PropertyTestSupport.settle();
        assertEquals(before, Backend.store().table("legworks").size());
        assertNull(shadowOf(send).getNextStartedActivity());
    }

    @Test
    public void theTakeOrdersTitleShowsTheRunnerPages() {
        RunErrandsServiceActivity errands = Robolectric.buildActivity(RunErrandsServiceActivity.class).setup().get();
        assertTrue(errands.findViewById(R.id.tv_title_left).isSelected());
        errands.findViewById(R.id.tv_title_right).performClick();
        PropertyTestSupport.settle();
        assertTrue(errands.findViewById(R.id.tv_title_right).isSelected());
        assertNotNull(errands.findViewById(R.id.rr_real_time)); // 接单's tabs
    }
}
