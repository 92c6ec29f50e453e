package com.sellenex.my.microshop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sellenex.meilin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J76 micro-shop: from the shop page open a shop and set its business hours. */
@RunWith(RobolectricTestRunner.class)
public class MicroShopTest {

    @Test
    public void setBusinessHours() {
        MicroShop shop = Robolectric.buildActivity(MicroShop.class).setup().get();
        shop.findViewById(R.id.xia).performClick();
        Intent toOpen = shadowOf(shop).getNextStartedActivity();
        OpenShop open = Robolectric.buildActivity(OpenShop.class, toOpen).setup().get();
        open.findViewById(R.id.yingyeshijian).performClick();
        Intent toHours = shadowOf(open).getNextStartedActivity();
        BusinessHours hours = Robolectric.buildActivity(BusinessHours.class, toHours).setup().get();

        hours.findViewById(R.id.yingye).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        TimePicker picker = pick.findViewById(R.id.timePicker);
        picker.setHour(9);
        picker.setMinute(5);
        assertEquals("09：05", ((TextView) hours.findViewById(R.id.shijian1)).getText().toString());

        hours.findViewById(R.id.jieshu).performClick();
        TimePicker closing = ShadowDialog.getLatestDialog().findViewById(R.id.timePicker);
        closing.setHour(21);
        closing.setMinute(30);
        assertEquals("21：30", ((TextView) hours.findViewById(R.id.shijian2)).getText().toString());
    }
}
