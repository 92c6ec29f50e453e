/*
 * Exercises PersonalInformation and the screens it opens, for the seeded user with phone
 * 13800000001. Before each test the user is logged in, the phone is saved in preferences, and the
 * profile screen is built and awaited until its nickname has loaded. That way every test starts
 * from a loaded profile. Screens opened for a result are built from the recorded intent, and their
 * result is fed back with receiveResult in place of the system's delivery. The tests read saved
 * values through user, the store's record.
 */
package com.sellenex.my.personalinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.PropertyTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Profile: edit the nickname and save; change the phone with a code sent to the new one. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInformationTest {

    /**
     * The store's record for the logged-in user, read after saves to check what reached the
     * backend.
     */
    private JsonObject user;
    /**
     * Profile screen built in logIn and shared by the tests.
     */
    private PersonalInformation personal;

    @Before
    public void logIn() throws Exception {
        Context c = PropertyTestSupport.logIn("13800000001");
        user = Backend.store().userByPhone("13800000001");
        SharedPreUtils.putString("mobile_phone", "13800000001", c);
        personal = Robolectric.buildActivity(PersonalInformation.class).setup().get();
        TextView nick = personal.findViewById(R.id.tv_nick);
        // The nickname arrives asynchronously; waiting on it makes every test start with the
        // profile loaded.
        PropertyTestSupport.await(() -> "张三".equals(nick.getText().toString()));
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    @Test
    public void editsTheNicknameAndSavesTheProfile() throws Exception {
        personal.findViewById(R.id.nick).performClick();
        ShadowActivity.IntentForResult forName = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(Name.class.getName(), forName.intent.getComponent().getClassName());
        Name name = Robolectric.buildActivity(Name.class, forName.intent).setup().get();
        EditText edit = name.findViewById(R.id.edittext);
        assertEquals("张三", edit.getText().toString());

        // An empty nickname is refused with a toast before any result is set.
        edit.setText("");
        name.findViewById(R.id.baocun).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        edit.setText("老张");
        name.findViewById(R.id.baocun).performClick();
        assertTrue(name.isFinishing());
        // The Name screen's result code and intent are passed back by hand, which is how "老张"
        // reaches tv_nick.
        shadowOf(personal).receiveResult(forName.intent, shadowOf(name).getResultCode(),
                shadowOf(name).getResultIntent());
        assertEquals("老张", ((TextView) personal.findViewById(R.id.tv_nick)).getText().toString());

        personal.findViewById(R.id.baocun).performClick();
        // Saving is asynchronous; the "保存成功" toast marks completion, after which the store holds
        // the new nickname.
        PropertyTestSupport.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("老张", Store.str(user, "nick_name"));
    }

    @Test
    public void aProfileThatFailedToLoadStillOpensTheRealName() throws Exception {
        // An invalid session_key makes the profile load of the next screen fail; personal serves
        // here only as the Context for preferences.
        SharedPreUtils.putString("session_key", "expired", personal);
        PersonalInformation failed = Robolectric.buildActivity(PersonalInformation.class).setup().get();
        android.app.Dialog loading = PropertyTestSupport.field(failed, "dialog");
        // The loading dialog must close even though the load failed.
        PropertyTestSupport.await(() -> !loading.isShowing());

        // Without loaded data, the name row must still open Name, and clicking wodeerweima must
        // leave the screen open.
        failed.findViewById(R.id.name).performClick();
        Intent forName = shadowOf(failed).getNextStartedActivity();
        assertEquals(Name.class.getName(), forName.getComponent().getClassName());
        failed.findViewById(R.id.wodeerweima).performClick();
        assertFalse(failed.isFinishing());
    }

    /** A new avatar whose upload fails (the server cannot be reached) closes the upload dialog. */
    @Test
    public void aFailedAvatarUploadClosesTheDialog() throws Exception {
        // Granting the read permission lets the album path go ahead without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        personal.findViewById(R.id.photo).performClick();
        // tv_nei_bottem2 in the avatar dialog starts the album request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem2).performClick();
        ShadowActivity.IntentForResult album = shadowOf(personal).getNextStartedActivityForResult();
        // A real 64x64 JPEG is written to the cache dir, so the screen has an actual file to
        // decode and upload.
        File picture = new File(personal.getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getPath());
        // The current api.base is kept, then pointed at port 1 on localhost, where no connection
        // succeeds.
        String online = System.getProperty("api.base");
        System.setProperty("api.base", "http://127.0.0.1:1/"); // the server cannot be reached
        // The album answers with the list of paths under the extra "result".
        shadowOf(personal).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", picked));
        android.app.Dialog uploading = PropertyTestSupport.field(personal, "dialog");
        // The upload dialog must be showing right after the result arrives, before the request
        // fails.
        assertTrue(uploading.isShowing());
        PropertyTestSupport.await(() -> "请重新选择图片".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("api.base", online);
        assertFalse(uploading.isShowing());
    }

    @Test
    public void changesThePhoneWithTheCodeSentToTheNewOne() throws Exception {
        personal.findViewById(R.id.my_phone).performClick();
        ShadowActivity.IntentForResult forPhone = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(ChagePhoneActivity.class.getName(), forPhone.intent.getComponent().getClassName());
        ChagePhoneActivity change = Robolectric.buildActivity(ChagePhoneActivity.class, forPhone.intent).setup().get();

        ((EditText) change.findViewById(R.id.et_phone)).setText("13800000002");
        // 13800000002 already belongs to another seeded user, so the code request is refused with
        // a toast.
        change.findViewById(R.id.huoqu).performClick();
        PropertyTestSupport.await(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));

        String phone = "13977778888";
        ((EditText) change.findViewById(R.id.et_phone)).setText(phone);
        change.findViewById(R.id.huoqu).performClick();
        // lastSmsCode stays null until a code has been sent to that number; waiting on it shows
        // the request reached the backend.
        PropertyTestSupport.await(() -> Backend.lastSmsCode(phone) != null);
        ((EditText) change.findViewById(R.id.et_code)).setText(Backend.lastSmsCode(phone));
        change.findViewById(R.id.tijiao).performClick();
        PropertyTestSupport.await(change::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // Feeding back RESULT_OK with the change screen's intent updates the phone shown on the
        // profile.
        shadowOf(personal).receiveResult(forPhone.intent, Activity.RESULT_OK, shadowOf(change).getResultIntent());
        assertEquals(phone, ((TextView) personal.findViewById(R.id.phone)).getText().toString());
        assertEquals(phone, Store.str(user, "mobile_phone"));
    }
}
