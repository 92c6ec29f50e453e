package com.sellenex.my.setup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Store;

/** J78 settings: from the settings screen, turn a message reminder and a privacy switch off. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    private static boolean on(ImageView img) {
        return shadowOf(img.getDrawable()).getCreatedFromResId() == R.drawable.ico41h;
    }

    @Test
    public void switchReminderAndPrivacyOff() {
        SetupMain setup = Robolectric.buildActivity(SetupMain.class).setup().get();
        setup.findViewById(R.id.xiao).performClick();
        Intent toReminder = shadowOf(setup).getNextStartedActivity();
        setup.findViewById(R.id.zhang).performClick();
        Intent toPrivacy = shadowOf(setup).getNextStartedActivity();
        JsonObject user = Backend.store().userByPhone("13800000001");

        MessageReminder reminder = Robolectric.buildActivity(MessageReminder.class, toReminder).setup().get();
        ImageView receive = reminder.findViewById(R.id.img1);
        PropertyTestSupport.await(() -> receive.getDrawable() != null && on(receive));
        receive.performClick();
        PropertyTestSupport.await(() -> "N".equals(Store.str(user, "notice_is_receive_notice")));
        PropertyTestSupport.await(() -> !on(receive));

        Privacy privacy = Robolectric.buildActivity(Privacy.class, toPrivacy).setup().get();
        ImageView verify = privacy.findViewById(R.id.img1);
        PropertyTestSupport.await(() -> verify.getDrawable() != null && on(verify));
        verify.performClick();
        PropertyTestSupport.await(() -> "N".equals(Store.str(user, "privacy_friends_verify")));
        assertEquals("Y", Store.str(user, "privacy_news_view"));
    }

    @Test
    public void aboutShowsHelpArticles() {
        SetupMain setup = Robolectric.buildActivity(SetupMain.class).setup().get();
        setup.findViewById(R.id.guan).performClick();
        About about = Robolectric.buildActivity(About.class, shadowOf(setup).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.help).performClick();
        Intent toHelp = shadowOf(about).getNextStartedActivity();
        assertEquals("help", toHelp.getStringExtra("from"));
        AboutMeiLinActivity help = Robolectric.buildActivity(AboutMeiLinActivity.class, toHelp).setup().get();
        RecyclerView list = help.findViewById(R.id.qingqiu_liebiao);
        PropertyTestSupport.await(() -> PropertyTestSupport.count(list) == 1);
    }
}
