/*
 * Exercises the visitor pass screen and its history. The tests cover issuing a pass with a plate
 * typed on the custom plate keyboard, the size of the QR code in the pass dialog, and offline
 * opens that must leave no loading dialog or spinner. They also cover start and end date
 * validation and a malformed phone refused before any request. The visitors table starts with one
 * pass, so its size shows whether a request reached the store.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dortatec.keyboard.view.InputView;
import com.dortatec.keyboard.view.KeyboardView;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.meilin.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** Visitor passes: issue a pass (with the visitor's plate) for the owner's room, see it in the pass history. */
@RunWith(RobolectricTestRunner.class)
public class VisitorPassTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    /** The key of the plate keyboard (shown over the screen's content) that bears text. */
    private static View key(View v, String text, boolean inKeyboard) {
        // A Button matches only once the search has passed through a KeyboardView. Same-labelled
        // buttons elsewhere in the content are skipped.
        if (inKeyboard && v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return v;
        }
        // The loop is depth-first. The instanceof test in its condition makes a leaf view end the
        // loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            // The flag is carried down, so every descendant of a KeyboardView counts as inside the
            // keyboard.
            View found = key(((ViewGroup) v).getChildAt(i), text, inKeyboard || v instanceof KeyboardView);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void issuePassAndSeeHistory() {
        VisitorPasses screen = Robolectric.buildActivity(VisitorPasses.class).setup().get();
        TextView owner = screen.findViewById(R.id.name);
        // The form is filled only after the owner's name has loaded, so the load cannot overwrite
        // the typed fields.
        PropertyTestSupport.await(() -> owner.getText().toString().equals("业主1"));
        ((EditText) screen.findViewById(R.id.person)).setText("李四");
        ((EditText) screen.findViewById(R.id.iphone)).setText("13711112222");
        ((EditText) screen.findViewById(R.id.cishu)).setText("2");
        InputView plate = screen.findViewById(R.id.input_view);
        plate.performClick(); // the plate row opens the plate keyboard
        // Seven taps give a province character plus six characters, which builds the plate 京B12345
        // checked below.
        for (String c : new String[]{"京", "B", "1", "2", "3", "4", "5"}) {
            key(screen.findViewById(android.R.id.content), c, false).performClick();
        }
        screen.findViewById(R.id.shengcheng).performClick();
        List<JsonObject> passes = Backend.store().table("visitors");
        // The table held one pass before, so a size of 2 means this issue added one, at index 1.
        PropertyTestSupport.await(() -> passes.size() == 2);
        JsonObject pass = passes.get(1);
        assertEquals("13711112222", Store.str(pass, "visitor_phone"));
        assertEquals("2", Store.str(pass, "used_times"));
        assertEquals("京B12345", Store.str(pass, "plate_number"));
        String code = Store.str(pass, "pass_code");
        // The code dialog may appear after the store update, so the test waits for a showing
        // dialog whose code text matches the stored pass_code.
        PropertyTestSupport.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(R.id.yanzhengma) != null
                && ((TextView) d.findViewById(R.id.yanzhengma)).getText().toString().equals(code)));
        // The pass is valid until the end time chosen (sent as ex_date), not from its start.
        String end = ((TextView) screen.findViewById(R.id.youxiaotime)).getText().toString();
        // The dialog's validity line is matched against the end date shown on the screen.
        assertEquals("(有效期至" + end + ")", ((TextView) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.title_text2) != null).findFirst().get()
                .findViewById(R.id.title_text2)).getText().toString());
        // The issued pass clears the plate: the next pass's plate starts in the first box.
        plate.performClick();
        // After the reset, a single key lands in the first box, so the plate number is exactly 沪.
        key(screen.findViewById(android.R.id.content), "沪", false).performClick();
        assertEquals("沪", plate.getNumber());

        screen.findViewById(R.id.lishi).performClick();
        Intent toHistory = shadowOf(screen).getNextStartedActivity();
        VisitorPasserHistory history = Robolectric.buildActivity(VisitorPasserHistory.class, toHistory).setup().get();
        ListView rows = ((PullToRefreshListView) history.findViewById(R.id.listview)).getRefreshableView();
        // At least two rows are expected: the pass already in the table and the one just issued.
        PropertyTestSupport.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 2);
    }

    /** The pass's QR code, shown at the gate, is drawn whole in a square of about 200 dp in the pass dialog. */
    @Test
    public void passQrCodeIsLargeAndWhole() {
        VisitorPasses screen = Robolectric.buildActivity(VisitorPasses.class).setup().get();
        // Inflated with no parent, so only the layout's own sizes decide the measurement.
        View pass = LayoutInflater.from(screen).inflate(R.layout.home_visitor_passes_dialog, null);
        float dp = screen.getResources().getDisplayMetrics().density;
        // The width is fixed at 304 dp and the height is left free. At a density of 2, for
        // example, that is 608 px wide, and the QR view must measure at least 360 px.
        pass.measure(View.MeasureSpec.makeMeasureSpec((int) (304 * dp), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ImageView qr = pass.findViewById(R.id.tu);
        // FIT_CENTER scales the bitmap to fit whole inside the view.
        assertEquals(ImageView.ScaleType.FIT_CENTER, qr.getScaleType());
        assertTrue(qr.getMeasuredWidth() >= 180 * dp);
        // Equal measured sides keep the code square.
        assertEquals(qr.getMeasuredWidth(), qr.getMeasuredHeight());
    }

    @Test
    public void openedOfflineLeavesNoDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cut before the screen is built, so its first load runs offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        VisitorPasses screen = Robolectric.buildActivity(VisitorPasses.class).setup().get();
        PropertyTestSupport.settle();
        assertFalse(screen.dialog.isShowing());
    }

    /** The pass history opened, then pulled down, offline leaves no loading dialog or spinner up. */
    @Test
    public void historyOpenedOfflineLeavesNoDialogOrSpinner() {
        VisitorPasses screen = Robolectric.buildActivity(VisitorPasses.class).setup().get();
        PropertyTestSupport.settle();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is cut only after the pass screen has settled, so just the history loads
        // offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        screen.findViewById(R.id.lishi).performClick();
        VisitorPasserHistory history = Robolectric.buildActivity(VisitorPasserHistory.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        PropertyTestSupport.settle();
        assertFalse(history.dialog.isShowing());
        PullToRefreshListView pull = history.findViewById(R.id.listview);
        // setRefreshing(false) starts a refresh as a pull at the top would. The next assertion
        // shows the spinner came down after the offline load.
        pull.setRefreshing(false); // as a pull down at the list's top
        assertFalse(pull.isRefreshing());
    }

    /** The open date picker turned some years ahead (its first wheel) and submitted. */
    private static void pickYearsAhead(int years) {
        // The dialog content's first child holds the picker: its child 0 is the title bar and its
        // child 1 the wheels.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        NumberPicker year = (NumberPicker) ((ViewGroup) picker.getChildAt(1)).getChildAt(0);
        // The year wheel is the first wheel, so only the year moves and the month and day stay as
        // shown.
        year.setValue(year.getValue() + years);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick(); // the title bar's 确定
    }

    /** A start date after the end is refused and not kept, so an end after the shown start is taken. */
    @Test
    public void aRefusedStartDateIsNotKept() {
        VisitorPasses screen = Robolectric.buildActivity(VisitorPasses.class).setup().get();
        PropertyTestSupport.settle();
        // The time field sets the start date.
        screen.findViewById(R.id.time).performClick();
        // A start two years ahead falls after the shown end date, which is refused with the toast
        // below.
        pickYearsAhead(2);
        assertEquals("开始日期不能大于结束日期", ShadowToast.getTextOfLatestToast());
        TextView end = screen.findViewById(R.id.youxiaotime);
        String shown = end.getText().toString();
        // The end is picked one year ahead. Had the refused two-year start been kept, this end
        // would fall before it and also be refused, leaving the text unchanged.
        end.performClick();
        pickYearsAhead(1);
        assertNotEquals(shown, end.getText().toString());
    }

    @Test
    public void wrongPhoneIsRefusedBeforeSending() {
        VisitorPasses screen = Robolectric.buildActivity(VisitorPasses.class).setup().get();
        PropertyTestSupport.settle();
        ((EditText) screen.findViewById(R.id.person)).setText("李四");
        ((EditText) screen.findViewById(R.id.iphone)).setText("12345");
        screen.findViewById(R.id.shengcheng).performClick();
        PropertyTestSupport.settle();
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        // The table still holds only its single starting pass, so nothing reached the store.
        assertEquals(1, Backend.store().table("visitors").size());
    }
}
