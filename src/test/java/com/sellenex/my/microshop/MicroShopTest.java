/*
 * Reaches the micro-shop sub-screens by clicking through MicroShop and OpenShop, using each
 * recorded start intent to build the next activity. The business-hours test sets the time picker
 * inside the latest dialog and reads the time back from the hours screen's labels with no confirm
 * click, so the labels must follow the picker's changes. The upload test answers each gallery
 * request with a resource uri. It checks that finishing is refused until both photos are set, then
 * that both uris come back as result extras. No login or backend is used here.
 */
package com.sellenex.my.microshop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sellenex.meilin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Micro-shop: from the shop page open a shop, set its business hours, and hand in photos of the
 * ID card and the business licence (both are needed).
 */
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
        // The opening-time picker sits in the most recently shown dialog.
        Dialog pick = ShadowDialog.getLatestDialog();
        TimePicker picker = pick.findViewById(R.id.timePicker);
        picker.setHour(9);
        picker.setMinute(5);
        // Single-digit values are zero-padded and joined with the full-width colon, so 9 and 5
        // read "09：05".
        assertEquals("09：05", ((TextView) hours.findViewById(R.id.shijian1)).getText().toString());

        hours.findViewById(R.id.jieshu).performClick();
        // The closing time is taken from the newer dialog and shows in shijian2, so 21 and 30 read
        // "21：30".
        TimePicker closing = ShadowDialog.getLatestDialog().findViewById(R.id.timePicker);
        closing.setHour(21);
        closing.setMinute(30);
        assertEquals("21：30", ((TextView) hours.findViewById(R.id.shijian2)).getText().toString());
    }

    /** A picture as the picker hands it over (here one of the app's own, by its uri). */
    private static String photo(int drawable) {
        return "android.resource://com.sellenex.meilin/" + drawable;
    }

    @Test
    public void uploadIdCardAndLicence() {
        String idcardPhoto = photo(R.drawable.ico41), licencePhoto = photo(R.drawable.ico41h);
        MicroShop shop = Robolectric.buildActivity(MicroShop.class).setup().get();
        shop.findViewById(R.id.xia).performClick();
        OpenShop open = Robolectric.buildActivity(OpenShop.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        open.findViewById(R.id.idcards).performClick();
        IDCardBusinessLicenseUpload upload = Robolectric.buildActivity(IDCardBusinessLicenseUpload.class,
                shadowOf(open).getNextStartedActivity()).setup().get();

        upload.findViewById(R.id.upload_idcard).performClick();
        ShadowActivity.IntentForResult idcard = shadowOf(upload).getNextStartedActivityForResult();
        // The request is a plain ACTION_GET_CONTENT, answered below by delivering a result intent
        // that carries the uri as its data.
        assertEquals(Intent.ACTION_GET_CONTENT, idcard.intent.getAction());
        shadowOf(upload).receiveResult(idcard.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse(idcardPhoto)));
        // With only the ID card set, done is refused with a toast.
        upload.findViewById(R.id.upload_done).performClick();
        assertEquals("请上传身份证和营业执照", ShadowToast.getTextOfLatestToast());

        upload.findViewById(R.id.upload_license).performClick();
        ShadowActivity.IntentForResult license = shadowOf(upload).getNextStartedActivityForResult();
        shadowOf(upload).receiveResult(license.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse(licencePhoto)));
        upload.findViewById(R.id.upload_done).performClick();
        // With both set, done returns RESULT_OK and passes each uri back unchanged as a string
        // extra.
        assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
        assertEquals(idcardPhoto, shadowOf(upload).getResultIntent().getStringExtra("idcard"));
        assertEquals(licencePhoto, shadowOf(upload).getResultIntent().getStringExtra("license"));
    }
}
