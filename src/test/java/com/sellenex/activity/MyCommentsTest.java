package com.sellenex.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.meilin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The member's comments screen (bbs.php my_comment): comments on the member's posts, then the member's own. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentsTest {

    @Before
    public void setUp() {
        System.setProperty("api.base", Backend.start());
        LegacyTestSupport.logIn(RuntimeEnvironment.getApplication(), "13800000001");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static int rows(ListView lv) {
        return lv.getAdapter() == null ? -1
                : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    @Test
    public void listsCommentsOnMyPostsAndMyOwn() throws Exception {
        PinglunActivity a = Robolectric.buildActivity(PinglunActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
        LegacyTestSupport.await(() -> rows(lv) == 1);
        assertEquals(1, rows(lv));
        assertEquals("还在吗？想要", ((item.AlllunItem) lv.getAdapter().getItem(1)).getContent());

        a.findViewById(R.id.button3).performClick();
        LegacyTestSupport.await(() -> rows(lv) == 1
                && "算我一个".equals(((item.AlllunItem) lv.getAdapter().getItem(1)).getContent()));
        assertEquals("算我一个", ((item.AlllunItem) lv.getAdapter().getItem(1)).getContent());
    }
}
