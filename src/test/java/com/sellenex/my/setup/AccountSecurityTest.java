/*
 * Tests the account-security screens for the seeded user with phone 13800000003: the gesture lock
 * through LockLoginActivity, and logout and account closing from SetupMain. draw feeds gestures to
 * LockPatternView as synthetic touch events. openLock reaches a new lock screen through
 * AccountSecurity each time, so the second lock screen sees the pattern the first one saved. The
 * logout and close tests wait until SetupMain records a start, then check the target screen and
 * what was cleared.
 */
package com.sellenex.my.setup;

import static com.sellenex.wuye.PropertyTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.my.lock.main.LockLoginActivity;
import com.sellenex.my.lock.main.LockPatternView;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.PropertyTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Account security: the gesture lock, logging out and closing the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

    /**
     * Set in logIn; the lock state and the preferences are read through it.
     */
    private Context context;

    @Before
    public void logIn() {
        context = PropertyTestSupport.logIn("13800000003");
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    /** Draws the dots (1-9, row by row) with one finger stroke. */
    private static void draw(LockPatternView view, int... dots) {
        // A view that has not been laid out has width 0, so it is given a 300x300 box to size the
        // grid.
        if (view.getWidth() == 0) {
            view.layout(0, 0, 300, 300);
        }
        float w = view.getWidth() / 3f;
        float h = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // Dot n is hit at the centre of column (n-1)%3 and row (n-1)/3; in a 300x300 view, dot
            // 6 lands at x = 100*2+50 = 250 and y = 100*1+50 = 150.
            float x = w * ((dots[i] - 1) % 3) + w / 2;
            float y = h * ((dots[i] - 1) / 3) + h / 2;
            // The first dot is a down event and the rest are moves, each stamped one millisecond
            // later than the one before.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
        }
        // An up event one millisecond after the last move ends the stroke.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + dots.length, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Opens the lock screen through AccountSecurity and builds it from the recorded intent.
     */
    private LockLoginActivity openLock() {
        AccountSecurity security = Robolectric.buildActivity(AccountSecurity.class).setup().get();
        security.findViewById(R.id.shoushi).performClick();
        Intent next = shadowOf(security).getNextStartedActivity();
        assertEquals(LockLoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LockLoginActivity.class, next).setup().get();
    }

    @Test
    public void setsTheGestureLockAndRefusesAWrongOne() {
        LockLoginActivity lock = openLock();
        LockPatternView pattern = lock.findViewById(R.id.lock_pattern);
        TextView tip = lock.findViewById(R.id.lock_tip);

        // Three dots fall short of the four required, so the tip asks for the pattern again.
        draw(pattern, 1, 2, 3);
        assertEquals("至少连接4个点，请重新绘制", tip.getText().toString());
        // The same five-dot pattern, drawn twice to set and confirm it, finishes the screen and
        // turns the lock on.
        draw(pattern, 1, 2, 3, 6, 9);
        draw(pattern, 1, 2, 3, 6, 9);
        assertTrue(lock.isFinishing());
        assertTrue(LockLoginActivity.isLocked(context));

        LockLoginActivity again = openLock();
        // A wrong pattern on the locked screen reports how many attempts are left.
        draw((LockPatternView) again.findViewById(R.id.lock_pattern), 7, 8, 9, 6);
        assertEquals("手势密码错误，还可以再输入4次", ((TextView) again.findViewById(R.id.lock_tip)).getText().toString());
        // Drawing the right pattern and then tapping lock_close must leave the lock off.
        draw((LockPatternView) again.findViewById(R.id.lock_pattern), 1, 2, 3, 6, 9);
        again.findViewById(R.id.lock_close).performClick();
        assertTrue(!LockLoginActivity.isLocked(context));
    }

    @Test
    public void logsOutToTheLoginScreen() throws Exception {
        SetupMain setup = Robolectric.buildActivity(SetupMain.class).setup().get();
        setup.findViewById(R.id.exit).performClick();
        // peek waits for the start without consuming it, so the intent can still be read below.
        await(() -> shadowOf(setup).peekNextStartedActivity() != null);

        assertEquals("com.sellenex.loginactivity.RegistActivity",
                shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        // The default "x" means an empty result proves the key was written as empty, not merely
        // left missing.
        assertEquals("", SharedPreUtils.getString("member_id", "x", context));
        assertEquals("", SharedPreUtils.getString("session_key", "x", context));
    }

    @Test
    public void closesTheAccount() throws Exception {
        SetupMain setup = Robolectric.buildActivity(SetupMain.class).setup().get();
        setup.findViewById(R.id.exit_zhuxiao).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Clicking tv_njoinvillage in the latest dialog confirms the close.
        confirm.findViewById(R.id.tv_njoinvillage).performClick();
        await(() -> shadowOf(setup).peekNextStartedActivity() != null);

        assertEquals("com.sellenex.loginactivity.RegistActivity",
                shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        // After closing, the store has no user with this phone.
        assertNull(Backend.store().userByPhone("13800000003"));
    }
}
