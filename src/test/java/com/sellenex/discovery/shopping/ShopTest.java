package com.sellenex.discovery.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.discovery.shopping.shangchengxiangqing.PingActivity;
import com.sellenex.fragment.ProductSortFragment1;
import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * The shop (J40, J43, J44, J45): open a store, add its goods to the local cart (bean.ShopCartDao)
 * from the goods list, see the totals in the cart, check out on the confirm-order screen and
 * reach the payment screen, which answers unpaid; the order stays unpaid at the stand-in. A goods'
 * detail page shows the goods, toggles its favourite and opens its reviews.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private Context context;

    @Before
    public void logIn() {
        context = PropertyTestSupport.logInOwner();
        new ShopCartDao(context).clear();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("no reply from the stand-in", done.getAsBoolean());
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Opens store 1 (阳光便利店) and adds 2 x rice (59.00) and 1 x milk (39.90) from its goods list. */
    private Store fillCartFromStore() throws Exception {
        Store store = Robolectric.buildActivity(Store.class, new Intent(context, Store.class).putExtra("sellerId", "1"))
                .setup().get();
        ProductSortFragment1 goods = null;
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProductSortFragment1) {
                goods = (ProductSortFragment1) f;
            }
        }
        assertNotNull(goods);
        final List<?> rows = (List<?>) field(goods, "productList");
        await(() -> rows.size() == 2);
        BaseAdapter adapter = (BaseAdapter) field(goods, "adapter1");
        FrameLayout parent = new FrameLayout(store);
        View rice = adapter.getView(0, null, parent);
        assertEquals("有机大米5kg", ((TextView) rice.findViewById(R.id.tv_name)).getText().toString());
        rice.findViewById(R.id.iv_add).performClick();
        rice.findViewById(R.id.iv_add).performClick();
        adapter.getView(1, null, parent).findViewById(R.id.iv_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return store;
    }

    @Test
    public void goodsAddedInAStoreAreInTheCartWithTheirTotal() throws Exception {
        Store store = fillCartFromStore();
        List<ShopCart> cart = new ShopCartDao(context).queryAlls();
        assertEquals(2, cart.size());
        assertEquals(2, new ShopCartDao(context).queryByGoodsId("1").get(0).getNumber());
        assertEquals("¥157.90", ((TextView) store.findViewById(R.id.jiage)).getText().toString());

        ShoppingCartYes yes = Robolectric.buildActivity(ShoppingCartYes.class).setup().get();
        // Nothing selected yet: checkout is refused.
        yes.findViewById(R.id.ll_settlement).performClick();
        assertTrue(shadowOf(yes).getNextStartedActivity() == null);
        yes.findViewById(R.id.ll_checkAll).performClick();
        assertEquals("总计：￥157.90", ((TextView) yes.findViewById(R.id.tv_total)).getText().toString());
        yes.findViewById(R.id.ll_settlement).performClick();
        assertEquals(Settlement.class.getName(), shadowOf(yes).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkoutPlacesAnUnpaidOrderAndThePaymentAnswersUnpaid() throws Exception {
        fillCartFromStore();
        ShoppingCartYes yes = Robolectric.buildActivity(ShoppingCartYes.class).setup().get();
        yes.findViewById(R.id.ll_checkAll).performClick();
        yes.findViewById(R.id.ll_settlement).performClick();
        Intent toSettle = shadowOf(yes).getNextStartedActivity();
        Settlement settle = Robolectric.buildActivity(Settlement.class, toSettle).setup().get();
        TextView address = settle.findViewById(R.id.tv_address);
        await(() -> address.getText().length() > 0);

        // No delivery mode chosen yet: refused on the screen.
        settle.findViewById(R.id.ll_confirmOrder).performClick();
        assertEquals("请选择配送方式", ShadowToast.getTextOfLatestToast());

        ListView sellers = settle.findViewById(R.id.sc_merchant);
        View row = sellers.getAdapter().getView(0, null, sellers);
        row.findViewById(R.id.peisongfangshi).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.putongkuaidi).performClick();

        int ordersBefore = Backend.store().table("shop_orders").size();
        settle.findViewById(R.id.ll_confirmOrder).performClick();
        await(() -> shadowOf(settle).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(settle).getNextStartedActivity();
        assertEquals(ProductPaymentActivity.class.getName(), toPay.getComponent().getClassName());

        List<JsonObject> orders = Backend.store().table("shop_orders");
        assertEquals(ordersBefore + 1, orders.size());
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals(backend.Store.str(order, "gorder_id"), toPay.getStringExtra("orderID"));
        assertEquals("待付款", backend.Store.str(order, "order_status"));
        assertEquals("48", backend.Store.str(Backend.store().find("products", "goods_id", "1"), "stock"));
        // The ordered goods left the cart.
        assertEquals(0, new ShopCartDao(context).queryAlls().size());

        ProductPaymentActivity pay = Robolectric.buildActivity(ProductPaymentActivity.class, toPay).setup().get();
        pay.findViewById(R.id.pay_submit).performClick();
        assertTrue(((TextView) pay.findViewById(R.id.pay_result)).getText().toString().contains("未支付"));
        assertEquals("待付款", backend.Store.str(order, "order_status"));
    }

    @Test
    public void aGoodsDetailShowsTheGoodsAndTogglesTheFavourite() throws Exception {
        DetailSortActivity detail = Robolectric.buildActivity(DetailSortActivity.class,
                new Intent(context, DetailSortActivity.class).putExtra("goods_id", "3")).setup().get();
        TextView name = detail.findViewById(R.id.shangpinming);
        await(() -> "红富士苹果2.5kg".equals(name.getText().toString()));

        detail.findViewById(R.id.shoucang).performClick();
        await(() -> isFav("3"));
        detail.findViewById(R.id.shoucang).performClick();
        await(() -> !isFav("3"));

        detail.findViewById(R.id.pingjia).performClick();
        Intent reviews = shadowOf(detail).getNextStartedActivity();
        assertEquals(PingActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals("3", reviews.getStringExtra("goods_id"));
    }

    private static boolean isFav(String goodsId) {
        for (JsonObject f : Backend.store().filter("favs", "member_id", "1")) {
            if ("2".equals(backend.Store.str(f, "fav_type")) && goodsId.equals(backend.Store.str(f, "favd_id"))) {
                return true;
            }
        }
        return false;
    }
}
