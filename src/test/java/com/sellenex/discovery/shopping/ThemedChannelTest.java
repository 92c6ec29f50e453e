/*
 * Robolectric tests that follow the organic channel from the service menu entry into OrganicFood's
 * goods grid, on to the goods detail, and back with a bought quantity. They also check the
 * mall-mode detail's quantity stepper and its picture screen. Each test starts as the logged-in
 * owner with an emptied cart and calls PropertyTestSupport.stop afterward. The goods list is read
 * from the screen's private data field and polled with awaitTicking rather than read right after
 * setup, because the goods may arrive only after setup returns.
 */
package com.sellenex.discovery.shopping;

import static com.sellenex.wuye.PropertyTestSupport.awaitTicking;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sellenex.applist.bean.AppBean;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.IntegralMallBean;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Themed product channels: the service menu's 有机农品 entry (app_home_id 204) opens
 * OrganicFood on the organic channel, which lists that channel's goods from the stand-in; a tap
 * opens the goods' detail, and the quantity bought there comes back to the list. The older
 * mall-mode detail steps its quantity (never below 0) and opens the picture view.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemedChannelTest {

    /**
     * Context of the logged-in owner kept from logIn; only the cart test uses it, to build its own
     * OrganicFood intent.
     */
    private Context context;

    @Before
    public void logIn() {
        context = PropertyTestSupport.logInOwner();
        // Clearing the cart table before each test means cart rows added by one test are not seen
        // by the next.
        new ShopCartDao(context).clear();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    /**
     * Reflective read of OrganicFood's private data list through PropertyTestSupport.field; the
     * element type comes from the assignment, so a mismatch would surface only where the list is
     * used.
     */
    private static List<IntegralMallBean.ReturnDataBean> goods(OrganicFood screen) {
        return PropertyTestSupport.field(screen, "data");
    }

    @Test
    public void theOrganicChannelListsItsGoodsAndOpensOne() throws Exception {
        // Menu id 204, with real-name not required and open type A, is the entry that
        // TiaoZhuanUtils.Go is expected to route to OrganicFood.
        AppBean entry = new AppBean();
        entry.setApp_home_id("204");
        entry.setNeed_real_name("N");
        entry.setOpen_type("A");
        // As the services tab's menu (AppRootAdapter) calls it, from its activity.
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        TiaoZhuanUtils.Go(menu, entry);
        // Go starts the screen from the menu activity, so the intent is taken from that activity's
        // shadow and reused below, and OrganicFood gets whatever extras Go put on it.
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(OrganicFood.class.getName(), open.getComponent().getClassName());

        final OrganicFood screen = Robolectric.buildActivity(OrganicFood.class, open).setup().get();
        assertEquals("有机食品", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // Only the goods of channel 4 (organic): rice and greens, not the imported milk.
        awaitTicking(() -> goods(screen).size() == 2);
        // The grid is wrapped by the pull-to-refresh view; getRefreshableView gives the inner
        // GridView whose adapter and item clicks are exercised.
        GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.gv_mall)).getRefreshableView();
        // Position 1 is the second of the two goods; a fresh FrameLayout is passed as parent so
        // the adapter can inflate a row without attaching it.
        TextView name = grid.getAdapter().getView(1, null, new FrameLayout(screen)).findViewById(R.id.tv_name);
        assertEquals("本地青菜500g", name.getText().toString());

        // With a null view, position 1 and id 1, performItemClick reaches the grid's item
        // listener, which must start the detail for a result.
        grid.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult detail = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(DetailSortActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("4", detail.intent.getStringExtra("goods_id"));
        // Delivering RESULT_OK with PurchaseQuantity "3" mimics the detail returning; the screen
        // must write that quantity onto the list entry at position 1.
        shadowOf(screen).receiveResult(detail.intent, Activity.RESULT_OK,
                new Intent().putExtra("PurchaseQuantity", "3"));
        assertEquals("3", goods(screen).get(1).getNumber());
    }

    @Test
    public void theOrganicGoodsFlownToTheCartLeaveNoLayerOverTheList() throws Exception {
        // The "organic" sign extra selects the channel directly, without going through the menu.
        final OrganicFood screen = Robolectric.buildActivity(OrganicFood.class,
                new Intent(context, OrganicFood.class).putExtra("sign", "organic")).setup().get();
        awaitTicking(() -> goods(screen).size() == 2);
        GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.gv_mall)).getRefreshableView();
        // Tapping the add image on the first row starts the add-to-cart flight.
        grid.getAdapter().getView(0, null, new FrameLayout(screen)).findViewById(R.id.imgRightAdd).performClick();
        ViewGroup window = (ViewGroup) screen.getWindow().getDecorView();
        // The wait passes only once every layer added over the content during the flight has been
        // removed again.
        awaitTicking(() -> window.getChildCount() == 1); // the screen's own content only
    }

    @Test
    public void theMallModeDetailStepsItsQuantityAndShowsThePicture() {
        // Built without any intent, so the quantity starts at the screen's own default of "0".
        ProductDetailsMallModeChoose detail = Robolectric.buildActivity(ProductDetailsMallModeChoose.class).setup().get();
        TextView count = detail.findViewById(R.id.edt);
        // Below zero is refused.
        detail.findViewById(R.id.subbt).performClick();
        assertEquals("请输入一个大于0的数字", ShadowToast.getTextOfLatestToast());
        assertEquals("0", count.getText().toString());
        // After two taps on add, the count is read from ttt, not from edt.
        detail.findViewById(R.id.addbt).performClick();
        detail.findViewById(R.id.addbt).performClick();
        assertEquals("2", ((TextView) detail.findViewById(R.id.ttt)).getText().toString());

        detail.findViewById(R.id.img).performClick();
        Intent pic = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProductDetailsMallModePic.class.getName(), pic.getComponent().getClassName());
        // The picture screen is built from the started intent to check that it sets up with the
        // extras the detail put there.
        Robolectric.buildActivity(ProductDetailsMallModePic.class, pic).setup();
    }

    @Test
    public void theMallModeDetailRefusesAQuantityTooLargeToCount() {
        ProductDetailsMallModeChoose detail = Robolectric.buildActivity(ProductDetailsMallModeChoose.class).setup().get();
        TextView count = detail.findViewById(R.id.edt);
        // Eleven digits exceed Integer.MAX_VALUE (2147483647), so the text cannot be parsed as an
        // int; typing it must still give the positive-number toast.
        count.setText("99999999999");
        assertEquals("请输入一个大于0的数字", ShadowToast.getTextOfLatestToast());
    }
}
