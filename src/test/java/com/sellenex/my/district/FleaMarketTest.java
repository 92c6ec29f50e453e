package com.sellenex.my.district;

import static com.sellenex.wuye.PropertyTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bean.bean.FleaMarketBean;
import com.sellenex.bean.bean.ImageItem;
import com.sellenex.bean.bean.Type;
import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * The flea market lists the community's items; tapping one opens its details, where the
 * member favourites it (kept by the stand-in, the button then reads "已收藏"), or edits it when it
 * is the member's own, one the member published (the stand-in's answer shows as the message).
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

    /** Opens the flea market and returns the details of its only item, opened from the list. */
    private static FleaMarketDetails openTheItem(boolean mine) throws Exception {
        FleaMarketActivity market = Robolectric.buildActivity(FleaMarketActivity.class).setup().get();
        PropertyTestSupport.settle();
        FleaMarketAllFragment all = null;
        for (Fragment f : market.getSupportFragmentManager().getFragments()) {
            if (f instanceof FleaMarketAllFragment) {
                all = (FleaMarketAllFragment) f;
            }
        }
        final List<?> rows = (List<?>) field(all, "data");
        PropertyTestSupport.await(() -> !rows.isEmpty()); // newest first
        FleaMarketBean.ReturnDataBean item = (FleaMarketBean.ReturnDataBean) rows.get(0);
        assertEquals(mine ? "Y" : "N", item.getIs_me());

        ListView list = ((PullToRefreshListView) field(all, "listView")).getRefreshableView();
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(market).getNextStartedActivity();
        assertEquals(FleaMarketDetails.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FleaMarketDetails.class, next).setup().get();
    }

    @Test
    public void browseAndFavourite() throws Exception {
        final FleaMarketDetails details = openTheItem(false);
        details.findViewById(R.id.rr_Collection).performClick();
        PropertyTestSupport.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已收藏", ((TextView) field(details, "tvCollection")).getText().toString());
        assertEquals(1, Backend.store().filter("market_favs", "member_id", "1").size());
    }

    @Test
    public void editsOwnItemAndShowsTheMessage() throws Exception {
        FleaMarketPublishTest.form("八成新电饭煲，功能完好"); // the owner's own item
        List<JsonObject> items = Backend.store().table("market");
        PropertyTestSupport.await(() -> items.size() == 2);
        JsonObject item = items.get(1);
        FleaMarketDetails details = openTheItem(true);
        details.findViewById(R.id.iv_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem1).performClick(); // 修改
        FleaMarketModifybuActivity edit = Robolectric.buildActivity(FleaMarketModifybuActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.tv_content)).setText("八成新电饭煲，送内胆");
        edit.findViewById(R.id.tv_submit).performClick();
        PropertyTestSupport.await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("八成新电饭煲，送内胆", Store.str(item, "info"));
    }

    /** Publishes the owner's own item (with these stored pictures) and opens its edit screen from its details (修改). */
    private static FleaMarketModifybuActivity editMyItem(String... pictures) throws Exception {
        FleaMarketPublishTest.form("八成新电饭煲，功能完好");
        List<JsonObject> items = Backend.store().table("market");
        PropertyTestSupport.await(() -> items.size() == 2);
        if (pictures.length > 0) {
            JsonArray paths = new JsonArray();
            for (String p : pictures) {
                paths.add(p);
            }
            items.get(1).add("images_json", paths);
        }
        FleaMarketDetails details = openTheItem(true);
        details.findViewById(R.id.iv_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem1).performClick(); // 修改
        return Robolectric.buildActivity(FleaMarketModifybuActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
    }

    @Test
    public void anEditWithoutAPriceIsNotSent() throws Exception {
        List<JsonObject> items = Backend.store().table("market");
        FleaMarketModifybuActivity edit = editMyItem();
        ((EditText) edit.findViewById(R.id.et_Price)).setText("");
        edit.findViewById(R.id.tv_submit).performClick();
        PropertyTestSupport.settle();
        assertEquals("请填写您预期的价格", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.dialog.isShowing());
        assertFalse(edit.isFinishing());
        assertEquals("80", Store.str(items.get(1), "price"));
    }

    @Test
    public void albumPicturesAreAllReadyForTheEditsUploadInTheirOrder() throws Exception {
        FleaMarketModifybuActivity edit = editMyItem();
        PropertyTestSupport.pickFromTheAlbum(edit, 9);
        assertEquals(9, edit.images.size());
        for (int i = 0; i < 9; i++) {
            assertEquals(i + ".jpg", edit.images.get(i).getName());
        }
    }

    @Test
    public void tenAlbumPicturesKeepTheNineShownAndTheViewerOpensTheTappedOne() throws Exception {
        FleaMarketModifybuActivity edit = editMyItem();
        List<ImageItem> picked = PropertyTestSupport.pickFromTheAlbum(edit, 10);
        // The oldest pick gives way to the tenth, so the first cell shows the second pick.
        GridView grid = edit.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_image).performClick();
        List<String> shown = shadowOf(edit).getNextStartedActivity().getStringArrayListExtra("list");
        assertEquals(9, shown.size());
        assertEquals(picked.get(1).getSourcePath(), shown.get(0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a picture not kept on the phone decodes to nothing, so it is downloaded
    public void aPictureOfTheEditedItemIsDeletedWithALongPress() throws Exception {
        FleaMarketModifybuActivity edit = editMyItem("img/market/market_a.jpg", "img/market/market_b.jpg");
        PropertyTestSupport.await(() -> edit.images.size() == 2);
        GridView grid = edit.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_image).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 确定
        PropertyTestSupport.settle();
        assertEquals(1, edit.images.size());
        assertEquals(2, grid.getAdapter().getCount()); // one picture and the add cell
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a picture not kept on the phone decodes to nothing, so it is downloaded
    public void aPictureThatCannotBeDownloadedIsLeftOutWithoutACrash() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        // the stand-in has no picture at the first path (it answers with an error text)
        FleaMarketModifybuActivity edit = editMyItem("market/market_gone.jpg", "img/market/market_a.jpg");
        PropertyTestSupport.await(() -> edit.images.size() == 1);
        PropertyTestSupport.settle();
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals("[]", crashes.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes at the sample size asked for
    public void aLargeSquarePhotoIsScaledDownForTheEdit() throws Exception {
        FleaMarketModifybuActivity edit = editMyItem();
        PropertyTestSupport.pickASquarePhoto(edit, 2000);
        List<Type> shown = field(edit, "FileTypes");
        int width = shown.get(0).getBm().getWidth();
        assertTrue("held " + width + " px wide", width <= 1000);
    }

    @Test
    public void anEditRefusedAgainAndAgainIsSentOnceMoreAndThenFails() throws Exception {
        FleaMarketModifybuActivity edit = editMyItem();
        AtomicInteger tokens = PropertyTestSupport.refuseEverySaveToken();
        edit.findViewById(R.id.tv_submit).performClick();
        PropertyTestSupport.await(() -> "修改失败！".equals(ShadowToast.getTextOfLatestToast()) || tokens.get() > 2);
        PropertyTestSupport.settle();
        // the submit's token, and one fresh one after the first refusal
        assertEquals(2, tokens.get());
        assertEquals("修改失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a picture not kept on the phone decodes to nothing, so it is downloaded
    public void aPictureOfTheItemArrivingAfterNinePicksKeepsTheViewerOnTheTappedOne() throws Exception {
        Intent open = editMyItem("img/market/market_a.jpg").getIntent();
        FleaMarketModifybuActivity edit;
        synchronized (Backend.store()) { // the stand-in sends no picture while held, as on a slow line
            edit = Robolectric.buildActivity(FleaMarketModifybuActivity.class, open).setup().get();
            PropertyTestSupport.pickFromTheAlbum(edit, 9);
        }
        // the item's picture comes in last and pushes out the first pick
        PropertyTestSupport.await(() -> edit.images.get(8).getName().startsWith("market_a"));
        GridView grid = edit.findViewById(R.id.gridView);
        grid.getAdapter().getView(8, null, grid).findViewById(R.id.item_grida_image).performClick();
        List<String> shown = shadowOf(edit).getNextStartedActivity().getStringArrayListExtra("list");
        assertEquals(9, shown.size());
        assertEquals(edit.images.get(8).getAbsolutePath(), shown.get(8));
    }

    @Test
    public void aPhotoTakenWhileThePhoneTurnsIsAddedToTheEdit() throws Exception {
        ActivityController<FleaMarketModifybuActivity> screen = Robolectric.buildActivity(FleaMarketModifybuActivity.class,
                editMyItem().getIntent()).setup();
        FleaMarketPublishTest.takeAPhotoWhileThePhoneTurns(screen);
        assertEquals(1, screen.get().images.size());
    }
}
