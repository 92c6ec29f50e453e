package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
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
import com.sellenex.paotui.activity.OnlinePaymentRun;
import com.sellenex.util.SharedPreUtils;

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
 * J55 errands: from the errand screen's located start place, a delivery is ordered to a place
 * picked on the map; the price comes from the walking distance (10 up to 2 km, 2 a km to 5 km, plus the
 * night fee of the hour), the service files the order at that price, unpaid, and payment opens.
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
        RunErrandsServiceActivity errands = Robolectric.buildActivity(RunErrandsServiceActivity.class).setup().get();
        TextView place = errands.findViewById(R.id.tv_address);
        PropertyTestSupport.await(() -> place.getText().toString().startsWith("39.9"));
        RecyclerView kinds = errands.findViewById(R.id.recyclerView);
        PropertyTestSupport.row(kinds, 1).findViewById(com.lzy.widget.R.id.image).performClick();
        Intent toSend = shadowOf(errands).getNextStartedActivity();
        assertEquals(SendSomethingActivity1.class.getName(), toSend.getComponent().getClassName());
        return Robolectric.buildActivity(SendSomethingActivity1.class, toSend).setup().get();
    }

    @Test
    public void ordersADeliveryAtTheRoutePrice() {
        SendSomethingActivity1 send = openDelivery();

        // The end: the place picker, its map dragged 3.5 km north, and "next".
        send.findViewById(R.id.rr_stop_address).performClick();
        ShadowActivity.IntentForResult forPlace = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(SelectAddressActivity.class.getName(), forPlace.intent.getComponent().getClassName());
        SelectAddressActivity picker = Robolectric.buildActivity(SelectAddressActivity.class, forPlace.intent).setup().get();
        PropertyTestSupport.settle();
        ((MapView) picker.findViewById(R.id.bmapView)).getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(39.9315, 116.4)).build()));
        TextView picked = picker.findViewById(R.id.tv_address);
        PropertyTestSupport.await(() -> picked.getText().toString().startsWith("39.931500"));
        picker.findViewById(R.id.tv_next).performClick();
        shadowOf(send).receiveResult(forPlace.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        String end = "地图选点-39.931500, 116.400000";
        assertEquals(end, ((TextView) send.findViewById(R.id.tv_stop_address)).getText().toString());

        // 3.50 km: 10 + 1.5 x 2, and the night fee of the hour if it is night.
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY) + (now.get(Calendar.MINUTE) > 0 ? 1 : 0);
        double night = hour >= 22 && hour <= 23 ? 3 : hour <= 6 ? 5 : 0;
        String price = String.format("%.2f", 13 + night);
        TextView money = send.findViewById(R.id.tv_money);
        PropertyTestSupport.await(() -> price.contentEquals(money.getText()));

        ((EditText) send.findViewById(R.id.et_start_phone)).setText("13800000001");
        ((EditText) send.findViewById(R.id.et_stop_phone)).setText("13900000009");
        send.findViewById(R.id.rr_Goods_type).performClick();
        PropertyTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = kinds.getContentView().findViewById(R.id.gridView);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        kinds.getContentView().findViewById(R.id.tv_confirm).performClick();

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
}
