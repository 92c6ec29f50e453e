/*
 * Follows the preferred-merchants path under Robolectric against the Backend store.
 * TiaoZhuanUtils.Go sends a menu entry with app_home_id 202 to Merchant, which loads three stores.
 * Tapping an open store starts Store; tapping the password store shows a popup that checks the
 * typed password. The search button leads to SearchActivity2, which refuses an empty word and
 * lists matching stores. Each started intent is read from Robolectric's shadow instead of being
 * launched.
 */
package com.sellenex.discovery.shopping;

import static com.sellenex.wuye.PropertyTestSupport.awaitTicking;
import static com.sellenex.wuye.PropertyTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.applist.bean.AppBean;
import com.sellenex.meilin.R;
import com.sellenex.util.TiaoZhuanUtils;
import com.sellenex.wuye.PropertyTestSupport;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Preferred merchants: the menu's 优选商家 entry (app_home_id 202) lists the city's stores
 * from the stand-in; an open store opens its page, a password store asks for its password first.
 * The search screen finds stores by a typed word (an empty word is refused on the screen).
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {

    private Context context;

    @Before
    public void logIn() {
        context = PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void theMerchantsAreListedAndOneOpens() throws Exception {
        // The entry carries the 202 id with need_real_name "N" and open_type "A", the values under
        // which Go is shown below to start Merchant.
        AppBean entry = new AppBean();
        entry.setApp_home_id("202");
        entry.setNeed_real_name("N");
        entry.setOpen_type("A");
        // As the services tab's menu (AppRootAdapter) calls it, from its activity.
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        TiaoZhuanUtils.Go(menu, entry);
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(Merchant.class.getName(), open.getComponent().getClassName());

        Merchant merchant = Robolectric.buildActivity(Merchant.class, open).setup().get();
        final List<?> shops = (List<?>) field(merchant, "shopList");
        // The seed gives the city three stores.
        awaitTicking(() -> shops.size() == 3);
        ListView list = ((PullToRefreshListView) merchant.findViewById(R.id.lv_item)).getRefreshableView();
        // Row 1 (after the pull header) is 阳光便利店, open to all.
        list.performItemClick(null, 1, 1);
        Intent store = shadowOf(merchant).getNextStartedActivity();
        assertEquals(Store.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("sellerId"));

        // Row 3 is the members' store: a wrong password is refused, the right one opens it.
        list.performItemClick(null, 3, 3);
        // The popup's content view is reached through the private mPopupWindow field, and its
        // views are used directly.
        View ask = ((PopupWindow) field(merchant, "mPopupWindow")).getContentView();
        ((EditText) ask.findViewById(R.id.et_pwd)).setText("1234");
        ask.findViewById(R.id.next).performClick();
        assertEquals("密码错误!", ShadowToast.getTextOfLatestToast());
        // A wrong password starts nothing.
        assertNull(shadowOf(merchant).getNextStartedActivity());
        ((EditText) ask.findViewById(R.id.et_pwd)).setText("8888");
        ask.findViewById(R.id.next).performClick();
        // The right password starts store 3.
        assertEquals("3", shadowOf(merchant).getNextStartedActivity().getStringExtra("sellerId"));

        merchant.findViewById(R.id.search).performClick();
        Intent toSearch = shadowOf(merchant).getNextStartedActivity();
        assertEquals(SearchActivity2.class.getName(), toSearch.getComponent().getClassName());
        SearchActivity2 search = Robolectric.buildActivity(SearchActivity2.class, toSearch).setup().get();
        // An empty search box is refused with a toast.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入关键字!", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.txtResult)).setText("果蔬");
        search.findViewById(R.id.tv_search).performClick();
        final List<?> found = (List<?>) field(search, "mList");
        // One store matches the word.
        awaitTicking(() -> found.size() == 1);
        RecyclerView rows = search.findViewById(R.id.recycleview);
        RecyclerView.Adapter adapter = rows.getAdapter();
        // Row 0 is created and bound by hand rather than through layout, then its rl_item is
        // clicked.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(rows, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.rl_item).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(Store.class.getName(), opened.getComponent().getClassName());
        // The matching store is seller 2.
        assertEquals("2", opened.getStringExtra("sellerId"));
    }
}
