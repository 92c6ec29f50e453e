/*
 * Tests the neighbour search screen and the new-neighbours list under Robolectric, with the owner
 * logged in through PropertyTestSupport before each test and stopped after. Each search types the
 * words, gives the field focus and sends the field's own editor action through an InputConnection,
 * as a soft keyboard's action key would. The tests check that a nick name finds one matching row
 * and that an unknown word gives a toast and no rows. They also check that the new-neighbours
 * screen lists the one newcomer and leaves no spinner on when offline. viewHasText walks a row's
 * view tree looking for the expected name.
 */
package com.sellenex.yunchart.ovactivity;

import static com.sellenex.wuye.PropertyTestSupport.await;
import static com.sellenex.wuye.PropertyTestSupport.count;
import static com.sellenex.wuye.PropertyTestSupport.row;
import static com.sellenex.wuye.PropertyTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching neighbours by nick name or phone from the search screen. */
@RunWith(RobolectricTestRunner.class)
public class FindNeighbourTest {

    /**
     * Built fresh in setUp for each test and shared by search and the tests.
     */
    private SearchActivity screen;

    @Before
    public void setUp() {
        PropertyTestSupport.logInOwner();
        // The window is given focus after setup, before search asks the field for focus and an
        // input connection.
        screen = Robolectric.buildActivity(SearchActivity.class).setup().windowFocusChanged(true).get();
    }

    @After
    public void tearDown() {
        PropertyTestSupport.stop();
    }

    /**
     * Sends the search the way a keyboard would instead of clicking a button, so the test fails if
     * the field offers no action key or the screen ignores it.
     */
    private void search(String words) {
        EditText input = screen.findViewById(R.id.search_et_input);
        input.setText(words);
        // A soft keyboard: it shows the field's action key (none on a multi-line field) and sends it.
        input.requestFocus();
        EditorInfo keyboard = new EditorInfo();
        InputConnection connection = input.onCreateInputConnection(keyboard);
        // A set IME_FLAG_NO_ENTER_ACTION would mean the keyboard offers no action key, so the flag
        // bit must be 0.
        assertEquals(0, keyboard.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        // Only the action bits of imeOptions are sent, the code a keyboard sends from its action
        // key, so the screen must start the search on that code.
        connection.performEditorAction(keyboard.imeOptions & EditorInfo.IME_MASK_ACTION);
    }

    @Test
    public void nickNameFindsTheNeighbour() {
        RecyclerView list = screen.findViewById(R.id.sousuo_list);
        search("李四");
        await(() -> count(list) > 0);
        // The await only needs any row; asserting exactly one afterwards catches a neighbour
        // listed twice.
        assertEquals(1, count(list));
        View card = row(list, 0);
        assertTrue(viewHasText(card, "李四"));
    }

    @Test
    public void unknownWordFindsNobody() {
        RecyclerView list = screen.findViewById(R.id.sousuo_list);
        search("没有这个人");
        await(() -> "未搜索到相关数据".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Lets any late update land before the list is asserted empty.
        settle();
        assertEquals(0, count(list));
    }

    @Test
    public void newNeighboursAreThoseOfMyCommunity() {
        NewLinActivity newcomers = Robolectric.buildActivity(NewLinActivity.class).setup().get();
        RecyclerView list = newcomers.findViewById(R.id.qingqiu_liebiao);
        await(() -> count(list) > 0);
        settle();
        // Exactly one newcomer, the neighbour of the member's own community.
        assertEquals(1, count(list));
        assertTrue(viewHasText(row(list, 0), "李四"));
    }

    @Test
    public void newNeighboursOpenedOfflineLeaveNoSpinnerOn() {
        // Clearing the active network before the screen is built makes its first load run offline.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NewLinActivity newcomers = Robolectric.buildActivity(NewLinActivity.class).setup().get();
        settle();
        SwipeRefreshLayout spinner = newcomers.findViewById(R.id.sr_shuxin);
        assertFalse(spinner.isRefreshing());
    }

    /**
     * Depth-first search for a TextView whose text contains the words; a ViewGroup's children are
     * checked in order, stopping at the first match, and any other view gives false.
     */
    private static boolean viewHasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (viewHasText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
