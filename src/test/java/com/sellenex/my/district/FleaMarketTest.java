package com.sellenex.my.district;

import static com.sellenex.wuye.PropertyTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bean.bean.FleaMarketBean;
import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * J72: the flea market lists the community's items; tapping one opens its details, where the
 * member favourites it (kept by the stand-in, the button then reads "已收藏").
 */
@RunWith(RobolectricTestRunner.class)
public class FleaMarketTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void browseAndFavourite() throws Exception {
        FleaMarketActivity market = Robolectric.buildActivity(FleaMarketActivity.class).setup().get();
        PropertyTestSupport.settle();
        FleaMarketAllFragment all = null;
        for (Fragment f : market.getSupportFragmentManager().getFragments()) {
            if (f instanceof FleaMarketAllFragment) {
                all = (FleaMarketAllFragment) f;
            }
        }
        final List<?> rows = (List<?>) field(all, "data");
        PropertyTestSupport.await(() -> rows.size() == 1);
        FleaMarketBean.ReturnDataBean item = (FleaMarketBean.ReturnDataBean) rows.get(0);
        assertEquals("N", item.getIs_me());

        ListView list = ((PullToRefreshListView) field(all, "listView")).getRefreshableView();
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(market).getNextStartedActivity();
        assertEquals(FleaMarketDetails.class.getName(), next.getComponent().getClassName());

        final FleaMarketDetails details = Robolectric.buildActivity(FleaMarketDetails.class, next).setup().get();
        details.findViewById(R.id.rr_Collection).performClick();
        PropertyTestSupport.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已收藏", ((TextView) field(details, "tvCollection")).getText().toString());
        assertEquals(1, Backend.store().filter("market_favs", "member_id", "1").size());
    }
}
