/*
 * Exercises the legacy shop screens under Robolectric against a local Backend. setUp logs in
 * member 13800000001 through LegacyTestSupport, and tearDown stops the backend. Each test builds
 * the activities it needs, either directly or from the intent the previous screen started, acts on
 * their views, and waits with LegacyTestSupport.await for the asynchronous result. It then asserts
 * on views, on values Futil saved, or on the backend store's tables. Pull-to-refresh lists are
 * read through their refreshable ListView, whose adapter also counts header and footer views, so
 * counts go through rows or subtract those views, and the tests reach the first entry at position
 * 1. Some tests stop the backend or point api.base at an unreachable address to check offline
 * behaviour.
 */
package com.sellenex.shopping;

import static com.sellenex.activity.LegacyTestSupport.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.activity.ChanpinSousuoActivity;
import com.sellenex.activity.ClassifyActivity;
import com.sellenex.activity.DingdanDetailActivity;
import com.sellenex.activity.HomeActivity;
import com.sellenex.activity.LegacyTestSupport;
import com.sellenex.activity.SecondFenleiActivity;
import com.sellenex.activity.ShangpinpingjiaActivity;
import com.sellenex.activity.ShengchengdingdanActivity;
import com.sellenex.activity.WodedingdanActivity;
import com.sellenex.meilin.R;
import com.sellenex.utils.Futil;

