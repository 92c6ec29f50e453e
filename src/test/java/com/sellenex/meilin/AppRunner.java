package com.sellenex.meilin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.sellenex.view.wheel.widget.views.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import backend.controllers.Captcha;

/**
 * The program's start: runs the app as a person would, without a device. Starts the backend
 * stand-in on 127.0.0.1 and points the app at it (system property api.base), launches the
 * manifest's launcher activity (or -Dapp.start=<activity class> with -Dapp.extras=k=v,k2=v2),
 * prints each screen's visible views (class, @id, text) and the dialogs and popups over it, saves
 * a PNG of it under target/screens, and takes steps from -Dapp.steps, separated by ';':
 *   tap:ID            click the shown view with that id name (dialogs and popups first, then the
 *                     screen); a hidden one, or one on a page off screen, no finger reaches: fails;
 *                     so does a disabled one, or one whose nearest clickable parent is disabled (a
 *                     finger does nothing there)
 *   tap:ID=N          click the N-th (from 0) shown view with that id name, as printed (an icon
 *                     in a row); where the id names one view that takes no press itself, its N-th
 *                     shown child (a plate box of input_view); a press that no view or parent
 *                     takes goes to the shown child under the view's middle
 *   text:TEXT         click the view showing exactly TEXT (on the page of a ViewPager on screen),
 *                     or its nearest clickable parent (a disabled one fails, as for tap);
 *                     text:TEXT=N the N-th (from 0) showing TEXT
 *                     (a row of a list or grid is clicked as that item)
 *   long:ID           long press the view with that id name; longtext:TEXT the view showing TEXT
 *   hold:ID=SECONDS   a finger down on the view with that id name (or else the one showing ID), held
 *                     while the main looper's clock runs on SECONDS, lifted (按住说话, 按住录制)
 *   item:ID=N         click item N of the list, grid or RecyclerView with that id (or inside it):
 *                     the N-th data row, a list's header rows (pull-to-refresh) not counted; a row
 *                     the list lacks, or a hidden list, fails
 *   scroll:ID=N       bring item N of that list into view
 *   type:ID=TEXT      type TEXT into the view (an EditText) with that id name, or else into the
 *                     field whose hint reads ID (a field without an id)
 *   enter:ID          press the keyboard's action key (search, send, done) in that EditText
 *   swipe:ID=N        drag the ViewPager with that id name to page N with a finger, page by page
 *   wheel:ID=N        turn the wheel or number picker with that id name (or the ID-th shown, from
 *                     0, for ones without an id) to entry N with a finger's drag
 *   map:ID=LAT,LNG    drag the map of the MapView with that id name to that place
 *   draw:ID=1,2,3     draw a pattern through those dots (1 to 9, row by row) on a 3 x 3 lock view
 *   scan:TEXT         the open scanner's camera sees TEXT as a QR code (PhoneDevices)
 *   ring:ACCOUNT      the door station with that chat account (seed door_keys) rings the phone
 *                     logged in to IM, from its camera room (DoorStation); what the stations take
 *                     from the phone (its answer or refusal, OPEN) is printed after each step
 *   back              press back (closes the dialog or popup on top, else the screen)
 *   wait:SECONDS      let time pass (10 s without a number)
 * An id name that the app does not have names a part of a system widget (a time picker's
 * toggle_mode, input_hour).
 * The phone stands beside the seeded community 1. In any step ${sms:PHONE} stands for the SMS
 * code the stand-in last sent to PHONE, and ${img} for the picture code it last made. After
 * each step 3 s pass on the main looper's clock, and the screen is drawn, and again 1 s later (view
 * animations end); the newest toast is printed; a started activity
 * is followed to the next screen (the one under it is paused and stopped; NEW_TASK | CLEAR_TASK
 * finishes all under it), and a screen that
 * finishes hands its result to the one that asked and resumes it, as a phone does. Its name
 * matches no Surefire include, so `mvn test` skips it;
 * README.md gives the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {PhoneDevices.Recorder.class, PhoneDevices.Retriever.class, PhoneDevices.Player.class})
public class AppRunner {
    private static int screen;
    private int toasts;

    @Before
    public void startBackend() throws Exception {
        System.setProperty("api.base", Backend.start());
        System.out.println("backend stand-in at " + System.getProperty("api.base"));
        PhoneDevices.setUp(RuntimeEnvironment.getApplication()); // storage, pictures, camera, gallery, sounds
        // The phone knows where it is: beside the seeded community 1 (repair place, errands).
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.95);
        here.setLongitude(116.48);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(here);
        // The screens of an earlier run go, so that the folder shows this run only.
        File[] old = new File(System.getProperty("app.screens", "target/screens")).listFiles(
                (dir, file) -> file.matches("\\d+\\.png"));
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    /** A screen on the stack: its controller and the request that started it (code -1: no result asked). */
    private record Shown(ActivityController<? extends Activity> controller, IntentForResult request) {
        Activity activity() {
            return controller.get();
        }
    }

    /** The screens, the one showing first, so that a screen that finishes reveals the one before. */
    private final Deque<Shown> shown = new ArrayDeque<>();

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
        launch(new IntentForResult(intent, -1, null));
        follow();
        for (String step : System.getProperty("app.steps", "").split(";")) {
            step = fill(step.trim());
            if (step.isEmpty()) {
                continue;
            }
            if (shown.isEmpty()) {
                System.out.println("-> the app is closed; step " + step + " not taken");
                return;
            }
            Activity activity = shown.peek().activity();
            String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            String name = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
            String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
            long seconds = 3;
            switch (verb) {
                case "tap":
                case "long":
                    press(value.isEmpty() ? find(activity, name) : nth(activity, name, Integer.parseInt(value)),
                            verb.equals("long"));
                    break;
                case "text":
                case "longtext":
                    press(findText(activity, arg), verb.equals("longtext"));
                    break;
                case "item":
                    press(row(list(find(activity, name)), Integer.parseInt(value)), false);
                    break;
                case "hold":
                    hold(id(activity, name) != 0 ? find(activity, name) : findText(activity, name), Long.parseLong(value));
                    break;
                case "scroll":
                    row(list(find(activity, name)), Integer.parseInt(value));
                    break;
                case "type":
                    ((TextView) field(activity, name)).setText(value);
                    break;
                case "enter":
                    // The keyboard types into the focused field of the window that has the focus;
                    // an action it does not handle itself comes to the field as the Enter key.
                    shown.peek().controller().windowFocusChanged(true);
                    TextView field = (TextView) field(activity, name);
                    field.requestFocus();
                    field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                    break;
                case "swipe":
                    swipe((ViewPager) find(activity, name), Integer.parseInt(value));
                    break;
                case "wheel":
                    turn(name.matches("\\d+") ? shown(activity, view -> view instanceof NumberPicker || view instanceof WheelView).get(Integer.parseInt(name)) : find(activity, name),
                            Integer.parseInt(value));
                    break;
                case "map":
                    String[] place = value.split(",");
                    ((MapView) find(activity, name)).getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(
                            new LatLng(Double.parseDouble(place[0]), Double.parseDouble(place[1]))));
                    break;
                case "draw":
                    trace(find(activity, name), value.split(","));
                    break;
                case "scan":
                    PhoneDevices.scan(activity, arg);
                    break;
                case "ring":
                    DoorStation.ring(arg);
                    break;
                case "back":
                    View top = windows(activity).get(0);
                    if (top == activity.getWindow().getDecorView()) {
                        activity.onBackPressed();
                    } else {
                        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    }
                    break;
                case "wait":
                    seconds = arg.isEmpty() ? 10 : Long.parseLong(arg);
                    break;
                default:
                    throw new AssertionError("unknown step " + step);
            }
            settle(seconds);
            print("after " + step, activity);
            follow();
        }
    }

    /** Replaces ${sms:PHONE} and ${img} with the codes the stand-in last sent. */
    private static String fill(String step) {
        Matcher m = Pattern.compile("\\$\\{sms:([^}]*)}").matcher(step);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String code = Backend.lastSmsCode(m.group(1));
            m.appendReplacement(out, code == null ? "" : code);
        }
        m.appendTail(out);
        return out.toString().replace("${img}", Captcha.last(Backend.store()));
    }

    /** A start that clears the task: the screens under the new one are finished, as on a phone. */
    private static final int CLEARS = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    /** Follows started activities to the next screen, and finishing ones back to the one under. */
    private void follow() throws ClassNotFoundException {
        for (int hops = 0; hops < 10 && !shown.isEmpty(); hops++) {
            ShadowActivity starter = shadowOf(shown.peek().activity());
            IntentForResult next = starter.getNextStartedActivityForResult(); // the last one started: on top
            while (starter.getNextStartedActivityForResult() != null) {
                // the ones started before it lie under it unseen
            }
            if (next != null && next.intent.getComponent() != null) {
                System.out.println("-> startActivity" + (next.requestCode >= 0 ? "ForResult " : " ")
                        + next.intent.getComponent().getClassName() + " extras=" + next.intent.getExtras());
                Shown under = shown.peek();
                under.controller().pause();
                if ((next.intent.getFlags() & CLEARS) == CLEARS) {
                    shown.forEach(s -> s.activity().finish()); // the task is cleared: its screens finish, and go without showing
                }
                launch(next);
                under.controller().stop();
            } else if (next != null && PhoneDevices.answer(shown.peek().controller(), next)) {
                settle(1);
                print("back on " + shown.peek().activity().getClass().getName(), shown.peek().activity());
            } else if (next != null) {
                System.out.println("-> outside the app: " + next.intent);
            } else if (shown.peek().activity().isFinishing()) {
                Shown top = shown.pop();
                System.out.println("-> " + top.activity().getClass().getName() + " finished");
                top.controller().pause();
                if (!shown.isEmpty()) {
                    Shown under = shown.peek();
                    under.controller().restart();
                    if (top.request().requestCode >= 0) {
                        int code = shadowOf(top.activity()).getResultCode();
                        Intent data = shadowOf(top.activity()).getResultIntent();
                        System.out.println("-> result " + code + (data == null ? "" : " " + data.getExtras()));
                        shadowOf(under.activity()).receiveResult(top.request().intent, code, data);
                    }
                    under.controller().resume();
                }
                top.controller().stop().destroy();
                settle(1);
                if (!shown.isEmpty()) {
                    print("back on " + shown.peek().activity().getClass().getName(), shown.peek().activity());
                }
            } else {
                break;
            }
            // Screens under the top that finished go without showing.
            for (Iterator<Shown> under = shown.iterator(); under.hasNext(); ) {
                Shown s = under.next();
                if (s != shown.peek() && s.activity().isFinishing()) {
                    under.remove();
                    s.controller().destroy();
                }
            }
        }
    }

    private void launch(IntentForResult request) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(request.intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(cls, request.intent).setup();
        shown.push(new Shown(controller, request));
        settle(3);
        print("now showing " + cls.getName(), controller.get());
    }

    /** Lets replies from the backend stand-in arrive and the main looper run them, the clock running on. */
    static void settle(long seconds) {
        PhoneDevices.runServices(); // the services the app started run as on a phone
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // A frame starts the view animations, the clock runs on past their durations (1 s at most),
        // and the next frame ends them, as the phone's frames do (a tab's underline slides under it).
        for (int frame = 0; frame < 2; frame++) {
            frame();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(frame == 0 ? 1000 : 100));
        }
    }

    /**
     * Draws the shown windows once, as the phone's screen draws its frames, so that what moves as it
     * is drawn (a ViewPager's smooth scroll to a tab's page, a view animation) arrives.
     */
    private static void frame() {
        try {
            Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
            views.setAccessible(true);
            for (Object view : new ArrayList<>((List<?>) views.get(WindowManagerGlobal.getInstance()))) {
                View root = (View) view;
                if (root.getVisibility() == View.VISIBLE && root.getWidth() > 0 && root.getHeight() > 0) {
                    draw(root, new Canvas(
                            Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Draws a window's root at the clock's time, as a frame of the phone's screen is drawn (its
     * ViewRootImpl, which draws nothing here, would set that time), so that view animations move on.
     */
    private static void draw(View root, Canvas canvas) {
        try {
            Field attached = View.class.getDeclaredField("mAttachInfo");
            attached.setAccessible(true);
            Object info = attached.get(root);
            if (info != null) {
                Field time = info.getClass().getDeclaredField("mDrawingTime");
                time.setAccessible(true);
                time.setLong(info, SystemClock.uptimeMillis());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        root.draw(canvas);
    }

    /** The root views of the activity's windows, topmost first: its dialogs and popups, then the screen. */
    private static List<View> windows(Activity activity) {
        List<View> roots = new ArrayList<>();
        try {
            Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
            views.setAccessible(true);
            for (Object view : (List<?>) views.get(WindowManagerGlobal.getInstance())) {
                View root = (View) view;
                Context owner = root.getContext();
                while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                    owner = ((ContextWrapper) owner).getBaseContext();
                }
                if (root.getVisibility() == View.VISIBLE && owner == activity
                        && root != activity.getWindow().getDecorView()) {
                    roots.add(0, root);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    /** The id with that name: the app's, or else the system's (the parts of a widget, as a time picker's). */
    private static int id(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        return id != 0 ? id : activity.getResources().getIdentifier(name, "id", "android");
    }

    private static View find(Activity activity, String name) {
        int id = id(activity, name);
        for (View root : windows(activity)) {
            View view = id == 0 ? null : firstWithId(root, id);
            if (view != null) {
                return view;
            }
        }
        if (id != 0 && activity.getWindow().getDecorView().findViewById(id) != null) {
            throw new AssertionError("the view with id " + name + " on " + activity.getClass().getName()
                    + " is not shown (hidden, or on a page off screen): no finger reaches it");
        }
        throw new AssertionError("no view with id " + name + " on " + activity.getClass().getName());
    }

    /**
     * The first shown view with that id, as findViewById finds it, but not a hidden one (nor in a
     * hidden parent) nor one on a ViewPager's page off screen.
     */
    private static View firstWithId(View view, int id) {
        if (view.getVisibility() != View.VISIBLE || offPage(view)) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = firstWithId(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view with that id name, or else the shown field whose hint reads so (a field without an id). */
    private static View field(Activity activity, String name) {
        if (id(activity, name) != 0) {
            return find(activity, name);
        }
        List<View> found = shown(activity, view -> view instanceof EditText && ((EditText) view).getHint() != null
                && name.equals(((EditText) view).getHint().toString()));
        if (found.isEmpty()) {
            throw new AssertionError("no view with id or hint " + name + " on " + activity.getClass().getName());
        }
        return found.get(0);
    }

    /**
     * Turns a wheel or number picker to entry n (from 0) as a finger does: down on its middle, past
     * the touch slop, a row's height up (a later entry) or down per entry, held still, lifted; a
     * picker with arrow buttons instead of a wheel (an older style) by tapping its arrow.
     */
    private static void turn(View wheel, int n) throws ReflectiveOperationException {
        int at = entry(wheel);
        View arrow = wheel.findViewById(
                wheel.getResources().getIdentifier(n > at ? "increment" : "decrement", "id", "android"));
        for (int i = 0; arrow != null && i < Math.abs(n - at); i++) {
            arrow.performClick();
        }
        if (arrow != null) {
            return;
        }
        int row;
        if (wheel instanceof NumberPicker) {
            NumberPicker picker = (NumberPicker) wheel;
            Field height = NumberPicker.class.getDeclaredField("mSelectorElementHeight");
            height.setAccessible(true);
            row = height.getInt(picker);
        } else {
            Method height = WheelView.class.getDeclaredMethod("itemHeight");
            height.setAccessible(true);
            row = (int) height.invoke(wheel);
        }
        int step = n > at ? -row : row;
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        y += Integer.signum(step) * (ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() + 1);
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, x, y, 0));
        for (int i = 1; i <= Math.abs(n - at); i++) {
            y += step;
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 + 50 * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        long up = down + 1000 + 50L * Math.abs(n - at);
        for (int still = 4; still >= 0; still--) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, up - 20 * still, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The entry (from 0) that the wheel or number picker shows in its middle. */
    private static int entry(View wheel) {
        if (wheel instanceof NumberPicker) {
            return ((NumberPicker) wheel).getValue() - ((NumberPicker) wheel).getMinValue();
        }
        return ((WheelView) wheel).getCurrentItem();
    }

    /**
     * Drags the pager to page n a page at a time, as a finger does: down near one side of its
     * middle, across three quarters of its width in 0.3 s, up; the page settles before the next. A
     * pager scrolled out of sight is scrolled into view first.
     */
    private static void swipe(ViewPager pager, int n) {
        pager.requestRectangleOnScreen(new Rect(0, 0, pager.getWidth(), pager.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View window = pager.getRootView();
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        float y = at[1] + pager.getHeight() / 2f;
        while (pager.getCurrentItem() != n) {
            int from = pager.getCurrentItem();
            int way = n > from ? -1 : 1; // the finger moves left for a later page
            float x = at[0] + pager.getWidth() * (way < 0 ? 0.875f : 0.125f);
            long down = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                x += way * pager.getWidth() * 0.075f;
                window.dispatchTouchEvent(MotionEvent.obtain(down, down + 30 * i, MotionEvent.ACTION_MOVE, x, y, 0));
            }
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x, y, 0));
            settle(1);
            if (pager.getCurrentItem() == from) {
                throw new AssertionError("a finger's drag does not move " + pager + " from page " + from + " toward page " + n);
            }
        }
    }

    /** A finger down on the first dot of a 3 x 3 lock view (1 to 9, row by row), through the others, up. */
    private static void trace(View view, String[] dots) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            int dot = Integer.parseInt(dots[i].trim()) - 1;
            float x = view.getWidth() * (dot % 3 * 2 + 1) / 6f;
            float y = view.getHeight() * (dot / 3 * 2 + 1) / 6f;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100 * i,
                    i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100 * i + 50, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /**
     * A finger down on the view's middle, through its window, held while the clock runs on seconds,
     * up; a view below the fold is scrolled into sight first, as the finger does.
     */
    private static void hold(View view, long seconds) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        touch((ViewGroup) view.getRootView(), view, seconds);
    }

    /** A page of a ViewPager that lies off screen (a finger reaches only the page shown). */
    private static boolean offPage(View view) {
        if (!(view.getParent() instanceof ViewPager)) {
            return false;
        }
        ViewPager pager = (ViewPager) view.getParent();
        return view.getRight() <= pager.getScrollX() || view.getLeft() >= pager.getScrollX() + pager.getWidth();
    }

    /**
     * The n-th shown view (from 0) with that id name, in the order the screens are printed; where
     * the id names one view that takes no press itself (a row of boxes), its n-th shown child.
     */
    private static View nth(Activity activity, String name, int n) {
        int id = id(activity, name);
        List<View> found = shown(activity, view -> view.getId() == id && id != 0);
        if (found.size() == 1 && found.get(0) instanceof ViewGroup && !found.get(0).isClickable() && !found.get(0).isLongClickable()) {
            View only = found.get(0);
            found = shown(activity, view -> view.getParent() == only);
        }
        if (n >= found.size()) {
            throw new AssertionError("no view " + n + " with id " + name + " on " + activity.getClass().getName());
        }
        return found.get(n);
    }

    private static View findText(Activity activity, String text) {
        List<View> found = showing(activity, text);
        int n = 0;
        Matcher nth = Pattern.compile("(.+)=(\\d+)").matcher(text);
        if (found.isEmpty() && nth.matches()) {
            // TEXT=N: the N-th shown view with that text (a key of a keyboard whose word a box above it shows too)
            found = showing(activity, nth.group(1));
            n = Integer.parseInt(nth.group(2));
        }
        if (n >= found.size()) {
            throw new AssertionError("no view shows \"" + text + "\" on " + activity.getClass().getName());
        }
        return found.get(n);
    }

    private static List<View> showing(Activity activity, String text) {
        return shown(activity, view -> view instanceof TextView && text.equals(((TextView) view).getText().toString()));
    }

    /** The shown views that match (not on a ViewPager's page off screen), in the order the screens are printed. */
    private static List<View> shown(Activity activity, Predicate<View> match) {
        List<View> found = new ArrayList<>();
        for (View root : windows(activity)) {
            shown(root, match, found);
        }
        return found;
    }

    private static void shown(View view, Predicate<View> match, List<View> found) {
        if (view.getVisibility() != View.VISIBLE || offPage(view)) {
            return;
        }
        if (match.test(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), match, found);
        }
    }

    private static ViewGroup list(View view) {
        if (view instanceof AdapterView || view instanceof RecyclerView) {
            return (ViewGroup) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewGroup found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no list in " + view);
    }

    /**
     * The row of item n, scrolled into view and laid out: the n-th data row (from 0) of a list, its
     * header rows (a pull-to-refresh list's) not counted, as a finger reaches the data rows.
     */
    private static View row(ViewGroup list, int n) {
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int rows = list instanceof RecyclerView
                ? ((RecyclerView) list).getAdapter() == null ? 0 : ((RecyclerView) list).getAdapter().getItemCount()
                : ((AdapterView<?>) list).getCount() - headers - (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0);
        if (!list.isShown() || n < 0 || n >= rows) {
            throw new AssertionError("no item " + n + " that a finger reaches in " + list + ": "
                    + (list.isShown() ? rows + " data rows" : "the list is not shown"));
        }
        n += headers;
        for (int tries = 0; ; tries++) {
            View row;
            if (list instanceof RecyclerView) {
                RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(n);
                row = holder == null ? null : holder.itemView;
            } else {
                row = list.getChildAt(n - ((AdapterView<?>) list).getFirstVisiblePosition());
            }
            if (row != null || tries == 1) {
                if (row == null) {
                    throw new AssertionError("no item " + n + " in " + list);
                }
                return row;
            }
            if (list instanceof RecyclerView) {
                ((RecyclerView) list).scrollToPosition(n);
            } else {
                ((AdapterView<?>) list).setSelection(n);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Clicks (or long presses) the view or its nearest clickable parent, failing where that one is
     * disabled (it takes the finger and does nothing); a row of a list or grid as that item; a row
     * of a RecyclerView that takes no click by a touch on it.
     */
    private static void press(View view, boolean longPress) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable() || v.isLongClickable()) {
                if (!v.isEnabled()) {
                    throw new AssertionError(v + " is disabled: a finger's press does nothing there");
                }
                // The view takes the finger; a long press nobody takes is a click when it lifts.
                if (!(longPress && v.isLongClickable() && v.performLongClick()) && v.isClickable()) {
                    v.performClick();
                }
                return;
            }
            if (v == view && v.getParent() instanceof ViewGroup) {
                // A finger on a word laid over a control (which takes no touch) reaches the control.
                ViewGroup group = (ViewGroup) v.getParent();
                for (int i = group.indexOfChild(v) - 1; i >= 0; i--) {
                    View under = group.getChildAt(i);
                    if (under.isShown() && under.isClickable() && under.getLeft() <= v.getLeft() && under.getTop() <= v.getTop()
                            && under.getRight() >= v.getRight() && under.getBottom() >= v.getBottom()) {
                        press(under, longPress);
                        return;
                    }
                }
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                if (position == AdapterView.INVALID_POSITION
                        || list.getAdapter() instanceof ListAdapter && !((ListAdapter) list.getAdapter()).isEnabled(position)) {
                    System.out.println("(nothing takes a press there: a row no item click takes, as a pull-to-refresh header)");
                    return;
                }
                long id = list.getItemIdAtPosition(position);
                AdapterView.OnItemLongClickListener taker =
                        longPress ? list.getOnItemLongClickListener() : null;
                if (taker == null || !taker.onItemLongClick(list, v, position, id)) {
                    list.performItemClick(v, position, id);
                }
                return;
            }
            if (v.getParent() instanceof RecyclerView) {
                touch((RecyclerView) v.getParent(), view, longPress ? 1 : 0);
                return;
            }
        }
        // A finger on a view that takes none itself reaches the shown child under it.
        if (!(view instanceof ViewGroup && touch((ViewGroup) view, view, longPress ? 1 : 0))) {
            System.out.println("(nothing takes a press there)");
        }
    }

    /**
     * A finger on the view's middle, through the list (or window) that holds it, held while the clock
     * runs on seconds (1 for a long press); true when a view took it.
     */
    private static boolean touch(ViewGroup list, View view, long seconds) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        boolean taken = list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (seconds > 0) {
            boolean paused = ShadowChoreographer.isPaused();
            ShadowChoreographer.setPaused(true); // frames come as the clock reaches them: a running animation does not run it on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            ShadowChoreographer.setPaused(paused);
        }
        long up = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        return taken;
    }

    private void print(String heading, Activity activity) {
        StringBuilder out = new StringBuilder("=== " + heading + " ===\n");
        List<View> windows = windows(activity);
        for (View root : windows.subList(0, windows.size() - 1)) {
            out.append("--- window over the screen ---\n");
            dump(root, 0, out);
        }
        out.append("--- the screen ---\n");
        dump(activity.getWindow().getDecorView(), 0, out);
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
            View own = ShadowToast.getLatestToast().getView(); // a toast with its own view shows that
            if (ShadowToast.getTextOfLatestToast() == null && own != null) {
                dump(own, 1, out);
            }
        }
        System.out.print(out.append(DoorStation.heard()));
        System.out.flush();
        screenshot(heading, windows);
    }

    /** Draws the screen and the windows over it into target/screens/NN.png (-Dapp.screens= another). */
    private static void screenshot(String heading, List<View> windows) {
        String dirName = System.getProperty("app.screens", "target/screens");
        View root = windows.get(windows.size() - 1);
        if (dirName.isEmpty() || root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        File dir = new File(dirName);
        dir.mkdirs();
        File file = new File(dir, String.format("%02d.png", ++screen));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(root, canvas);
        PhoneDevices.showVideos(root, root, canvas); // a video's surface is composed by the system, not drawn by its view
        for (int i = windows.size() - 2; i >= 0; i--) { // placed by their gravity, as the window manager does
            View window = windows.get(i);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
            }
            Rect at = new Rect();
            Gravity.apply(params.gravity, window.getWidth(), window.getHeight(),
                    new Rect(0, 0, root.getWidth(), root.getHeight()), params.x, params.y, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            draw(window, canvas);
            canvas.restore();
        }
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        System.out.println("screenshot: " + file.getAbsolutePath() + " (" + heading + ")");
    }

    private static void dump(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || offPage(view)) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append("android".equals(view.getResources().getResourcePackageName(view.getId())) ? " @android:id/" : " @id/")
                        .append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // ids made in code have no name
            }
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof NumberPicker || view instanceof WheelView) { // the wheel draws its entries itself
            line.append(" entry ").append(entry(view)).append(" \"").append(view instanceof NumberPicker
                    ? String.valueOf(((NumberPicker) view).getValue())
                    : ((WheelView) view).getViewAdapter() == null ? ""
                    : ((WheelView) view).getViewAdapter().getItemText(entry(view))).append('"');
        }
        if (view instanceof VideoView) {
            line.append(PhoneDevices.playing((VideoView) view));
        }
        if (view instanceof WebView) {
            ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
            line.append(" \"").append(page != null ? page.data : ((WebView) view).getUrl()).append('"');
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
