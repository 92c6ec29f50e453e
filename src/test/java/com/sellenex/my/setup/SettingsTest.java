/*
 * Tests the settings screens against the test backend with an owner logged in. One test takes both
 * target intents from SetupMain, then turns off one switch in MessageReminder and two in Privacy.
 * For each, it checks that the flag in the stored user goes to N while its neighbours stay Y. The
 * other test walks from About to the help list, opens its one article and fetches that article's
 * URL to check the page text.
 */
package com.sellenex.my.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sellenex.meilin.R;
import com.sellenex.wuye.NoticeDetailActivity;
import com.sellenex.wuye.PropertyTestSupport;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Store;

/**
 * Settings: from the settings screen, turn a message reminder and a privacy switch off; About >
 * help lists the help articles and a tap opens the article's page.
 */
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

    /**
     * A switch counts as on only when its image was made from ico41h; any other drawable reads as
     * off.
     */
    private static boolean on(ImageView img) {
        return shadowOf(img.getDrawable()).getCreatedFromResId() == R.drawable.ico41h;
    }

    @Test
    public void switchReminderAndPrivacyOff() {
        SetupMain setup = Robolectric.buildActivity(SetupMain.class).setup().get();
        setup.findViewById(R.id.xiao).performClick();
        Intent toReminder = shadowOf(setup).getNextStartedActivity();
        setup.findViewById(R.id.zhang).performClick();
        // Each intent is read right after its own click, so toReminder and toPrivacy cannot be
        // swapped.
        Intent toPrivacy = shadowOf(setup).getNextStartedActivity();
        // The user is fetched once, and the checks below read this object rather than making a
        // fresh lookup.
        JsonObject user = Backend.store().userByPhone("13800000001");

        MessageReminder reminder = Robolectric.buildActivity(MessageReminder.class, toReminder).setup().get();
        ImageView receive = reminder.findViewById(R.id.img1);
        // The switch has to start on, so the click below is a turn-off.
        PropertyTestSupport.await(() -> receive.getDrawable() != null && on(receive));
        receive.performClick();
        PropertyTestSupport.await(() -> "N".equals(Store.str(user, "notice_is_receive_notice")));
        // The stored flag changes first, and the icon is awaited separately and must then read
        // off.
        PropertyTestSupport.await(() -> !on(receive));

        Privacy privacy = Robolectric.buildActivity(Privacy.class, toPrivacy).setup().get();
        ImageView verify = privacy.findViewById(R.id.img1);
        PropertyTestSupport.await(() -> verify.getDrawable() != null && on(verify));
        verify.performClick();
        PropertyTestSupport.await(() -> "N".equals(Store.str(user, "privacy_friends_verify")));
        // Only the verify flag moved, so news_view is still Y.
        assertEquals("Y", Store.str(user, "privacy_news_view"));

        // img5 switches address_friend, img6 meilinno_findme: each row says so.
        ImageView contacts = privacy.findViewById(R.id.img5);
        assertEquals("向我推荐通讯录好友", rowWord(contacts));
        assertEquals("可以通过账号找到我", rowWord(privacy.findViewById(R.id.img6)));
        contacts.performClick();
        PropertyTestSupport.await(() -> "N".equals(Store.str(user, "privacy_address_friend")));
        assertEquals("Y", Store.str(user, "privacy_meilinno_findme"));
    }

    /**
     * Takes the first child of the control's parent as its label, so the text must come first in
     * the same row; anything else throws ClassCastException.
     */
    private static String rowWord(View control) {
        return ((TextView) ((ViewGroup) control.getParent()).getChildAt(0)).getText().toString();
    }

    @Test
    public void aboutShowsHelpArticles() throws Exception {
        SetupMain setup = Robolectric.buildActivity(SetupMain.class).setup().get();
        setup.findViewById(R.id.guan).performClick();
        About about = Robolectric.buildActivity(About.class, shadowOf(setup).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.help).performClick();
        Intent toHelp = shadowOf(about).getNextStartedActivity();
        assertEquals("help", toHelp.getStringExtra("from"));
        AboutMeiLinActivity help = Robolectric.buildActivity(AboutMeiLinActivity.class, toHelp).setup().get();
        RecyclerView list = help.findViewById(R.id.qingqiu_liebiao);
        PropertyTestSupport.await(() -> PropertyTestSupport.count(list) == 1);

        PropertyTestSupport.row(list, 0).performClick();
        Intent toArticle = shadowOf(help).getNextStartedActivity();
        NoticeDetailActivity article = Robolectric.buildActivity(NoticeDetailActivity.class, toArticle).setup().get();
        // Under Robolectric a WebView only records the URL it was asked to load, so the page text
        // is fetched separately below.
        String url = shadowOf((WebView) article.findViewById(R.id.protocol_meiLin)).getLastLoadedUrl();
        assertEquals(Backend.baseUrl() + "article/9003.html", url);
        try (InputStream page = new URL(url).openStream()) { // the page the web view shows
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            // The page is passed as the assertion message, so a failure prints what came back.
            assertTrue(html, html.contains("如何认证业主身份"));
        }
    }
}
