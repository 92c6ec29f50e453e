/*
 * Publishes rental posts through two screens: one for a house to rent out and one for a
 * wanted-to-rent post, both opened with tag 1. The first test checks the listing stored in the
 * houses table. The others cover a save token refused on each try, album picks capped at nine
 * shown pictures, and the upload's files in grid order. Two further tests cover the compression of
 * a large detailed picture and the down-scaling of a large square photo, using native graphics
 * where real decoding matters.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.sellenex.bean.bean.ImageItem;
import com.sellenex.bean.bean.Type;
import com.sellenex.meilin.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * The member describes a house for rent with price, name and phone and publishes it; the
 * stand-in keeps it as the member's rental listing.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLeasePublishTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void publishAHouseForRent() {
        // The table list is read live, so a publish shows up as a new last element in it.
        final List<JsonObject> houses = Backend.store().table("houses");
        final int before = houses.size();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HomeLeaseFabuActivity.class).putExtra("tag", 1);
        HomeLeaseFabuActivity a = Robolectric.buildActivity(HomeLeaseFabuActivity.class, open).setup().get();
        ((EditText) a.findViewById(R.id.tv_content)).setText("两室一厅，家电齐全，近地铁");
        ((EditText) a.findViewById(R.id.et_Price)).setText("3200");
        ((EditText) a.findViewById(R.id.et_name)).setText("张三");
        ((EditText) a.findViewById(R.id.et_phoneNumber)).setText("13800000001");
        a.findViewById(R.id.tv_submit).performClick();
        // Waits for exactly one new row; a duplicate post would keep this from ever being true.
        PropertyTestSupport.await(() -> houses.size() == before + 1);
        JsonObject h = houses.get(houses.size() - 1);
        assertEquals("两室一厅，家电齐全，近地铁", Store.str(h, "info"));
        assertEquals("R", Store.str(h, "type"));
        assertEquals("3200", Store.str(h, "price"));
        // This is the member id of the owner logged in before the test.
        assertEquals("1", Store.str(h, "member_id"));
    }

    @Test
    public void aWantedToRentPostWhoseTokenIsRefusedEachTimeEndsWithTheMessage() throws Exception {
        // The returned counter counts the save tokens handed out while every save is refused.
        AtomicInteger issued = PropertyTestSupport.refuseEverySaveToken();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HomeLeaseFabuActivity2.class).putExtra("tag", 1);
        HomeLeaseFabuActivity2 a = Robolectric.buildActivity(HomeLeaseFabuActivity2.class, open).setup().get();
        ((EditText) a.findViewById(R.id.tv_content)).setText("求租两室一厅，近地铁");
        ((EditText) a.findViewById(R.id.et_Price)).setText("3000");
        ((EditText) a.findViewById(R.id.et_name)).setText("张三");
        ((EditText) a.findViewById(R.id.et_phoneNumber)).setText("13800000001");
        a.findViewById(R.id.tv_submit).performClick();
        // refused once, sent again with a fresh token, refused again: the message, no third token
        PropertyTestSupport.await(() -> "save_token无效，请重试".equals(ShadowToast.getTextOfLatestToast()));
        // Settling first gives a third request time to run, so a count of 2 shows the screen
        // stopped after one retry.
        PropertyTestSupport.settle();
        assertEquals(2, issued.get());
    }

    @Test
    public void tenAlbumPicturesKeepTheNineShownAndTheViewerOpensTheTappedOne() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HomeLeaseFabuActivity.class).putExtra("tag", 1);
        HomeLeaseFabuActivity a = Robolectric.buildActivity(HomeLeaseFabuActivity.class, open).setup().get();
        // Ten picks against a limit of nine, so the first pick must be dropped.
        List<ImageItem> picked = PropertyTestSupport.pickFromTheAlbum(a, 10);
        GridView grid = a.findViewById(R.id.gridView);
        // The oldest pick gives way to the tenth, so the first cell shows the second pick.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_image).performClick();
        // The viewer gets the shown paths as a string list under "list", in the order of the grid.
        List<String> shown = shadowOf(a).getNextStartedActivity().getStringArrayListExtra("list");
        assertEquals(9, shown.size());
        assertEquals(picked.get(1).getSourcePath(), shown.get(0));
    }

    @Test
    public void albumPicturesOfAWantedToRentPostAreAllReadyForTheUploadInTheirOrder() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HomeLeaseFabuActivity2.class).putExtra("tag", 1);
        HomeLeaseFabuActivity2 a = Robolectric.buildActivity(HomeLeaseFabuActivity2.class, open).setup().get();
        PropertyTestSupport.pickFromTheAlbum(a, 9);
        // the upload sends images, one compressed file per shown picture, in the grid's order
        assertEquals(9, a.images.size());
        for (int i = 0; i < 9; i++) {
            // Compressed files are named by their position in the grid, so their names show the
            // order.
            assertEquals(i + ".jpg", a.images.get(i).getName());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture is compressed as a phone does
    public void aLargeDetailedPictureOfAWantedToRentPostIsCompressedForTheUpload() throws Exception {
        // The screen's own photos are scaled to about 1440 px at most, and stay under 500 KB at
        // quality 10; a detailed 3000x3000 picture does not, so it is handed to cQuality itself.
        File sent = HomeLeaseFabuActivity2.cQuality(PropertyTestSupport.detailedPicture(3000, 3000), "large");
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sent.getPath(), bounds);
        // Compression keeps the pixel size and lowers only the quality, so the width stays at
        // 3000.
        assertEquals(3000, bounds.outWidth);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes at the sample size asked for
    public void aLargeSquarePhotoOfAWantedToRentPostIsScaledDown() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HomeLeaseFabuActivity2.class).putExtra("tag", 1);
        HomeLeaseFabuActivity2 a = Robolectric.buildActivity(HomeLeaseFabuActivity2.class, open).setup().get();
        // pickASquarePhoto feeds the screen one 3000 px square photo, as if it came from the
        // camera or album.
        PropertyTestSupport.pickASquarePhoto(a, 3000);
        // FileTypes is private, so it is read by reflection; it holds the decoded bitmaps of the
        // shown pictures.
        List<Type> shown = PropertyTestSupport.field(a, "FileTypes");
        int width = shown.get(0).getBm().getWidth();
        // The failure message reports the width actually held, to show how far the scaling fell
        // short.
        assertTrue("held " + width + " px wide", width <= 1000);
    }

    @Test
    public void tenAlbumPicturesOfAWantedToRentPostKeepTheNineShownAndTheViewerOpensTheTappedOne() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HomeLeaseFabuActivity2.class).putExtra("tag", 1);
        HomeLeaseFabuActivity2 a = Robolectric.buildActivity(HomeLeaseFabuActivity2.class, open).setup().get();
        // Ten picks against nine cells, as on the house-for-rent screen, to check that this screen
        // drops the oldest pick too.
        List<ImageItem> picked = PropertyTestSupport.pickFromTheAlbum(a, 10);
        // The oldest pick gives way to the tenth, so the first cell shows the second pick.
        GridView grid = a.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_image).performClick();
        List<String> shown = shadowOf(a).getNextStartedActivity().getStringArrayListExtra("list");
        assertEquals(9, shown.size());
        assertEquals(picked.get(1).getSourcePath(), shown.get(0));
    }
}
