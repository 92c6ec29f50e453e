package com.sellenex.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** What the older-generation tests share: a logged-in member, waiting for replies, the toast text. */
public final class LegacyTestSupport {

    private LegacyTestSupport() {
    }

    /** Saves the prefs the legacy login saves (RegisterLoginFragment) for a seeded member. */
    public static void logIn(Context context, String phone) {
        JsonObject u = Backend.store().userByPhone(phone);
        String key = Backend.store().newSession(u);
        Futil.saveValue(context, Command.MEMBER_ID, u.get("member_id").getAsString(), 2);
        Futil.saveValue(context, Command.MEMBER_NAME, phone, 2);
        Futil.saveValue(context, Command.SESSION_KEY, key, 2);
        Futil.saveValue(context, Command.PHONE, phone, 2);
    }

    /** Starts the stand-in and logs in the seeded member with that phone; returns the application. */
    public static Context startAndLogIn(String phone) {
        System.setProperty("api.base", Backend.start());
        Context context = RuntimeEnvironment.getApplication();
        logIn(context, phone);
        return context;
    }

    /** Runs the main looper until the condition holds (replies come from a background thread). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Rows of a (pull-to-refresh) list without its header and footer, -1 before it has an adapter. */
    public static int rows(ListView lv) {
        return lv.getAdapter() == null ? -1
                : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** The text of the latest Futil.setMessage toast (a custom view), or null. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) {
            return null;
        }
        TextView tv = (TextView) t.getView().findViewById(R.id.textView);
        return tv == null ? null : tv.getText().toString();
    }
}
