/*
 * Robolectric tests of the legacy points screens, run after LegacyTestSupport logs in the member
 * with phone 13800000001, whose balance these tests expect to be 120. They check the gift grid and
 * the points query. They then exchange gift 1 for 50 points, expecting the stored balance to drop
 * to 70 and the records list to show two entries. Finally they try gift 3 at 500 points, which
 * must be refused with the screen kept open and the balance left at 120. Backend.stop runs after
 * each test.
 */
package com.sellenex.gerenzhongxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.activity.DuihuanjiluListActivity;
import com.sellenex.activity.JifenchaxunActivity;
import com.sellenex.activity.LegacyTestSupport;
import com.sellenex.activity.LipinduihuanActivity;
import com.sellenex.meilin.R;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import item.JiFenItem;

/**
 * Legacy points: the gifts on offer, the points query, a gift exchanged for points (and shown in
 * the exchange records), and an exchange the points do not cover refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    /**
     * Context returned by the legacy login, used for intents and for reading the stored balance.
     */
    private Context context;

    @Before
    public void setUp() {
        context = LegacyTestSupport.startAndLogIn("13800000001");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private Intent gift(String id) {
        // The same gift id goes in twice, parsed to an int as "id" and as text as "ids"; an id
        // that is not a number throws NumberFormatException here.
        return new Intent(context, LipinduihuanActivity.class).putExtra("id", Integer.parseInt(id)).putExtra("ids", id);
    }

    @Test
    public void showsGiftsAndPoints() throws Exception {
        JifenduihuanActivity gifts = Robolectric.buildActivity(JifenduihuanActivity.class).setup().get();
        GridView grid = (GridView) gifts.findViewById(R.id.gv1);
        // The adapter may still be null right after setup, so the wait checks both that it exists
        // and that it holds three gifts.
        LegacyTestSupport.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        assertEquals(3, grid.getAdapter().getCount());
        TextView points = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv_jifen_pricenum);
        // The price text must be the item's pricenum followed by " 积分".
        assertEquals(((JiFenItem) grid.getAdapter().getItem(0)).getPricenum() + " 积分", points.getText().toString());

        JifenchaxunActivity query = Robolectric.buildActivity(JifenchaxunActivity.class).setup().get();
        query.findViewById(R.id.chaxun).performClick();
        TextView jifen = (TextView) query.findViewById(R.id.jifen);
        // The prefix wait lets the query answer arrive before the exact value, 120, is compared.
        LegacyTestSupport.await(() -> jifen.getText().toString().startsWith("剩余积分"));
        assertEquals("剩余积分:120", jifen.getText().toString());
    }

    @Test
    public void exchangesAGiftForPoints() throws Exception {
        LipinduihuanActivity a = Robolectric.buildActivity(LipinduihuanActivity.class, gift("1")).setup().get();
        TextView jifen = (TextView) a.findViewById(R.id.jifen);
        // The gift's price of 50 is shown only after loading, so confirming before it appears
        // would act on an unloaded gift.
        LegacyTestSupport.await(() -> "50".equals(jifen.getText().toString()));
        a.findViewById(R.id.queren).performClick();
        LegacyTestSupport.await(a::isFinishing);

        assertEquals("兑换成功", LegacyTestSupport.toast());
        // The balance stored on the device must now be 120 − 50 = 70.
        assertEquals("70", Futil.getValue(context, Command.MEMBER_INTEGRAL, 2));

        DuihuanjiluListActivity records = Robolectric.buildActivity(DuihuanjiluListActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) records.findViewById(R.id.listView)).getRefreshableView();
        // Header and footer views added by the pull-to-refresh list are subtracted, so only record
        // rows are counted, and there must be two of them.
        LegacyTestSupport.await(() -> lv.getAdapter() != null
                && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 2);
        assertEquals(2, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
    }

    @Test
    public void exchangeBeyondThePointsIsRefused() throws Exception {
        LipinduihuanActivity a = Robolectric.buildActivity(LipinduihuanActivity.class, gift("3")).setup().get();
        TextView jifen = (TextView) a.findViewById(R.id.jifen);
        // Gift 3 costs 500, which is more than the balance of 120.
        LegacyTestSupport.await(() -> "500".equals(jifen.getText().toString()));
        a.findViewById(R.id.queren).performClick();
        LegacyTestSupport.await(() -> "积分不足".equals(LegacyTestSupport.toast()));

        assertEquals("积分不足", LegacyTestSupport.toast());
        // On refusal the screen must stay open, and the balance in the backend must stay at 120.
        assertFalse(a.isFinishing());
        assertTrue(Backend.store().userByPhone("13800000001").get("integral").getAsString().equals("120"));
    }
}