import item.PingjiaItem;
import item.SecondfenleiItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/**
 * The legacy supermarket: a product put in the cart, the cart checked out cash on delivery, the
 * order in "my orders" and opened; a new delivery address at checkout (a valid mobile needed); the
 * categories and a category's goods sorted by price; a search from the shop tab; a goods reviewed (a rating is required) and its reviews, page by page (a page asked offline is asked again); checking out
 * an empty cart is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyShopTest {

    /**
     * The logged-in context from setUp, used to build intents and to read and write Futil values.
     */
    private Context context;

    @Before
    public void setUp() {
        // There is no Backend.start in this class, yet tearDown stops the backend, so
        // startAndLogIn is what brings it up.
        context = LegacyTestSupport.startAndLogIn("13800000001");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void cartToOrder() throws Exception {
        Intent product = new Intent(context, ShangchengDetailActivity.class).putExtra("id", "2");
        ShangchengDetailActivity detail = Robolectric.buildActivity(ShangchengDetailActivity.class, product).setup().get();
        detail.findViewById(R.id.jiarugouwuche).performClick();
        LegacyTestSupport.await(() -> "已加入购物车".equals(LegacyTestSupport.toast()));
        // The car value counts the goods added: 1 after this single add, and 1 then 2 in
        // cartShowsEveryGoods.
        assertEquals("1", Futil.getValue2(context, "car", 2));

        GouwucheActivity cart = Robolectric.buildActivity(GouwucheActivity.class).setup().get();
        ListView rows = (ListView) cart.findViewById(R.id.listView);
        // The cart loads its rows asynchronously, so the test waits for exactly the one goods
        // added above.
        LegacyTestSupport.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        assertEquals(1, rows.getAdapter().getCount());

        Intent checkout = new Intent(context, ShengchengdingdanActivity.class).putExtra("type", 1);
        ShengchengdingdanActivity order = Robolectric.buildActivity(ShengchengdingdanActivity.class, checkout).setup().get();
        ((RadioButton) order.findViewById(R.id.radiobutton2)).setChecked(true);
        order.findViewById(R.id.next).performClick();
        // Finishing marks the order as sent. The success toast and the started orders screen are
        // checked only after that.
        LegacyTestSupport.await(order::isFinishing);
        assertEquals("订单提交成功", LegacyTestSupport.toast());
        assertEquals(WodedingdanActivity.class.getName(),
                shadowOf(order).getNextStartedActivity().getComponent().getClassName());

        WodedingdanActivity orders = Robolectric.buildActivity(WodedingdanActivity.class).setup().get();
        ListView ol = ((PullToRefreshListView) orders.findViewById(R.id.listView)).getRefreshableView();
        // One order means the adapter count minus headers and footers equals 1. For example, 3
        // entries with one header and one footer give 1.
        LegacyTestSupport.await(() -> ol.getAdapter() != null
                && ol.getAdapter().getCount() - ol.getHeaderViewsCount() - ol.getFooterViewsCount() == 1);
        assertEquals(1, ol.getAdapter().getCount() - ol.getHeaderViewsCount() - ol.getFooterViewsCount());
        // The one stored order carries price 39.90, the same figure the detail screen must show
        // below.
        assertEquals("39.90", Backend.store().table("legacy_orders").get(0).get("price").getAsString());

        // Position 1 opens the first order, past the list's header.
        ol.performItemClick(null, 1, 0);
        DingdanDetailActivity shown = Robolectric.buildActivity(DingdanDetailActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        TextView total = (TextView) shown.findViewById(R.id.text_total);
        // The total fills in asynchronously, so the wait is on its text. After that the whole
        // label, with its tab and unit, is compared.
        LegacyTestSupport.await(() -> total.getText().toString().contains("39.90"));
        assertEquals("订单总金额:\t39.90元", total.getText().toString());
        assertEquals(1, ((ListView) shown.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void showsASeenGoodsOffline() throws Exception {
        assertShownOffline(seeGoods("2"));
    }

    @Test
    public void showsASeenGoodsWithoutPicturesOffline() throws Exception {
        Intent product = seeGoods("2");
        // Seeing the goods online saved its detail under shangchengdetail2, the key ending in id
        // 2. That saved JSON is rewritten here before going offline.
        JSONObject saved = new JSONObject(Futil.getValue(context, "shangchengdetail2", 2).toString());
        saved.getJSONObject("return_data").put("preview_pic", new JSONArray()); // the goods had no pictures
        Futil.saveValue(context, "shangchengdetail2", saved.toString(), 2);
        assertShownOffline(product);
    }

    /**
     * Opens the goods while the backend runs and waits for its title, by which time its detail has
     * been saved for the offline tests.
     */
    private Intent seeGoods(String id) throws Exception {
        Intent product = new Intent(context, ShangchengDetailActivity.class).putExtra("id", id);
        ShangchengDetailActivity seen = Robolectric.buildActivity(ShangchengDetailActivity.class, product).setup().get();
        TextView name = (TextView) seen.findViewById(R.id.title);
        LegacyTestSupport.await(() -> name.length() > 0);
        return product;
    }

    private void assertShownOffline(Intent product) throws Exception {
        Backend.stop(); // the phone is offline
        // A new detail screen for the same intent must fill its title from what was saved, because
        // no server answers now.
        ShangchengDetailActivity again = Robolectric.buildActivity(ShangchengDetailActivity.class, product).setup().get();
        TextView shown = (TextView) again.findViewById(R.id.title);
        LegacyTestSupport.await(() -> shown.length() > 0);
        assertEquals("纯牛奶250ml*12", shown.getText().toString());
    }

    @Test
    public void cartShowsEveryGoods() throws Exception {
        for (String id : new String[] {"1", "2"}) {
            Intent product = new Intent(context, ShangchengDetailActivity.class).putExtra("id", id);
            ShangchengDetailActivity detail = Robolectric.buildActivity(ShangchengDetailActivity.class, product).setup().get();
            detail.findViewById(R.id.jiarugouwuche).performClick();
            // Waits until the car count equals this pass's id, 1 then 2, so the second add does
            // not race the first.
            LegacyTestSupport.await(() -> id.equals(String.valueOf(Futil.getValue2(context, "car", 2))));
        }

        GouwucheActivity cart = Robolectric.buildActivity(GouwucheActivity.class).setup().get();
        ListView rows = (ListView) cart.findViewById(R.id.listView);
        LegacyTestSupport.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        // getChildCount counts rows actually laid out, so 2 means both rows are drawn and not
        // merely held by the adapter. Row 1 is goods 2.
        assertEquals(2, rows.getChildCount()); // both rows show, the list as tall as its rows
        assertEquals("纯牛奶250ml*12", ((TextView) rows.getChildAt(1).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void searchesFromTheShopTabAndOpensAFind() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_shangcheng).performClick();
        LegacyTestSupport.await(() -> home.findViewById(R.id.shangcheng_search) != null);
        ((EditText) home.findViewById(R.id.shangcheng_search)).setText("牛奶");
        home.findViewById(R.id.produce_fragment_search).performClick();
        // The search button starts ChanpinSousuoActivity, and that started intent is used to build
        // the results screen.
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(ChanpinSousuoActivity.class.getName(), search.getComponent().getClassName());

        ChanpinSousuoActivity found = Robolectric.buildActivity(ChanpinSousuoActivity.class, search).setup().get();
        ListView lv = ((PullToRefreshListView) found.findViewById(R.id.listView)).getRefreshableView();
        // One match for the typed word. Tapping it at position 1 must start a detail for goods id
        // 2.
        LegacyTestSupport.await(() -> rows(lv) == 1);
        assertEquals(1, rows(lv));
        lv.performItemClick(null, 1, 0);
        assertEquals("2", shadowOf(found).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void browsesTheCategoriesAndSortsByPrice() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_shangcheng).performClick();
        LegacyTestSupport.await(() -> home.findViewById(R.id.shangcheng_imageview) != null);
        // The image tile starts the categories screen, which is built from the started intent.
        home.findViewById(R.id.shangcheng_imageview).performClick();
        ClassifyActivity kinds = Robolectric.buildActivity(ClassifyActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ExpandableListView groups = (ExpandableListView) kinds.findViewById(R.id.expanadble);
        LegacyTestSupport.await(() -> groups.getExpandableListAdapter() != null);
        assertEquals(5, groups.getExpandableListAdapter().getGroupCount()); // every store's top sorts

        // the first top category's tile, once the shop home has loaded its tiles
        LegacyTestSupport.await(() -> {
            try {
                // img_left throws IndexOutOfBoundsException until the shop home has loaded its
                // tiles, so the click is retried inside the wait until it goes through.
                home.findViewById(R.id.img_left).performClick();
                return true;
            } catch (IndexOutOfBoundsException notYet) {
                return false;
            }
        });
        SecondFenleiActivity goods = Robolectric.buildActivity(SecondFenleiActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ListView lv = ((PullToRefreshListView) goods.findViewById(R.id.listView)).getRefreshableView();
        // In the default order the rice goods is first. After price is pressed, the milk goods
        // must come first, with still two rows.
        LegacyTestSupport.await(() -> rows(lv) == 2);
        assertEquals("有机大米5kg", ((SecondfenleiItem) lv.getAdapter().getItem(1)).getGoods_name());
        goods.findViewById(R.id.price).performClick();
        LegacyTestSupport.await(() -> rows(lv) == 2
                && "纯牛奶250ml*12".equals(((SecondfenleiItem) lv.getAdapter().getItem(1)).getGoods_name()));
        assertEquals("纯牛奶250ml*12", ((SecondfenleiItem) lv.getAdapter().getItem(1)).getGoods_name());
    }

    @Test
    public void goesBackToTheDefaultOrder() throws Exception {
        // The category screen is opened directly with id 1 and rq all, skipping the home and
        // categories screens.
        Intent kind = new Intent(context, SecondFenleiActivity.class).putExtra("id", "1").putExtra("rq", "all");
        SecondFenleiActivity goods = Robolectric.buildActivity(SecondFenleiActivity.class, kind).setup().get();
        ListView lv = ((PullToRefreshListView) goods.findViewById(R.id.listView)).getRefreshableView();
        LegacyTestSupport.await(() -> rows(lv) == 2);
        goods.findViewById(R.id.price).performClick();
        LegacyTestSupport.await(() -> rows(lv) == 2
                && "纯牛奶250ml*12".equals(((SecondfenleiItem) lv.getAdapter().getItem(1)).getGoods_name()));

        // moren restores the default order after a price sort, which is seen by the rice goods
        // returning to position 1.
        goods.findViewById(R.id.moren).performClick();
        LegacyTestSupport.await(() -> rows(lv) == 2
                && "有机大米5kg".equals(((SecondfenleiItem) lv.getAdapter().getItem(1)).getGoods_name()));
        assertEquals("有机大米5kg", ((SecondfenleiItem) lv.getAdapter().getItem(1)).getGoods_name());
    }

    @Test
    public void opensAGoodsWhileThePullDownLoads() throws Exception {
        Intent kind = new Intent(context, SecondFenleiActivity.class).putExtra("id", "1").putExtra("rq", "all");
        SecondFenleiActivity goods = Robolectric.buildActivity(SecondFenleiActivity.class, kind).setup().get();
        ListView lv = ((PullToRefreshListView) goods.findViewById(R.id.listView)).getRefreshableView();
        LegacyTestSupport.await(() -> rows(lv) == 2);
        String id = ((SecondfenleiItem) lv.getAdapter().getItem(1)).getId();

        // The refresh is started by hand with a null view and is not awaited. Position 1 is tapped
        // at once, and the started intent must still carry the id read before the refresh.
        goods.onPullDownToRefresh(null);
        lv.performItemClick(null, 1, 0);
        assertEquals(id, shadowOf(goods).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void showsNoCategoriesWhenNoneExist() throws Exception {
        // goods_sorts is emptied before the screen is built. The adapter must still be set, with 0
        // groups.
        Backend.store().table("goods_sorts").clear();
        ClassifyActivity kinds = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        ExpandableListView groups = (ExpandableListView) kinds.findViewById(R.id.expanadble);
        LegacyTestSupport.await(() -> groups.getExpandableListAdapter() != null);
        assertEquals(0, groups.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void reviewsAGoodsOnceRatedAndListsTheReview() throws Exception {
        Intent write = new Intent(context, GoPingjiaActivity.class).putExtra("id", "2");
        GoPingjiaActivity review = Robolectric.buildActivity(GoPingjiaActivity.class, write).setup().get();
        ((EditText) review.findViewById(R.id.edittext)).setText("很新鲜");
        // Confirm with text but no rating is refused with the choose-level toast.
        review.findViewById(R.id.queren).performClick();
        LegacyTestSupport.await(() -> "请选择评价等级".equals(LegacyTestSupport.toast()));
        assertEquals("请选择评价等级", LegacyTestSupport.toast());

        // radiobutton3 picks a rating. Confirm then succeeds, and the screen finishing shows the
        // review was sent.
        review.findViewById(R.id.radiobutton3).performClick();
        review.findViewById(R.id.queren).performClick();
        LegacyTestSupport.await(review::isFinishing);
        assertEquals("评价成功", LegacyTestSupport.toast());

        Intent product = new Intent(context, ShangchengDetailActivity.class).putExtra("id", "2");
        ShangchengDetailActivity detail = Robolectric.buildActivity(ShangchengDetailActivity.class, product).setup().get();
        // The review list is reached from the goods detail, and its first row at position 1 must
        // be the review just written.
        detail.findViewById(R.id.shangpinpingjia).performClick();
        ShangpinpingjiaActivity reviews = Robolectric.buildActivity(ShangpinpingjiaActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView lv = ((PullToRefreshListView) reviews.findViewById(R.id.listView)).getRefreshableView();
        LegacyTestSupport.await(() -> rows(lv) == 1);
        assertEquals("很新鲜", ((PingjiaItem) lv.getAdapter().getItem(1)).getContent());
    }

    @Test
    public void keepsTheRatingOverARecreate() throws Exception {
        Intent write = new Intent(context, GoPingjiaActivity.class).putExtra("id", "2");
        ActivityController<GoPingjiaActivity> screen = Robolectric.buildActivity(GoPingjiaActivity.class, write).setup();
        ((EditText) screen.get().findViewById(R.id.edittext)).setText("很新鲜");
        // radiobutton2 is picked before the recreate. The confirm after it must still send that
        // rating, which shows up as star 2 on the newest goods_comments row.
        screen.get().findViewById(R.id.radiobutton2).performClick();
        screen.recreate(); // a turn of the phone

        GoPingjiaActivity review = screen.get();
        review.findViewById(R.id.queren).performClick();
        LegacyTestSupport.await(review::isFinishing);
        assertEquals("评价成功", LegacyTestSupport.toast());
        java.util.List<com.google.gson.JsonObject> comments = Backend.store().table("goods_comments");
        assertEquals("2", comments.get(comments.size() - 1).get("star").getAsString());
    }

    @Test
    public void pullUpAddsTheNextPageOfReviews() throws Exception {
        ShangpinpingjiaActivity reviews = reviewsOfGoodsOneOnTwoPages();
        ListView lv = ((PullToRefreshListView) reviews.findViewById(R.id.listView)).getRefreshableView();
        // The pull-up is called by hand with a null view. The wait ends once the count leaves 10.
        // A count of 11 shows that page 2's single review was appended after the first page.
        reviews.onPullUpToRefresh(null);
        LegacyTestSupport.await(() -> rows(lv) != 10);
        assertEquals(11, rows(lv));
        assertEquals("米很香，送货也快", ((PingjiaItem) lv.getAdapter().getItem(11)).getContent());
    }

    @Test
    public void aPullUpOfflineSkipsNoPageOfReviews() throws Exception {
        ShangpinpingjiaActivity reviews = reviewsOfGoodsOneOnTwoPages();
        ListView lv = ((PullToRefreshListView) reviews.findViewById(R.id.listView)).getRefreshableView();
        String online = System.getProperty("api.base");
        System.setProperty("api.base", "http://127.0.0.1:1/"); // the server cannot be reached
        reviews.onPullUpToRefresh(null);
        LegacyTestSupport.await(() -> "暂无网络".equals(LegacyTestSupport.toast()));
        System.setProperty("api.base", online);

        // The second pull-up must still fetch page 2 after the failed one. Had the failed page
        // been counted as loaded, the count would stay at 10 and not reach 11.
        reviews.onPullUpToRefresh(null);
        LegacyTestSupport.await(() -> rows(lv) != 10);
        assertEquals(11, rows(lv));
    }

    /** The reviews of goods 1, given 10 more: its first page of 10 shown, one review on page 2. */
    private ShangpinpingjiaActivity reviewsOfGoodsOneOnTwoPages() throws Exception {
        // Ten added reviews plus the earlier one make 11 for goods 1. A first page of 10 then
        // leaves exactly one review for page 2.
        for (int i = 0; i < 10; i++) {
            com.google.gson.JsonObject c = new com.google.gson.JsonObject();
            c.addProperty("goods_id", "1");
            c.addProperty("member_id", "2");
            c.addProperty("comment", "好评" + i);
            c.addProperty("star", "3");
            c.addProperty("post_time", "2026-12-11 08:00:00");
            Backend.store().table("goods_comments").add(c);
        }
        ShangpinpingjiaActivity reviews = Robolectric.buildActivity(ShangpinpingjiaActivity.class,
                new Intent(context, ShangpinpingjiaActivity.class).putExtra("id", "1")).setup().get();
        ListView lv = ((PullToRefreshListView) reviews.findViewById(R.id.listView)).getRefreshableView();
        LegacyTestSupport.await(() -> rows(lv) == 10);
        return reviews;
    }

    @Test
    public void changesTheDeliveryAddressAtCheckout() throws Exception {
        Intent checkout = new Intent(context, ShengchengdingdanActivity.class).putExtra("type", 1);
        ShengchengdingdanActivity order = Robolectric.buildActivity(ShengchengdingdanActivity.class, checkout).setup().get();
        // addr starts the address form for a result, so getNextStartedActivityForResult supplies
        // the intent that builds the form.
        order.findViewById(R.id.addr).performClick();
        GoumaiDetailActivity form = Robolectric.buildActivity(GoumaiDetailActivity.class,
                shadowOf(order).getNextStartedActivityForResult().intent).setup().get();
        EditText addr = (EditText) form.findViewById(R.id.xiangxidizhi);
        // The form fills the current address asynchronously, and for this member it ends in 101,
        // so the wait is on that.
        LegacyTestSupport.await(() -> addr.getText().toString().endsWith("101"));

        addr.setText("阳光花园2栋301");
        ((EditText) form.findViewById(R.id.phone)).setText("138");
        // A 3-digit phone number must be refused with the correct-mobile toast before anything is
        // saved.
        form.findViewById(R.id.next).performClick();
        LegacyTestSupport.await(() -> "请填写正确的手机号码".equals(LegacyTestSupport.toast()));
        assertEquals("请填写正确的手机号码", LegacyTestSupport.toast());

        ((EditText) form.findViewById(R.id.phone)).setText("13800000009");
        form.findViewById(R.id.next).performClick();
        LegacyTestSupport.await(form::isFinishing);
        // On success the form finishes with result code 321. Member 1's newest address is the
        // typed one and is marked default with Y.
        assertEquals(321, shadowOf(form).getResultCode());
        java.util.List<com.google.gson.JsonObject> mine = Backend.store().filter("addresses", "member_id", "1");
        assertEquals("阳光花园2栋301", mine.get(mine.size() - 1).get("detailed").getAsString());
        assertEquals("Y", mine.get(mine.size() - 1).get("is_default").getAsString());
    }

    @Test
    public void emptyCartCannotBeOrdered() throws Exception {
        Intent checkout = new Intent(context, ShengchengdingdanActivity.class).putExtra("type", 1);
        ShengchengdingdanActivity order = Robolectric.buildActivity(ShengchengdingdanActivity.class, checkout).setup().get();
        ((RadioButton) order.findViewById(R.id.radiobutton2)).setChecked(true);
        // Nothing was added to the cart in this test, so next must be refused and legacy_orders
        // must stay at 0 rows.
        order.findViewById(R.id.next).performClick();
        LegacyTestSupport.await(() -> "购物车是空的".equals(LegacyTestSupport.toast()));
        assertEquals("购物车是空的", LegacyTestSupport.toast());
        assertEquals(0, Backend.store().table("legacy_orders").size());
    }
}
