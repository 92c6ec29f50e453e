package com.sellenex.discovery.shopping.shangchengxiangqing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.sellenex.meilin.R;
import com.sellenex.my.collection.CommodityOrder;
import com.sellenex.my.collection.CommodityOrderFragment2;
import com.sellenex.my.collection.CommodityOrderFragment3;
import com.sellenex.my.collection.pingjiaactivity.EvaluateActivity;
import com.sellenex.wuye.PropertyTestSupport;
import com.yuyh.library.imgsel.ImgSelActivity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * After-sales: from the to-receive tab the shipped seed order 1 gets a refund request (its
 * goods status and reason chosen, a remark typed, a photo picked), which the stand-in keeps with
 * the photo, and the order turns "退款中" and leaves the tab; from the to-review tab seed order 3
 * gets a review, kept per goods, and the order is finished and leaves the tab. The screens refuse
 * a request without a reason and a review without text.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesTest {

    private CommodityOrder orders;

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
        orders = Robolectric.buildActivity(CommodityOrder.class).setup().get();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    /** Turns to tab i (it loads when shown) and waits for its one order; gives the list's adapter. */
    private BaseAdapter tab(int i, Class<? extends Fragment> kind) {
        ((ViewPager) orders.findViewById(R.id.vPager)).setCurrentItem(i);
        Fragment page = null;
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                page = f;
            }
        }
        BaseAdapter list = PropertyTestSupport.field(page, "adapter");
        PropertyTestSupport.await(() -> list.getCount() == 1);
        return list;
    }

    /** Taps a button of the first order row and gives the screen it opens. */
    private <T extends Activity> T open(BaseAdapter list, int button, Class<T> screen) {
        list.getView(0, null, new FrameLayout(orders)).findViewById(button).performClick();
        PropertyTestSupport.settle();
        Intent intent = shadowOf(orders).peekNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands the finished screen's result back to the order screen, as the system does. */
    private void back(Activity screen) {
        Intent started = shadowOf(orders).getNextStartedActivityForResult().intent;
        shadowOf(orders).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void requestsARefundOfAShippedOrder() throws IOException {
        BaseAdapter toReceive = tab(2, CommodityOrderFragment2.class);
        TuiShopActivity refund = open(toReceive, R.id.btn_left, TuiShopActivity.class);
        ((Spinner) refund.findViewById(R.id.sp_state)).setSelection(2);      // 未收到货
        PropertyTestSupport.settle();
        ((EditText) refund.findViewById(R.id.liyou)).setText("三天了还没送到");
        refund.findViewById(R.id.tijiao).performClick();
        PropertyTestSupport.settle();
        assertEquals("退款原因", ShadowToast.getTextOfLatestToast());    // no reason chosen yet
        assertEquals("已发货", Store.str(Backend.store().find("shop_orders", "gorder_id", "1"), "order_status"));

        ((Spinner) refund.findViewById(R.id.sp_because)).setSelection(4);    // 不想要了
        PropertyTestSupport.settle();
        // A photo from the picker (上传图片 on the add tile), sent as images[0].
        PropertyTestSupport.row(refund.findViewById(com.lzy.widget.R.id.image), 0).findViewById(R.id.item_grida_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem2).performClick();
        File photo = new File(orders.getCacheDir(), "parcel.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(photo.getPath()));
        shadowOf(refund).receiveResult(shadowOf(refund).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(ImgSelActivity.INTENT_RESULT, picked));
        refund.findViewById(R.id.tijiao).performClick();
        JsonObject order = Backend.store().find("shop_orders", "gorder_id", "1");
        PropertyTestSupport.await(() -> refund.isFinishing());
        assertEquals("退款中", Store.str(order, "order_status"));
        JsonObject request = Backend.store().table("shop_refunds").get(0);
        assertEquals("仅退款", Store.str(request, "type"));
        assertEquals("不想要了", Store.str(request, "refund_reason"));
        assertEquals("未收到货", Store.str(request, "goods_status"));
        assertEquals("39.90", Store.str(request, "amount"));
        assertEquals("三天了还没送到", Store.str(request, "remarks"));
        assertEquals(1, request.getAsJsonArray("images").size());
        assertEquals("售后申请已提交，请等待商家处理", ShadowToast.getTextOfLatestToast());
        back(refund);
        assertEquals(0, toReceive.getCount());
    }

    @Test
    public void reviewsAReceivedOrder() {
        BaseAdapter toReview = tab(3, CommodityOrderFragment3.class);
        EvaluateActivity review = open(toReview, R.id.btn_right, EvaluateActivity.class);
        review.findViewById(R.id.tijiao).performClick();
        PropertyTestSupport.settle();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

        ListView goods = review.findViewById(R.id.listView);
        View row = goods.getAdapter().getView(0, null, goods);
        ((EditText) row.findViewById(R.id.et_ping)).setText("苹果很甜，个头也大");
        review.findViewById(R.id.tijiao).performClick();
        JsonObject order = Backend.store().find("shop_orders", "gorder_id", "3");
        PropertyTestSupport.await(() -> review.isFinishing());
        assertEquals("已完成", Store.str(order, "order_status"));
        JsonObject comment = Backend.store().table("goods_comments").get(Backend.store().table("goods_comments").size() - 1);
        assertEquals("3", Store.str(comment, "goods_id"));
        assertEquals("苹果很甜，个头也大", Store.str(comment, "comment"));
        assertEquals("5", Store.str(comment, "star"));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        back(review);
        assertEquals(0, toReview.getCount());
    }
}
