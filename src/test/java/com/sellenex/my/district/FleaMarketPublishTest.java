/*
 * Runs the flea-market publish form (FleaMarketFabuActivity opened with tag 2) under Robolectric.
 * The form helper fills and submits the fields. The tests then check the backend's market table,
 * toasts, whether the screen finishes, and how album or camera pictures reach the activity's
 * images list and grid. One test keeps a FleaMarketActivity stopped behind the form and restarts
 * it to see the new item take its copy's place. form and takeAPhotoWhileThePhoneTurns are
 * package-level so FleaMarketTest can reuse them.
 */
package com.sellenex.my.district;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.fragment.app.Fragment;

import com.sellenex.bean.bean.FleaMarketBean;
import com.sellenex.bean.bean.ImageItem;
import com.sellenex.bean.bean.Type;
import com.sellenex.util.SharedPreUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * The member describes an item for sale, gives price, name and phone and publishes it; the
 * stand-in lists it as the member's, and the market open behind the form shows it in place of its
 * "上传中" copy. Without a description nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FleaMarketPublishTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    /**
     * Fills all four fields, with price 80, and submits. It returns without waiting, so callers
     * must wait on the store, a toast or isFinishing.
     */
    static FleaMarketFabuActivity form(String info) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FleaMarketFabuActivity.class).putExtra("tag", 2);
        FleaMarketFabuActivity a = Robolectric.buildActivity(FleaMarketFabuActivity.class, open).setup().get();
        ((EditText) a.findViewById(R.id.tv_content)).setText(info);
        ((EditText) a.findViewById(R.id.et_Price)).setText("80");
        ((EditText) a.findViewById(R.id.et_name)).setText("张三");
        ((EditText) a.findViewById(R.id.et_phoneNumber)).setText("13800000001");
        a.findViewById(R.id.tv_submit).performClick();
        return a;
    }

    @Test
    public void publishAnItemForSale() {
        // The await polls this table list and expects the new item to be appended to it.
        final List<JsonObject> items = Backend.store().table("market");
        final int before = items.size();
        form("八成新电饭煲，功能完好");
        PropertyTestSupport.await(() -> items.size() == before + 1);
        // The newest item is expected last. Type S and member_id 1 come from the submit itself,
        // since form does not set them.
        JsonObject item = items.get(items.size() - 1);
        assertEquals("八成新电饭煲，功能完好", Store.str(item, "info"));
        assertEquals("S", Store.str(item, "type"));
        assertEquals("1", Store.str(item, "member_id"));
        assertEquals("80", Store.str(item, "price"));
    }

    @Test
    public void theMarketShowsTheUploadedItemInsteadOfItsCopy() {
        ActivityController<FleaMarketActivity> market = Robolectric.buildActivity(FleaMarketActivity.class).setup();
        PropertyTestSupport.settle();
        FleaMarketAllFragment all = null;
        // If no FleaMarketAllFragment is found, all stays null and reading its field fails.
        for (Fragment f : market.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof FleaMarketAllFragment) {
                all = (FleaMarketAllFragment) f;
            }
        }
        // This is the fragment's own data list, so its size changes as the fragment reloads.
        List<FleaMarketBean.ReturnDataBean> rows = PropertyTestSupport.field(all, "data");
        PropertyTestSupport.await(() -> rows.size() == 1);
        // Stopping the market leaves it behind the form, as when the form is opened from it.
        market.pause().stop();
        FleaMarketFabuActivity a = form("八成新电饭煲，功能完好");
        PropertyTestSupport.await(a::isFinishing);
        // After the restart, the first of the two rows must have a non-empty fmarket_id. That
        // marks the uploaded item, not a copy without an id.
        market.restart().resume();
        PropertyTestSupport.await(() -> rows.size() == 2 && !rows.get(0).getFmarket_id().isEmpty());
        assertEquals("八成新电饭煲，功能完好", rows.get(0).getInfo());
        // The houseCache preference must be empty once the upload is done.
        assertEquals("", SharedPreUtils.getString("houseCache", "", a));
    }

    @Test
    public void emptyDescriptionRefused() {
        int before = Backend.store().table("market").size();
        FleaMarketFabuActivity a = form("");
        // Nothing is sent, so there is no result to wait for. Settling is enough before checking
        // the toast and the table.
        PropertyTestSupport.settle();
        assertEquals("请详细描述下您的宝贝儿", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing());
        assertEquals(before, Backend.store().table("market").size());
    }

    @Test
    public void albumPicturesAreAllReadyForTheUploadInTheirOrder() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FleaMarketFabuActivity.class).putExtra("tag", 2);
        FleaMarketFabuActivity a = Robolectric.buildActivity(FleaMarketFabuActivity.class, open).setup().get();
        // Adds nine album pictures.
        PropertyTestSupport.pickFromTheAlbum(a, 9);
        // the upload sends images, one compressed file per shown picture, in the grid's order
        assertEquals(9, a.images.size());
        for (int i = 0; i < 9; i++) {
            // Names 0.jpg through 8.jpg must follow the order in which the pictures were picked.
            assertEquals(i + ".jpg", a.images.get(i).getName());
        }
    }

    @Test
    public void tenAlbumPicturesKeepTheNineShownAndTheViewerOpensTheTappedOne() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FleaMarketFabuActivity.class).putExtra("tag", 2);
        FleaMarketFabuActivity a = Robolectric.buildActivity(FleaMarketFabuActivity.class, open).setup().get();
        List<ImageItem> picked = PropertyTestSupport.pickFromTheAlbum(a, 10);
        // The oldest pick gives way to the tenth, so the first cell shows the second pick.
        GridView grid = a.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_image).performClick();
        // The viewer's list extra holds the paths of all shown pictures.
        List<String> shown = shadowOf(a).getNextStartedActivity().getStringArrayListExtra("list");
        assertEquals(9, shown.size());
        // picked[0] was dropped, so cell 0 shows picked[1].
        assertEquals(picked.get(1).getSourcePath(), shown.get(0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes at the sample size asked for
    public void aLargeSquarePhotoIsScaledDown() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FleaMarketFabuActivity.class).putExtra("tag", 2);
        FleaMarketFabuActivity a = Robolectric.buildActivity(FleaMarketFabuActivity.class, open).setup().get();
        // The photo is 2000 px square. A width of at most 1000 px needs a sample size of 2 or
        // more, and 2000 / 2 gives exactly 1000.
        PropertyTestSupport.pickASquarePhoto(a, 2000);
        // FileTypes holds the bitmaps shown in the grid.
        List<Type> shown = PropertyTestSupport.field(a, "FileTypes");
        int width = shown.get(0).getBm().getWidth();
        assertTrue("held " + width + " px wide", width <= 1000);
    }

    @Test
    public void anUploadRefusedAgainAndAgainIsSentOnceMoreAndThenShowsTheMessage() throws Exception {
        // Makes the backend refuse every save token and counts the tokens sent.
        AtomicInteger tokens = PropertyTestSupport.refuseEverySaveToken();
        FleaMarketFabuActivity a = form("八成新电饭煲，功能完好");
        // Also stops once a third token arrives, so a retry loop cannot hold the test forever.
        PropertyTestSupport.await(() -> "save_token无效，请重试".equals(ShadowToast.getTextOfLatestToast()) || tokens.get() > 2);
        PropertyTestSupport.settle();
        // the submit's token, and one fresh one after the first refusal
        assertEquals(2, tokens.get());
        assertEquals("save_token无效，请重试", ShadowToast.getTextOfLatestToast());
        // After the last refusal the form closes anyway.
        assertTrue(a.isFinishing());
    }

    /**
     * Taps the empty grid's add cell and 拍照, turns the phone while the camera is open (the screen
     * is made anew), and lets the camera write a photo and answer.
     */
    static void takeAPhotoWhileThePhoneTurns(ActivityController<? extends Activity> screen) throws Exception {
        // With no pictures the grid holds only the add cell, at position 0.
        GridView grid = screen.get().findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem1).performClick(); // 拍照
        // The camera Intent is captured before recreate. Its EXTRA_OUTPUT Uri names the file the
        // screen will read.
        Intent camera = shadowOf(screen.get()).getNextStartedActivity();
        // recreate builds a new activity, so screen.get() returns the new instance from here on
        // and the result reaches it.
        screen.recreate();
        File shot = new File(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
        // Creates the folders and writes a 64×48 JPEG at that path, because the result carries no
        // data and the screen reads the file.
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen.get()).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void aPhotoTakenWhileThePhoneTurnsIsAdded() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FleaMarketFabuActivity.class).putExtra("tag", 2);
        ActivityController<FleaMarketFabuActivity> screen = Robolectric.buildActivity(FleaMarketFabuActivity.class, open).setup();
        takeAPhotoWhileThePhoneTurns(screen);
        // The new instance must hold the photo as its one image.
        assertEquals(1, screen.get().images.size());
    }
}
