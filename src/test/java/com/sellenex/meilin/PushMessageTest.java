/*
 * Tests that a custom push message delivered while the home screen is up is shown in a dialog
 * whose action button opens the message screen. The message goes in through the push library, the
 * main looper runs the posted work, and the dialog is then read back through Robolectric's dialog
 * shadow. Intents already queued by the home screen are drained first, so the intent checked at
 * the end can only come from the dialog's button.
 */
package com.sellenex.meilin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sellenex.wuye.PropertyTestSupport;
import com.sellenex.yunchart.ovactivity.XiaoXiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

/**
 * Push: a message the push service delivers while the home screen is up is shown in a
 * dialog, and "查看" opens the screen its extras name (type 001 = my messages).
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Before
    public void logIn() {
        // Every test starts logged in as the owner and stops the support state afterwards, so
        // tests do not share a session.
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void aPushedMessageOpensTheScreenItNames() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PropertyTestSupport.settle();
        // Each call pops one queued intent and the loop ends when the queue is empty; without it,
        // the intent read after the click could be one started by the home screen's own setup.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop the screens the home shell itself started
        }

        // The extras JSON carries type "001"; the test requires the library call to report success
        // before it looks for a dialog.
        assertTrue(JPushInterface.deliverCustomMessage(RuntimeEnvironment.getApplication(),
                "您有一条新消息", "{\"type\":\"001\"}"));
        // The dialog is shown by work posted to the main thread, so the looper must run before the
        // latest dialog is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // The dialog's title view must hold exactly the pushed message text.
        assertEquals("您有一条新消息", ((TextView) shown.findViewById(R.id.tv_villagename)).getText().toString());

        shown.findViewById(R.id.tv_njoinvillage).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(XiaoXiActivity.class.getName(), open.getComponent().getClassName());
        // The click must also dismiss the dialog, not only start the screen.
        assertTrue(!shown.isShowing());
    }
}
