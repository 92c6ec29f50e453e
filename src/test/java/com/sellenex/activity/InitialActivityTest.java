/*
 * Checks where InitialActivity sends the user, against the test backend whose address setUp puts
 * in the api.base property. routed builds the activity, advances the main looper past its
 * one-second delayed start and returns the intent it started; push builds a start intent with a
 * push code and an optional id. One test drives the push receiver with a tap broadcast, one feeds
 * codes 1 to 5, and one passes no code.
 */
package com.sellenex.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sellenex.push.MessageReceiver;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.wuye.MoneyQueryActivity;
import com.sellenex.wuye.RushiHistoryActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The older generation's entry: a tapped push notification opens InitialActivity with a "push"
 * extra, which routes to the screen it names; without one it opens the legacy login, or the
 * legacy home once logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class InitialActivityTest {

    private Application app;

    @Before
    public void setUp() {
        // Set before any activity is built, so that its requests reach the backend just started.
        System.setProperty("api.base", Backend.start());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The screen InitialActivity starts one second after it opens with this intent. */
    private Intent routed(Intent start) {
        InitialActivity a = Robolectric.buildActivity(InitialActivity.class, start).setup().get();
        // 1100 ms runs past the one-second delay, so the delayed start has happened before the
        // shadow is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return shadowOf(a).getNextStartedActivity();
    }

    private Intent push(int push, String id) {
        Intent i = new Intent(app, InitialActivity.class).putExtra("push", push);
        // A null id leaves the extra out, for the codes whose screen takes no id.
        return id == null ? i : i.putExtra("id", id);
    }

    @Test
    public void tappedNoticePushOpensInitialActivityWithItsExtras() {
        // The custom content is JSON with type notice and id 101; the receiver must turn notice
        // into push code 1 and copy the id across.
        Intent tap = new Intent(XGPushBaseReceiver.ACTION_CLICKED)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"type\":\"notice\",\"id\":\"101\"}");
        new MessageReceiver().onReceive(app, tap);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(InitialActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("push", -1));
        assertEquals("101", started.getStringExtra("id"));
    }

    @Test
    public void pushExtraRoutesToTheScreenItNames() {
        Intent notice = routed(push(1, "101"));
        assertEquals(GonggaoDetailActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("101", notice.getStringExtra("id"));
        // Codes 2 and 5 go to screens that take no id.
        assertEquals(MoneyQueryActivity.class.getName(), routed(push(2, null)).getComponent().getClassName());
        Intent comment = routed(push(3, "1"));
        assertEquals(DetailActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("1", comment.getStringExtra("id"));
        assertEquals(DetailActivity.class.getName(), routed(push(4, "1")).getComponent().getClassName());
        assertEquals(RushiHistoryActivity.class.getName(), routed(push(5, null)).getComponent().getClassName());
    }

    @Test
    public void withoutPushOpensLegacyLoginThenLegacyHome() {
        assertEquals(RegistActivity.class.getName(),
                routed(new Intent(app, InitialActivity.class)).getComponent().getClassName());
        // Logging in between the two routings switches the same bare intent from the login screen
        // to the home screen.
        LegacyTestSupport.logIn(app, "13800000001");
        assertEquals(HomeActivity.class.getName(),
                routed(new Intent(app, InitialActivity.class)).getComponent().getClassName());
    }
}
