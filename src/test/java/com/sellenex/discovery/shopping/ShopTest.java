/*
 * Exercises the shop screens under Robolectric against the in-process backend store. Each activity
 * is built straight from the intent the previous screen queued, results from picker screens are
 * delivered with receiveResult, and asynchronous loads are waited on with awaitTicking. Most cart
 * and checkout tests start from fillCartFromStore, which puts 2 rice and 1 milk in the local cart.
 * The local cart is emptied before every test, so each total starts from that known state. Orders,
 * coupons, favourites and stock are checked directly in the backend tables after each action.
 */
package com.sellenex.discovery.shopping;

import static com.sellenex.wuye.PropertyTestSupport.awaitTicking;
import static com.sellenex.wuye.PropertyTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.discovery.shopping.shangchengxiangqing.HotMoreFood;
import com.sellenex.discovery.shopping.shangchengxiangqing.PingActivity;
import com.sellenex.fragment.ProductSortFragment1;
import com.sellenex.fragment.StoreDetailFragment;
import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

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

/**
 * The shop: open a store, add its goods to the local cart (bean.ShopCartDao)
 * from the goods list, see the totals in the cart, check out on the confirm-order screen and
 * reach the payment screen, which answers unpaid; the order stays unpaid at the stand-in. The
 * payment success screen shows the order id it is opened with. A goods'
 * detail page shows the goods, toggles its favourite and opens its reviews. A store's details tab
 * shows the store, toggles its favourite and opens a chat with its customer service; the home page's hot goods "more" lists the hot goods.
 * The store's search
 * finds its own goods, which go into the cart and open their detail and reviews. In the cart counts
 * go up and down, a goods is removed after a question, and the total follows. At checkout the
 * store's coupon is picked and a paper invoice asked for (its title required); the order keeps
 * both and the coupon is spent.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private Context context;

    @Before
    public void logIn() {
        context = PropertyTestSupport.logInOwner();
        // Emptying the local cart first makes every count and total below start from zero. For
        // example, one add from the search gives a number of 1, not one more than a leftover row.
        new ShopCartDao(context).clear();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    /** The goods list (by sort) of a store's screen. */
    private static ProductSortFragment1 goodsOf(Store store) {
        // Walks every attached fragment and keeps the last ProductSortFragment1 it sees; the
        // assert fails the test if the store screen has none.
        ProductSortFragment1 goods = null;
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProductSortFragment1) {
                goods = (ProductSortFragment1) f;
            }
        }
        assertNotNull(goods);
        return goods;
    }

    /** Opens store 1 (阳光便利店) and adds 2 x rice (59.00) and 1 x milk (39.90) from its goods list. */
    private Store fillCartFromStore() throws Exception {
        // Building with setup() runs the store activity through create, start and resume, so its
        // fragments are attached before goodsOf looks for them.
        Store store = Robolectric.buildActivity(Store.class, new Intent(context, Store.class).putExtra("sellerId", "1"))
                .setup().get();
        ProductSortFragment1 goods = goodsOf(store);
        // The list object is read once, so waiting on its size relies on the fragment adding rows
        // into this same list rather than replacing it.
        final List<?> rows = (List<?>) field(goods, "productList");
        awaitTicking(() -> rows.size() == 2);
        BaseAdapter adapter = (BaseAdapter) field(goods, "adapter1");
        FrameLayout parent = new FrameLayout(store);
        // A null convertView makes the adapter inflate a new row, so each getView call returns a
        // separate view whose click handler is bound to that position.
        View rice = adapter.getView(0, null, parent);
        assertEquals("有机大米5kg", ((TextView) rice.findViewById(R.id.tv_name)).getText().toString());
        rice.findViewById(R.id.iv_add).performClick();
        rice.findViewById(R.id.iv_add).performClick();
        // Row 1 is the milk; one click adds a single unit, giving a total of 2 x 59.00 + 39.90 =
        // 157.90.
        adapter.getView(1, null, parent).findViewById(R.id.iv_add).performClick();
        // Runs the work posted by the add clicks on the main looper, so the cart rows and the
        // total are in place before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return store;
    }

    @Test
    public void aStoresSecondSortListsItsGoods() throws Exception {
        Store store = Robolectric.buildActivity(Store.class, new Intent(context, Store.class).putExtra("sellerId", "2"))
                .setup().get();
        BaseAdapter adapter = (BaseAdapter) field(goodsOf(store), "adapter1");
        // The adapter is read again on each tick, so the wait holds however the first sort's goods
        // arrive.
        awaitTicking(() -> adapter.getCount() == 1); // 水果, shown first
        ExpandableListView sorts = store.findViewById(R.id.expandbleListView);
        // The position is a flat index over groups and expanded children, so 3 lands on the second
        // group only while the first group shows exactly two children.
        sorts.performItemClick(null, 3, 0); // 蔬菜, below 水果's 全部 and 苹果梨
        awaitTicking(() -> adapter.getCount() == 1 && "本地青菜500g".equals(
                ((TextView) adapter.getView(0, null, new FrameLayout(store)).findViewById(R.id.tv_name)).getText().toString()));
    }

    @Test
    public void goodsAddedInAStoreAreInTheCartWithTheirTotal() throws Exception {
        Store store = fillCartFromStore();
        List<ShopCart> cart = new ShopCartDao(context).queryAlls();
        assertEquals(2, cart.size());
        // Two clicks on the same row give one cart row with a number of 2, not two separate rows.
        assertEquals(2, new ShopCartDao(context).queryByGoodsId("1").get(0).getNumber());
        assertEquals("¥157.90", ((TextView) store.findViewById(R.id.jiage)).getText().toString());

        ShoppingCartYes yes = Robolectric.buildActivity(ShoppingCartYes.class).setup().get();
        // Nothing selected yet: checkout is refused.
        yes.findViewById(R.id.ll_settlement).performClick();
        // A null next activity shows the settlement was refused; nothing was queued.
        assertTrue(shadowOf(yes).getNextStartedActivity() == null);
        yes.findViewById(R.id.ll_checkAll).performClick();
        // Selecting all makes the cart total match the store's, 157.90.
        assertEquals("总计：￥157.90", ((TextView) yes.findViewById(R.id.tv_total)).getText().toString());
        yes.findViewById(R.id.ll_settlement).performClick();
        assertEquals(Settlement.class.getName(), shadowOf(yes).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGoodsFlownToTheCartLeaveNoLayerOverTheStore() throws Exception {
        Store store = fillCartFromStore();
        ViewGroup window = (ViewGroup) store.getWindow().getDecorView();
        // One child means the flying-goods layer added to the decor view during the add animation
        // has been removed again.
        awaitTicking(() -> window.getChildCount() == 1); // the screen's own content only
    }

    @Test
    public void theStoresCartPanelOpensFromTheCartAndIsCleared() throws Exception {
        Store store = fillCartFromStore();
        View panel = store.findViewById(R.id.shangpilistview);
        // isShown is false while the panel or any ancestor is hidden; the cart button must reveal
        // it, and clearing must hide it again.
        assertFalse(panel.isShown());
        store.findViewById(R.id.car_press).performClick();
        RecyclerView rows = store.findViewById(R.id.list);
        assertTrue(rows.isShown());
        // Two rows for the two distinct goods, rice and milk, not one row per unit.
        assertEquals(2, rows.getAdapter().getItemCount());
        store.findViewById(R.id.clear).performClick();
        assertFalse(panel.isShown());
        assertEquals(0, new ShopCartDao(context).queryAlls().size());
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
        // The settlement screen loads the default address asynchronously, and the test waits for
        // it before pressing confirm.
        awaitTicking(() -> address.getText().length() > 0);

        // No delivery mode chosen yet: refused on the screen.
        settle.findViewById(R.id.ll_confirmOrder).performClick();
        assertEquals("请选择配送方式", ShadowToast.getTextOfLatestToast());

        ListView sellers = settle.findViewById(R.id.sc_merchant);
        // Builds the first seller row by hand to reach its delivery-mode button, since the
        // ListView is not laid out here.
        View row = sellers.getAdapter().getView(0, null, sellers);
        row.findViewById(R.id.peisongfangshi).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.putongkuaidi).performClick();

        // The order count is taken just before confirming, so the check below proves exactly one
        // new order, whatever the seed holds.
        int ordersBefore = Backend.store().table("shop_orders").size();
        settle.findViewById(R.id.ll_confirmOrder).performClick();
        // peek leaves the intent in the queue, so the getNextStartedActivity call on the next line
        // still returns it.
        awaitTicking(() -> shadowOf(settle).peekNextStartedActivity() != null);
        Intent toPay = shadowOf(settle).getNextStartedActivity();
        assertEquals(ProductPaymentActivity.class.getName(), toPay.getComponent().getClassName());

        List<JsonObject> orders = Backend.store().table("shop_orders");
        assertEquals(ordersBefore + 1, orders.size());
        JsonObject order = orders.get(orders.size() - 1);
        // The payment screen gets the new order's gorder_id as its orderID extra.
        assertEquals(backend.Store.str(order, "gorder_id"), toPay.getStringExtra("orderID"));
        assertEquals("已下单", backend.Store.str(order, "order_status"));
        // After ordering 2 rice, goods 1's stock is expected to read 48 in the products table.
        assertEquals("48", backend.Store.str(Backend.store().find("products", "goods_id", "1"), "stock"));
        // The ordered goods left the cart.
        assertEquals(0, new ShopCartDao(context).queryAlls().size());

        ProductPaymentActivity pay = Robolectric.buildActivity(ProductPaymentActivity.class, toPay).setup().get();
        pay.findViewById(R.id.pay_submit).performClick();
        assertTrue(((TextView) pay.findViewById(R.id.pay_result)).getText().toString().contains("未支付"));
        // Reads the same order object taken before paying; its status still reads 已下单 after the
        // pay attempt.
        assertEquals("已下单", backend.Store.str(order, "order_status"));
    }

    @Test
    public void thePaymentSuccessScreenShowsTheOrderId() throws Exception {
        // The success screen shows the orderID extra in both its order-id and trade views.
        Intent paid = new Intent(context, PaymentSuccess2.class).putExtra("orderID", "20261210001");
        PaymentSuccess2 done = Robolectric.buildActivity(PaymentSuccess2.class, paid).setup().get();
        assertEquals("20261210001", ((TextView) done.findViewById(R.id.tv_orderId)).getText().toString());
        assertEquals("20261210001", ((TextView) done.findViewById(R.id.tv_trade)).getText().toString());
    }

    @Test
    public void aGoodsDetailShowsTheGoodsAndTogglesTheFavourite() throws Exception {
        DetailSortActivity detail = Robolectric.buildActivity(DetailSortActivity.class,
                new Intent(context, DetailSortActivity.class).putExtra("goods_id", "3")).setup().get();
        TextView name = detail.findViewById(R.id.shangpinming);
        awaitTicking(() -> "红富士苹果2.5kg".equals(name.getText().toString()));

        detail.findViewById(R.id.shoucang).performClick();
        // The favourite is checked in the backend table, not on screen, so the wait covers the
        // round trip of each toggle.
        awaitTicking(() -> isFav("3"));
        detail.findViewById(R.id.shoucang).performClick();
        awaitTicking(() -> !isFav("3"));

        detail.findViewById(R.id.pingjia).performClick();
        Intent reviews = shadowOf(detail).getNextStartedActivity();
        assertEquals(PingActivity.class.getName(), reviews.getComponent().getClassName());
        // The reviews screen is opened for the same goods, with goods_id passed on unchanged.
        assertEquals("3", reviews.getStringExtra("goods_id"));
    }

    @Test
    public void aGoodsReviewsOpenedOfflineLeaveNoSpinnerOn() throws Exception {
        DetailSortActivity detail = Robolectric.buildActivity(DetailSortActivity.class,
                new Intent(context, DetailSortActivity.class).putExtra("goods_id", "1")).setup().get();
        TextView name = detail.findViewById(R.id.shangpinming);
        awaitTicking(() -> "有机大米5kg".equals(name.getText().toString()));
        detail.findViewById(R.id.pingjia).performClick();
        // The network goes away after the detail page loaded but before the reviews screen is
        // created, so only the reviews load runs offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PingActivity reviews = Robolectric.buildActivity(PingActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        PropertyTestSupport.settle();
        // The swipe spinner must be off once pending work has settled, even though the load could
        // not run.
        assertFalse(((SwipeRefreshLayout) reviews.findViewById(R.id.sr_shuxin)).isRefreshing());
    }

    @Test
    public void aGoodsOnlySpecTappedOffAndOnAgainKeepsItsStock() throws Exception {
        DetailSortActivity detail = Robolectric.buildActivity(DetailSortActivity.class,
                new Intent(context, DetailSortActivity.class).putExtra("goods_id", "3")).setup().get();
        TextView name = detail.findViewById(R.id.shangpinming);
        awaitTicking(() -> "红富士苹果2.5kg".equals(name.getText().toString()));
        // Reads the stock view straight from its field so the text can be compared before and
        // after the spec taps.
        TextView stock = field(detail, "mKuCun");
        String shown = stock.getText().toString();
        View onlySpec = ((ViewGroup) field(detail, "mTag1")).getChildAt(0);
        // Two taps deselect and then reselect the only spec; the stock text must return to what
        // was shown before.
        onlySpec.performClick();
        onlySpec.performClick();
        assertEquals(shown, stock.getText().toString());
    }


    @Test
    public void theStoreSearchFindsItsGoodsWhichOpenWithTheirReviews() throws Exception {
        Store store = Robolectric.buildActivity(Store.class, new Intent(context, Store.class).putExtra("sellerId", "1"))
                .setup().get();
        store.findViewById(R.id.search).performClick();
        Intent toSearch = shadowOf(store).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), toSearch.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();
        search.findViewById(R.id.tv_search).performClick();
        // Searching with an empty keyword is refused with a toast, and nothing is loaded.
        assertEquals("请输入关键字!", ShadowToast.getTextOfLatestToast());

        // "kg" names this store's rice and another store's apples: only the rice is found.
        ((EditText) search.findViewById(R.id.txtResult)).setText("kg");
        search.findViewById(R.id.tv_search).performClick();
        final List<?> found = (List<?>) field(search, "mList");
        awaitTicking(() -> found.size() == 1);
        RecyclerView.Adapter adapter = (RecyclerView.Adapter) field(search, "mSearchAdapter");
        // Creates and binds a row straight through the adapter for position 0, so the test does
        // not depend on the RecyclerView laying out rows.
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(search), adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("有机大米5kg", ((TextView) row.itemView.findViewById(R.id.tv_name)).getText().toString());
        row.itemView.findViewById(R.id.iv_add).performClick();
        // The cart was emptied before the test, so a single add from the search gives a number of
        // 1.
        assertEquals(1, new ShopCartDao(context).queryByGoodsId("1").get(0).getNumber());

        row.itemView.findViewById(R.id.rr_root).performClick();
        DetailSortActivity detail = Robolectric.buildActivity(DetailSortActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        TextView name = detail.findViewById(R.id.shangpinming);
        awaitTicking(() -> "有机大米5kg".equals(name.getText().toString()));
        detail.findViewById(R.id.pingjia).performClick();
        PingActivity reviews = Robolectric.buildActivity(PingActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        final List<?> said = (List<?>) field(reviews, "mPingLuns");
        // Goods 1 is expected to have exactly one review, whose text is checked next.
        awaitTicking(() -> said.size() == 1);
        View review = PropertyTestSupport.row((RecyclerView) reviews.findViewById(R.id.qingqiu_liebiao), 0);
        assertEquals("米很香，送货也快", ((TextView) review.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void theSearchedGoodsFlownToTheCartLeaveNoLayerOverTheSearch() throws Exception {
        Store store = Robolectric.buildActivity(Store.class, new Intent(context, Store.class).putExtra("sellerId", "1"))
                .setup().get();
        store.findViewById(R.id.search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.txtResult)).setText("kg");
        search.findViewById(R.id.tv_search).performClick();
        final List<?> found = (List<?>) field(search, "mList");
        awaitTicking(() -> found.size() == 1);
        RecyclerView.Adapter adapter = (RecyclerView.Adapter) field(search, "mSearchAdapter");
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(search), adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.iv_add).performClick();
        ViewGroup window = (ViewGroup) search.getWindow().getDecorView();
        // As in the store test, one decor child means no flying layer was left over the search
        // screen after the add.
        awaitTicking(() -> window.getChildCount() == 1); // the screen's own content only
    }

    /** The cart's goods row named name, as the seller row's inner list shows it. */
    private static View goodsRow(ListView goods, String name) {
        // Inflates every row until the product name matches, and fails the test with the name if
        // no row has it.
        for (int i = 0; i < goods.getAdapter().getCount(); i++) {
            View row = goods.getAdapter().getView(i, null, goods);
            if (name.equals(((TextView) row.findViewById(R.id.tv_productName)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void theCartChangesCountsRemovesGoodsAndKeepsTheTotal() throws Exception {
        fillCartFromStore();
        ShopCartDao dao = new ShopCartDao(context);
        ShoppingCartYes yes = Robolectric.buildActivity(ShoppingCartYes.class).setup().get();
        yes.findViewById(R.id.ll_checkAll).performClick();
        TextView total = yes.findViewById(R.id.tv_total);
        assertEquals("总计：￥157.90", total.getText().toString());
        ListView sellers = yes.findViewById(R.id.listView);
        // The first seller row holds its goods in a nested ListView, which is built by hand
        // through the outer adapter.
        ListView goods = sellers.getAdapter().getView(0, null, sellers).findViewById(R.id.sc_merchant);

        goodsRow(goods, "有机大米5kg").findViewById(R.id.img_add).performClick();
        // Lets the count change and the total update posted by the click run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, dao.queryByGoodsId("1").get(0).getNumber());
        // Three rice at 59.00 plus one milk at 39.90: 177.00 + 39.90 = 216.90.
        assertEquals("总计：￥216.90", total.getText().toString());

        // The milk is there once: lowering it asks whether to remove it.
        goodsRow(goods, "纯牛奶250ml*12").findViewById(R.id.img_reduce).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Lowering the count from 1 does not drop it to 0; the row stays at 1 until the question
        // is confirmed.
        assertEquals(1, dao.queryByGoodsId("2").get(0).getNumber());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_njoinvillage).performClick();
        assertTrue(dao.queryByGoodsId("2").isEmpty());
        // With the milk gone only the rice remains: 3 x 59.00 = 177.00.
        assertEquals("总计：￥177.00", total.getText().toString());
    }

    @Test
    public void checkoutWithTheStoresCouponAndAPaperInvoice() throws Exception {
        fillCartFromStore();
        ShoppingCartYes yes = Robolectric.buildActivity(ShoppingCartYes.class).setup().get();
        yes.findViewById(R.id.ll_checkAll).performClick();
        yes.findViewById(R.id.ll_settlement).performClick();
        Settlement settle = Robolectric.buildActivity(Settlement.class, shadowOf(yes).getNextStartedActivity()).setup().get();
        TextView address = settle.findViewById(R.id.tv_address);
        awaitTicking(() -> address.getText().length() > 0);
        ListView sellers = settle.findViewById(R.id.sc_merchant);
        sellers.getAdapter().getView(0, null, sellers).findViewById(R.id.peisongfangshi).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.putongkuaidi).performClick();
        TextView pay = settle.findViewById(R.id.tv_ActualMoney);
        // The payable amount with no coupon, kept to show that picking the coupon changes it.
        String withoutCoupon = pay.getText().toString();

        // The member's coupon of this store (满30减5) is picked on the coupon screen.
        sellers.getAdapter().getView(0, null, sellers).findViewById(R.id.rl_youhuiquan).performClick();
        Intent toCoupons = shadowOf(settle).getNextStartedActivityForResult().intent;
        assertEquals(Coupons.class.getName(), toCoupons.getComponent().getClassName());
        Coupons coupons = Robolectric.buildActivity(Coupons.class, toCoupons).setup().get();
        final List<?> mine = (List<?>) field(coupons, "coupons");
        // The member is expected to hold exactly one coupon usable here, and its row is then built
        // and tapped.
        awaitTicking(() -> mine.size() == 1);
        BaseAdapter couponList = (BaseAdapter) field(coupons, "adapter");
        couponList.getView(0, null, new FrameLayout(coupons)).findViewById(R.id.lil).performClick();
        // Tapping the coupon row finishes the coupon screen with its result, which is then
        // delivered to the settlement screen.
        awaitTicking(coupons::isFinishing);
        shadowOf(settle).receiveResult(toCoupons, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertTrue(!withoutCoupon.equals(pay.getText().toString()));

        settle.findViewById(R.id.tv_invoice).performClick();
        Intent toInvoice = shadowOf(settle).getNextStartedActivityForResult().intent;
        InvoiceInfo invoice = Robolectric.buildActivity(InvoiceInfo.class, toInvoice).setup().get();
        invoice.findViewById(R.id.tv_paper).performClick();
        invoice.findViewById(R.id.wancheng).performClick();
        // Choosing a paper invoice makes the title required; finishing without a title is refused
        // with this toast.
        assertEquals("请输入发票抬头", ShadowToast.getTextOfLatestToast());
        ((EditText) invoice.findViewById(R.id.et_invoiceTitle)).setText("阳光花园业主委员会");
        invoice.findViewById(R.id.wancheng).performClick();
        shadowOf(settle).receiveResult(toInvoice, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        // The settlement's invoice line joins the invoice kind, the title and 办公用品 with commas.
        assertEquals("纸质发票,阳光花园业主委员会,办公用品", ((TextView) settle.findViewById(R.id.tv_invoice)).getText().toString());

        // Drains the started-activity queue, so the peek below can only see the activity started
        // by the confirm click.
        while (shadowOf(settle).getNextStartedActivity() != null) {
            // drop the coupon and invoice screens started above
        }
        int ordersBefore = Backend.store().table("shop_orders").size();
        settle.findViewById(R.id.ll_confirmOrder).performClick();
        awaitTicking(() -> shadowOf(settle).peekNextStartedActivity() != null);
        assertEquals(ProductPaymentActivity.class.getName(), shadowOf(settle).getNextStartedActivity().getComponent().getClassName());
        List<JsonObject> orders = Backend.store().table("shop_orders");
        assertEquals(ordersBefore + 1, orders.size());
        JsonObject order = orders.get(orders.size() - 1);
        // The coupon's 5 off is stored on the order as a discount_fee of "5.00".
        assertEquals("5.00", backend.Store.str(order, "discount_fee"));
        assertEquals("Y", backend.Store.str(order, "is_invoice"));
        assertEquals("阳光花园业主委员会", backend.Store.str(order, "invoice_title"));
        // Placing the order marks the member's coupon 1 as used.
        assertEquals("Y", backend.Store.str(Backend.store().find("my_coupons", "mcoupon_id", "1"), "is_used"));
    }


    @Test
    public void aStoresDetailsTabShowsItAndTogglesItsFavourite() throws Exception {
        Store store = Robolectric.buildActivity(Store.class, new Intent(context, Store.class).putExtra("sellerId", "2"))
                .setup().get();
        StoreDetailFragment details = null;
        // Walks the attached fragments and keeps the last StoreDetailFragment found, and the
        // assert fails if there is none.
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (f instanceof StoreDetailFragment) {
                details = (StoreDetailFragment) f;
            }
        }
        assertNotNull(details);
        View page = details.getView();
        TextView name = page.findViewById(R.id.shop_name);
        awaitTicking(() -> "绿色果蔬".equals(name.getText().toString()));
        // The member's favourite store (seed).
        TextView fav = page.findViewById(R.id.tv_collection);
        assertEquals("已收藏", fav.getText().toString());
        page.findViewById(R.id.rr_collection).performClick();
        awaitTicking(() -> "收藏".equals(fav.getText().toString()));
        // Un-favouriting empties member 1's favs, so the seed held only this one favourite for
        // that member.
        assertTrue(Backend.store().filter("favs", "member_id", "1").isEmpty());
        page.findViewById(R.id.rr_collection).performClick();
        awaitTicking(() -> "已收藏".equals(fav.getText().toString()));
        // Favouriting again creates a row whose favd_id is the store id, "2".
        assertEquals("2", backend.Store.str(Backend.store().filter("favs", "member_id", "1").get(0), "favd_id"));

        // 联系客服: the store's customer-service account, picked from the popup, opens a chat with it.
        page.findViewById(R.id.rr_contact).performClick();
        // The customer-service chooser is a PopupWindow, reached through the application shadow's
        // latest popup rather than the activity.
        PopupWindow service = shadowOf((android.app.Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView accounts = service.getContentView().findViewById(R.id.recyclerView);
        assertEquals("绿色果蔬客服", ((TextView) PropertyTestSupport.row(accounts, 0).findViewById(R.id.tv_name)).getText().toString());
        PropertyTestSupport.row(accounts, 0).findViewById(R.id.rr_root).performClick();
        Intent chat = shadowOf(store).getNextStartedActivity();
        assertEquals("com.hyphenate.easeim.section.chat.activity.ChatActivity", chat.getComponent().getClassName());
        // The chat is opened with the conversation id "shop2" for store 2's service account.
        assertEquals("shop2", chat.getStringExtra("conversationId"));
    }

    @Test
    public void theHomeHotGoodsMoreListsTheHotGoods() throws Exception {
        // As the home page's "more" opens it, without extras.
        HotMoreFood more = Robolectric.buildActivity(HotMoreFood.class).setup().get();
        // The first page's reply puts a new list in its place, so it is read again each turn.
        awaitTicking(() -> ((List<?>) field(more, "data")).size() == 3);
    }

    @Test
    public void theHotGoodsFlownToTheCartLeaveNoLayerOverTheList() throws Exception {
        HotMoreFood more = Robolectric.buildActivity(HotMoreFood.class).setup().get();
        // The first page's reply puts a new list in its place, so it is read again each turn.
        awaitTicking(() -> ((List<?>) field(more, "data")).size() == 3);
        BaseAdapter adapter = (BaseAdapter) field(more, "adapter");
        // Adds the first hot goods through its imgRightAdd button, which starts the flying
        // animation checked below.
        adapter.getView(0, null, new FrameLayout(more)).findViewById(R.id.imgRightAdd).performClick();
        ViewGroup window = (ViewGroup) more.getWindow().getDecorView();
        awaitTicking(() -> window.getChildCount() == 1); // the screen's own content only
    }

    @Test
    public void theHotGoodsMoreLoadsItsNextPage() throws Exception {
        PullToRefreshGridView grid = hotGoodsMoreWithAFullFirstPage();
        // Pulling from the end is what asks for the next page; setRefreshing(false) starts the
        // refresh without the scroll animation.
        grid.setMode(PullToRefreshBase.Mode.PULL_FROM_END); // as a pull up at the list's end
        grid.setRefreshing(false);
        // The 15 copies plus the 3 seeded hot goods give 18 in all: 15 on the first page and the
        // other 3 on the second.
        awaitTicking(() -> grid.getRefreshableView().getAdapter().getCount() == 18);
    }

    @Test
    public void aPullUpOfflineSkipsNoPageOfTheHotGoodsMore() throws Exception {
        PullToRefreshGridView grid = hotGoodsMoreWithAFullFirstPage();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The active network is saved before being cleared so it can be put back for the second
        // pull.
        shadowOf(cm).setActiveNetworkInfo(null);
        grid.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        grid.setRefreshing(false);
        PropertyTestSupport.settle();
        shadowOf(cm).setActiveNetworkInfo(online);
        grid.setRefreshing(false);
        // One online pull reaching 18 shows that the offline attempt did not skip the second page.
        awaitTicking(() -> grid.getRefreshableView().getAdapter().getCount() == 18);
    }

    /** Seeds 15 more hot goods and opens "more" until its first page of 15 shows. */
    private static PullToRefreshGridView hotGoodsMoreWithAFullFirstPage() throws Exception {
        List<JsonObject> products = Backend.store().table("products");
        // The first hot product is the template; its copies differ only by goods_id.
        JsonObject hot = Backend.store().find("products", "is_hot", "Y");
        for (int i = 0; i < 15; i++) {
            JsonObject copy = hot.deepCopy();
            // Ids from 900 to 914 keep the 15 copies apart from each other.
            copy.addProperty("goods_id", String.valueOf(900 + i));
            // Adds the copies straight into the products table, so the screen's load sees them.
            products.add(copy);
        }
        HotMoreFood more = Robolectric.buildActivity(HotMoreFood.class).setup().get();
        PullToRefreshGridView grid = more.findViewById(R.id.gv_mall);
        // The adapter can be null until the first reply arrives, so it is checked before its count
        // is read.
        awaitTicking(() -> grid.getRefreshableView().getAdapter() != null
                && grid.getRefreshableView().getAdapter().getCount() == 15);
        return grid;
    }

    private static boolean isFav(String goodsId) {
        for (JsonObject f : Backend.store().filter("favs", "member_id", "1")) {
            // Counts only rows with fav_type "2" whose favd_id matches, so store favourites of the
            // same member do not match.
            if ("2".equals(backend.Store.str(f, "fav_type")) && goodsId.equals(backend.Store.str(f, "favd_id"))) {
                return true;
            }
        }
        return false;
    }
}
