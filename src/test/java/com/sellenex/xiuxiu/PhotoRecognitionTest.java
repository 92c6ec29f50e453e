/*
 * Drives the recognition kinds of MeiLinXiuXiuActivity through the album and camera choices of its
 * pick dialog. Each test clicks a kind row in the R.id.list RecyclerView and then a choice in the
 * latest dialog. An album pick is fed back as a "result" list of file paths. Results appear in the
 * private popupWindow, read by reflection, whose RecyclerView rows are checked for names, score
 * bars and hidden face fields. GraphicsMode NATIVE gives Robolectric native graphics, so the
 * written PNG's real pixels can be decoded.
 */
package com.sellenex.xiuxiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.meilin.R;
import com.sellenex.wuye.PropertyTestSupport;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Photo recognition: pick a plant photo from the album, the stand-in names what it shows; a
 * file that is no picture is refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoRecognitionTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void greenPlantPhotoIsNamed() throws Exception {
        // A temporary PNG is written with java.awt on the test's JVM, so the picked path points at
        // a real picture.
        File photo = File.createTempFile("plant", ".png");
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                // Each pixel has red 30, blue 40 and green 160 plus x mod 40, so green runs from
                // 160 to 199 in vertical stripes; at x 45 it is 165.
                img.setRGB(x, y, new Color(30, 160 + x % 40, 40).getRGB());
            }
        }
        ImageIO.write(img, "png", photo);

        MeiLinXiuXiuActivity screen = Robolectric.buildActivity(MeiLinXiuXiuActivity.class).setup().get();
        RecyclerView kinds = screen.findViewById(R.id.list);
        // Row 4 of the kinds list is plant recognition.
        PropertyTestSupport.row(kinds, 4).findViewById(R.id.root).performClick(); // 植物识别
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.tv_nei_bottem2).performClick(); // 从手机相册选择
        Intent pick = shadowOf(screen).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // The picker's answer is the path list under the "result" extra.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));

        // popupWindow is private, so it is read by reflection.
        java.lang.reflect.Field f = MeiLinXiuXiuActivity.class.getDeclaredField("popupWindow");
        f.setAccessible(true);
        PopupWindow result = (PopupWindow) f.get(screen);
        // The popup is shown once the recognition reply arrives.
        PropertyTestSupport.await(result::isShowing);
        RecyclerView found = result.getContentView().findViewById(R.id.item);
        // Two candidates are listed for the plant photo.
        assertEquals(2, PropertyTestSupport.count(found));
        TextView first = PropertyTestSupport.row(found, 0).findViewById(R.id.name);
        assertEquals("绿萝", first.getText().toString());
        // Its score shows as a bar of 100, not a spinner that ignores the value.
        ProgressBar score = PropertyTestSupport.row(found, 0).findViewById(R.id.progress_bar);
        assertFalse(score.isIndeterminate());
        // The score sets a progress above zero on a bar whose maximum is 100.
        assertTrue(score.getProgress() > 0 && score.getMax() == 100);
        // A plant is no face: the face fields hide with their box.
        assertFalse(result.getContentView().findViewById(R.id.yanzhi).isShown());
    }

    @Test
    public void aFileThatIsNoPictureIsRefused() throws Exception {
        File notAPhoto = File.createTempFile("note", ".jpg");
        // The file has a .jpg name but holds plain text, so it cannot be decoded as a picture.
        java.nio.file.Files.write(notAPhoto.toPath(), "just text".getBytes("UTF-8"));

        MeiLinXiuXiuActivity screen = Robolectric.buildActivity(MeiLinXiuXiuActivity.class).setup().get();
        RecyclerView kinds = screen.findViewById(R.id.list);
        // Row 5 is dish recognition.
        PropertyTestSupport.row(kinds, 5).findViewById(R.id.root).performClick(); // 菜品识别
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_nei_bottem2).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(notAPhoto.getAbsolutePath());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));

        // The screen reports 未检测到图片 for the file that is not a picture.
        PropertyTestSupport.await(() -> "未检测到图片".equals(ShadowToast.getTextOfLatestToast()));
        java.lang.reflect.Field f = MeiLinXiuXiuActivity.class.getDeclaredField("popupWindow");
        f.setAccessible(true);
        // No results popup is shown for the refused file.
        assertFalse(((PopupWindow) f.get(screen)).isShowing());
    }

    /** Without mounted storage the camera has no file to write to: the choice closes, the screen stays. */
    @Test
    public void theCameraWithoutMountedStorageClosesTheChoice() {
        // With external storage reported as unmounted, the camera has no file to write its photo
        // to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        MeiLinXiuXiuActivity screen = Robolectric.buildActivity(MeiLinXiuXiuActivity.class).setup().get();
        RecyclerView kinds = screen.findViewById(R.id.list);
        PropertyTestSupport.row(kinds, 4).findViewById(R.id.root).performClick(); // 植物识别
        Dialog choose = ShadowDialog.getLatestDialog();
        // tv_nei_bottem1 is the camera choice.
        choose.findViewById(R.id.tv_nei_bottem1).performClick(); // 拍照
        assertFalse(choose.isShowing());
        // No camera intent is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
