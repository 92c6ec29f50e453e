package com.sellenex.my.district;

import static com.sellenex.wuye.PropertyTestSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bean.bean.HouseAllFragmentBean;
import com.sellenex.bean.bean.ImageItem;
import com.sellenex.bean.bean.Type;
import com.sellenex.control.Command;
import com.sellenex.meilin.R;
import com.sellenex.wuye.HomeLeaseModifybuActivity;
import com.sellenex.wuye.HomeLeaseModifybuActivity2;
import com.sellenex.wuye.PropertyTestSupport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/**
 * The real-estate screen lists the community's houses for rent and for sale, newest first;
 * tapping one opens its details, where the member favourites it (kept by the stand-in), or edits
 * the own listing (the stand-in's answer shows as the message).
 */
@RunWith(RobolectricTestRunner.class)
public class RealEstateTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    /** Opens the real-estate screen and the details of the listing at row (1 = newest). */
    private static RealEstateDetails openListing(int row) throws Exception {
        RealEstateInformation screen = Robolectric.buildActivity(RealEstateInformation.class).setup().get();
        PropertyTestSupport.settle();
        return openListing(screen, row);
    }

    private static HouseAllFragment all(RealEstateInformation screen) {
        HouseAllFragment all = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof HouseAllFragment) {
                all = (HouseAllFragment) f;
            }
        }
        return all;
    }

    private static RealEstateDetails openListing(RealEstateInformation screen, int row) throws Exception {
        HouseAllFragment all = all(screen);
        final List<?> rows = (List<?>) field(all, "data");
        PropertyTestSupport.await(() -> rows.size() == 2);
        HouseAllFragmentBean.ReturnDataBean first = (HouseAllFragmentBean.ReturnDataBean) rows.get(0);
        assertEquals("2", first.getHouse_id());
        assertEquals("S", first.getType());

        ListView list = ((PullToRefreshListView) field(all, "listView")).getRefreshableView();
        list.performItemClick(null, row, row);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RealEstateDetails.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RealEstateDetails.class, next).setup().get();
    }

    @Test
    public void browseAndFavourite() throws Exception {
        final RealEstateDetails details = openListing(1);
        details.findViewById(R.id.rr_Collection).performClick();
        PropertyTestSupport.await(() -> "已收藏".equals(((TextView) details.findViewById(R.id.tv_Collection)).getText().toString()));
        List<com.google.gson.JsonObject> favs = Backend.store().filter("house_favs", "member_id", "1");
        assertEquals(1, favs.size());
        assertEquals("2", Store.str(favs.get(0), "house_id"));
    }

    /** The own listing deleted from 全部, after a look at 出租, leaves the 全部 list. */
    @Test
    public void deletedOwnListingLeavesTheAllList() throws Exception {
        RealEstateInformation screen = Robolectric.buildActivity(RealEstateInformation.class).setup().get();
        PropertyTestSupport.settle();
        screen.findViewById(R.id.rr_Recommendation).performClick(); // 出租
        PropertyTestSupport.settle();
        screen.findViewById(R.id.rr_all_product).performClick(); // 全部
        PropertyTestSupport.settle();
        RealEstateDetails details = openListing(screen, 2); // house 1, the owner's
        details.findViewById(R.id.iv_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem2).performClick(); // 删除
        List<HouseAllFragmentBean.ReturnDataBean> rows = field(all(screen), "data");
        PropertyTestSupport.await(() -> rows.size() == 1 && "2".equals(rows.get(0).getHouse_id()));
    }

    @Test
    public void editsOwnListingAndShowsTheMessage() throws Exception {
        RealEstateDetails details = openListing(2); // house 1, the owner's
        details.findViewById(R.id.iv_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem1).performClick(); // 修改
        HomeLeaseModifybuActivity edit = Robolectric.buildActivity(HomeLeaseModifybuActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.tv_content)).setText("精装修，家电齐全");
        edit.findViewById(R.id.tv_submit).performClick();
        PropertyTestSupport.await(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("精装修，家电齐全", Store.str(Backend.store().find("houses", "house_id", "1"), "info"));
    }

    /**
     * Gives the own listing (house 1) these stored pictures, opens it in RealEstateDetails2 (with
     * the extras the list gives a details screen) and its edit screen from there (修改).
     */
    private static HomeLeaseModifybuActivity2 editMyListing2(String... pictures) throws Exception {
        JsonArray paths = new JsonArray();
        for (String p : pictures) {
            paths.add(p);
        }
        Backend.store().find("houses", "house_id", "1").add("images_json", paths);
        RealEstateDetails listed = openListing(2);
        RealEstateDetails2 details = Robolectric.buildActivity(RealEstateDetails2.class,
                new Intent(listed.getIntent()).setClass(listed, RealEstateDetails2.class)).setup().get();
        details.findViewById(R.id.iv_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem1).performClick(); // 修改
        return Robolectric.buildActivity(HomeLeaseModifybuActivity2.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a picture not kept on the phone decodes to nothing, so it is downloaded
    public void aPictureThatCannotBeDownloadedIsLeftOutOfTheEditWithoutACrash() throws Exception {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        // the stand-in has no picture at the first path (it answers with an error text)
        HomeLeaseModifybuActivity2 edit = editMyListing2("house/house_gone.jpg", "img/house/house_1.png");
        List<File> images = field(edit, "images");
        PropertyTestSupport.await(() -> images.size() == 1);
        PropertyTestSupport.settle();
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals("[]", crashes.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a picture not kept on the phone decodes to nothing, so it is downloaded
    public void aLargePanoramaOfTheListingIsCutToSizeWithoutACrash() throws Exception {
        // a 2000x250 photo of over 700 KB, which the download decodes at a quarter size
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        PropertyTestSupport.detailedPicture(2000, 250).compress(Bitmap.CompressFormat.PNG, 100, png);
        downloadIntoTheEditWithoutACrash("img/house/house_wide.png", png.toByteArray());
    }

    /**
     * Keeps the picture at path on the stand-in and opens the edit of the listing with it, which
     * downloads it (it is not kept on the phone): it is ready for the upload, without a crash.
     */
    private static void downloadIntoTheEditWithoutACrash(String path, byte[] picture) throws Exception {
        Backend.store().keepFile(path, picture);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        HomeLeaseModifybuActivity2 edit = editMyListing2(path);
        List<File> images = field(edit, "images");
        PropertyTestSupport.await(() -> images.size() == 1 || !crashes.isEmpty());
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals("[]", crashes.toString());
        assertEquals(1, images.size());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a picture not kept on the phone decodes to nothing, so it is downloaded
    public void aPictureOfTheEditedListingIsDeletedWithALongPress() throws Exception {
        HomeLeaseModifybuActivity2 edit = editMyListing2("img/house/house_1.png", "img/house/house_2.png");
        List<File> images = field(edit, "images");
        PropertyTestSupport.await(() -> images.size() == 2);
        GridView grid = edit.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_image).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 确定
        PropertyTestSupport.settle();
        assertEquals(1, images.size());
        assertEquals(2, grid.getAdapter().getCount()); // one picture and the add cell
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a picture not kept on the phone decodes to nothing, so it is downloaded
    public void pastNineListingPicturesTheViewerAndTheUploadKeepToTheNineShown() throws Exception {
        // ten of the listing's pictures are kept on the phone, the eleventh is downloaded
        String[] pictures = new String[11];
        new File(Command.IMAGE_DIR).mkdirs();
        for (int i = 1; i <= 10; i++) {
            try (FileOutputStream out = new FileOutputStream(Command.IMAGE_DIR + "house_kept" + i + ".png")) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pictures[i - 1] = "img/house/house_kept" + i + ".png";
        }
        pictures[10] = "img/house/house_new.png";
        HomeLeaseModifybuActivity2 edit = editMyListing2(pictures);
        List<Type> shownPictures = field(edit, "FileTypes");
        PropertyTestSupport.await(() -> "house_new.png.jpg".equals(shownPictures.get(8).getFile().getName()));
        // the two oldest gave way, so the first cell shows the third picture
        GridView grid = edit.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_image).performClick();
        List<String> viewed = shadowOf(edit).getNextStartedActivity().getStringArrayListExtra("list");
        assertEquals(9, viewed.size());
        assertEquals(Command.IMAGE_DIR + "house_kept3.png", viewed.get(0));
        assertEquals(9, PropertyTestSupport.<List<File>>field(edit, "images").size());
    }

    @Test
    public void anEditWhoseTokenIsRefusedEachTimeEndsWithTheMessage() throws Exception {
        HomeLeaseModifybuActivity2 edit = editMyListing2();
        AtomicInteger issued = PropertyTestSupport.refuseEverySaveToken();
        edit.findViewById(R.id.tv_submit).performClick();
        // refused once, sent again with a fresh token, refused again: the message, no third token
        PropertyTestSupport.await(() -> "修改失败！".equals(ShadowToast.getTextOfLatestToast()));
        PropertyTestSupport.settle();
        assertEquals(2, issued.get());
    }

    @Test
    public void albumPicturesAreAllReadyForTheEditsUploadInTheirOrder() throws Exception {
        HomeLeaseModifybuActivity2 edit = editMyListing2();
        PropertyTestSupport.pickFromTheAlbum(edit, 9);
        List<File> images = field(edit, "images");
        assertEquals(9, images.size());
        for (int i = 0; i < 9; i++) {
            assertEquals(i + ".jpg", images.get(i).getName());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a picture not kept on the phone decodes to nothing, so it is downloaded
    public void aLargeDetailedPictureOfTheListingIsReadyForTheEditsUpload() throws Exception {
        // a detailed 2600x2600 photo kept at JPEG quality 10: under 700 KB, so it is downloaded at
        // full size, and still over 500 KB when the edit compresses it at quality 10
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        PropertyTestSupport.detailedPicture(2600, 2600).compress(Bitmap.CompressFormat.JPEG, 10, jpeg);
        downloadIntoTheEditWithoutACrash("img/house/house_detailed.jpg", jpeg.toByteArray());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes at the sample size asked for
    public void aLargeSquarePhotoIsScaledDownForTheEdit() throws Exception {
        HomeLeaseModifybuActivity2 edit = editMyListing2();
        PropertyTestSupport.pickASquarePhoto(edit, 3000);
        List<Type> shown = field(edit, "FileTypes");
        int width = shown.get(0).getBm().getWidth();
        assertTrue("held " + width + " px wide", width <= 1000);
    }

    @Test
    public void tenAlbumPicturesKeepTheNineShownAndTheViewerOpensTheTappedOne() throws Exception {
        HomeLeaseModifybuActivity2 edit = editMyListing2();
        List<ImageItem> picked = PropertyTestSupport.pickFromTheAlbum(edit, 10);
        // The oldest pick gives way to the tenth, so the first cell shows the second pick.
        GridView grid = edit.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grida_image).performClick();
        List<String> shown = shadowOf(edit).getNextStartedActivity().getStringArrayListExtra("list");
        assertEquals(9, shown.size());
        assertEquals(picked.get(1).getSourcePath(), shown.get(0));
    }
}
