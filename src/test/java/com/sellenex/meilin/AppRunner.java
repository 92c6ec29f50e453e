package com.sellenex.meilin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

import backend.Backend;

/**
 * The program's start: runs the app as a person would, without a device. Starts the backend
 * stand-in on 127.0.0.1 and points the app at it (system property api.base), launches the
 * manifest's launcher activity (or -Dapp.start=<activity class> with -Dapp.extras=k=v,k2=v2),
 * prints each screen's visible views (class, @id, text), saves a PNG of it under
 * target/screens, and takes steps from -Dapp.steps, separated by ';':
 *   tap:ID            click the view with that id name
 *   type:ID=TEXT      type TEXT into the view (an EditText) with that id name
 *   swipe:ID=N        show page N of the ViewPager with that id name
 *   back              press back
 * After each step a started activity is followed to the next screen. Its name matches no
 * Surefire include, so `mvn test` skips it; README.md gives the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    private static int screen;
    private ActivityController<? extends Activity> controller;

    @Before
    public void startBackend() throws Exception {
        System.setProperty("api.base", Backend.start());
        System.out.println("backend stand-in at " + System.getProperty("api.base"));
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    /** The screens under the one showing, so that a screen that finishes reveals the one before. */
    private final Deque<Activity> shown = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent;
        String start = System.getProperty("app.start", "");
        if (start.isEmpty()) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        } else {
            intent = new Intent().setClassName(context, start);
            for (String pair : System.getProperty("app.extras", "").split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        Activity activity = launch(intent);
        for (String step : System.getProperty("app.steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            String name = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
            String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
            switch (verb) {
                case "tap":
                    find(activity, name).performClick();
                    break;
                case "type":
                    ((TextView) find(activity, name)).setText(value);
                    break;
                case "swipe":
                    ((ViewPager) find(activity, name)).setCurrentItem(Integer.parseInt(value));
                    break;
                case "back":
                    activity.onBackPressed();
                    break;
                default:
                    throw new AssertionError("unknown step " + step);
            }
            settle();
            print("after " + step, activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("-> startActivity " + next.getComponent().getClassName()
                        + " extras=" + next.getExtras());
                if (!activity.isFinishing()) {
                    shown.push(activity);
                }
                activity = launch(next);
            } else if (activity.isFinishing()) {
                System.out.println("-> " + activity.getClass().getName() + " finished");
                if (!shown.isEmpty()) {
                    activity = shown.pop();
                    print("back on " + activity.getClass().getName(), activity);
                }
            }
        }
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(cls, intent).setup();
        settle();
        print("now showing " + cls.getName(), controller.get());
        return controller.get();
    }

    /** Lets replies from the backend stand-in arrive and the main looper run them. */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view with id " + name + " on " + activity.getClass().getName());
        }
        return view;
    }

    private static void print(String heading, Activity activity) {
        StringBuilder out = new StringBuilder("=== " + heading + " ===\n");
        dump(activity.getWindow().getDecorView(), 0, out);
        System.out.print(out);
        System.out.flush();
        screenshot(heading, activity);
    }

    /** Draws the window into target/screens/NN.png (-Dapp.screens= another folder). */
    private static void screenshot(String heading, Activity activity) {
        String dirName = System.getProperty("app.screens", "target/screens");
        View root = activity.getWindow().getDecorView();
        if (dirName.isEmpty() || root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        File dir = new File(dirName);
        dir.mkdirs();
        File file = new File(dir, String.format("%02d.png", ++screen));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        System.out.println("screenshot: " + file.getAbsolutePath() + " (" + heading + ")");
    }

    private static void dump(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" @id/").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // ids made in code have no name
            }
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append(line).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
