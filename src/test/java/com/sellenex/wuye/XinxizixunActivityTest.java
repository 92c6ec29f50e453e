/*
 * Tests the consultation screen XinxizixunActivity and the ParseActivity1 form it opens. The first
 * test writes a consultation with a photo, feeding the camera result and then the crop result back
 * through the form's shadow in that order. It then checks the stored feedbacks row and the image
 * it points at. The other two tests drive PullToRefreshListView refreshes directly: a pull up past
 * the last page, and a pull down started while a delete's reply still waits on the main looper.
 * Data rows are counted with WuyeBillListActivityTest.rows.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.meilin.R;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Accounts;
import backend.Backend;
import backend.Store;

/**
 * Consulting the property office: my consultations listed, a new one written (an empty one
 * refused) with a photo taken (the camera's shot, then the gallery's crop of it), sent and listed on return.
 */
@RunWith(RobolectricTestRunner.class)
public class XinxizixunActivityTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void asksAQuestionAndSeesItListed() throws Exception {
        // The controller is kept so the activity can be paused and resumed at the end, which
        // reloads the list.
        ActivityController<XinxizixunActivity> controller = Robolectric.buildActivity(XinxizixunActivity.class).setup();
        XinxizixunActivity consult = controller.get();
        ListView list = ((PullToRefreshListView) consult.findViewById(R.id.listView)).getRefreshableView();
        // One consultation is listed before the new one is sent.
        PropertyTestSupport.await(() -> WuyeBillListActivityTest.rows(list) == 1);

        consult.findViewById(com.lzy.widget.R.id.add).performClick();
        // view is the activity's private pop-up menu, reached by field name; its linearlayout1
        // opens the question form.
        View menu = PropertyTestSupport.field(consult, "view");
        menu.findViewById(R.id.linearlayout1).performClick();
        Intent ask = shadowOf(consult).getNextStartedActivity();
        assertEquals(ParseActivity1.class.getName(), ask.getComponent().getClassName());

        ParseActivity1 form = Robolectric.buildActivity(ParseActivity1.class, ask).setup().get();
        PropertyTestSupport.settle();
        // Empty content is refused on the device with 内容不能为空, so the toast is read at once.
        form.findViewById(R.id.tijiao).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.lil2).performClick(); // not anonymous
        GridView photos = (GridView) form.findViewById(R.id.gv);
        photos.getChildAt(0).findViewById(R.id.lil).performClick(); // the add tile
        ShadowDialog.getLatestDialog().findViewById(R.id.my_takingpictures).performClick();
        // A 320 by 240 bitmap is the camera's shot, sent back as the "data" extra of the camera
        // intent's result.
        Bitmap shot = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", shot));
        // Receiving the shot makes the form start a crop request, taken here as the next activity
        // started for result.
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createScaledBitmap(shot, 320, 320, true)));
        assertEquals(2, photos.getAdapter().getCount()); // the photo and the add tile
        ((EditText) form.findViewById(R.id.content)).setText("小区快递柜什么时候安装？");
        form.findViewById(R.id.tijiao).performClick();
        // The form finishes once the consultation is accepted.
        PropertyTestSupport.await(form::isFinishing);
        List<JsonObject> all = Backend.store().table("feedbacks");
        // The new consultation is the last row of the table.
        JsonObject mine = all.get(all.size() - 1);
        assertEquals("6", Store.str(mine, "type"));
        assertEquals("小区快递柜什么时候安装？", Store.str(mine, "content"));
        assertEquals("N", Store.str(mine, "is_anonymous"));
        assertEquals("1栋1单元101-业主1-13800000001", Store.str(mine, "contact")); // address-owner-phone
        assertEquals(1, mine.getAsJsonArray("images").size());
        // the server gives back the photo sent (the 320 x 320 crop), not a placeholder
        try (InputStream photo = new URL(Accounts.imageUrl(mine.getAsJsonArray("images").get(0).getAsString())).openStream()) {
            // A width of 320 matches the cropped picture sent.
            assertEquals(320, BitmapFactory.decodeStream(photo).getWidth());
        }

        // Pausing and resuming reloads the list, which then holds 2 rows: the earlier one and the
        // new one.
        controller.pause().resume();
        PropertyTestSupport.await(() -> WuyeBillListActivityTest.rows(list) == 2);
    }

    /** A pull up past the last page says so and keeps the consultations shown. */
    @Test
    public void aPullUpPastTheLastPageKeepsTheRows() {
        XinxizixunActivity consult = Robolectric.buildActivity(XinxizixunActivity.class).setup().get();
        PullToRefreshListView pull = consult.findViewById(R.id.listView);
        PropertyTestSupport.await(() -> WuyeBillListActivityTest.rows(pull.getRefreshableView()) == 1);
        // PULL_FROM_END together with setRefreshing(false) fires the pull-up listener as if the
        // user had pulled at the end, without the scroll animation.
        pull.setMode(PullToRefreshBase.Mode.PULL_FROM_END); // as a pull up at the list's end
        pull.setRefreshing(false);
        // With one row and no further page, the screen reports 没有更多数据了.
        PropertyTestSupport.await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, pull.getVisibility());
        assertEquals(1, WuyeBillListActivityTest.rows(pull.getRefreshableView()));
        // The one row is kept, and the refresh must end instead of being left running.
        assertFalse(pull.isRefreshing());
    }

    /** A pull down while a delete is answered: its reply finds the list emptied, and the screen goes on. */
    @Test
    public void aDeleteAnsweredAfterAPullDownLeavesNoRow() throws Exception {
        XinxizixunActivity consult = Robolectric.buildActivity(XinxizixunActivity.class).setup().get();
        PullToRefreshListView pull = consult.findViewById(R.id.listView);
        ListView list = pull.getRefreshableView();
        TextView owner = consult.findViewById(R.id.name);
        // Waiting for the owner name as well as the row lets both first loads finish before the
        // delete.
        PropertyTestSupport.await(() -> WuyeBillListActivityTest.rows(list) == 1 && owner.length() > 0);
        List<JsonObject> all = Backend.store().table("feedbacks");
        int before = all.size();
        // Position getHeaderViewsCount() is the first data row; a long click on its lil view asks
        // to delete it.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.lil).performLongClick();
        // Idling the main looper lets the confirmation dialog appear.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the button's click: the delete is sent
        // the delete done, its reply waits on the main looper when the user pulls down
        ThreadPoolExecutor http = PropertyTestSupport.field(org.xutils.x.http(), "EXECUTOR");
        // Sleeps up to 500 times for 10 ms, 5 seconds in all, until all.size() differs from before
        // and no HTTP task is active.
        for (int i = 0; i < 500 && (all.size() == before || http.getActiveCount() > 0); i++) {
            Thread.sleep(10);
        }
        pull.setMode(PullToRefreshBase.Mode.PULL_FROM_START); // as a pull down at the list's top
        pull.setRefreshing(false);
        // The pull down finds no rows and shows 暂无记录.
        PropertyTestSupport.await(() -> "暂无记录".equals(ShadowToast.getTextOfLatestToast()));
        // The delete's reply, run after the pull down, must leave no data row, and the store must
        // hold one feedback fewer.
        assertEquals(0, WuyeBillListActivityTest.rows(list));
        assertEquals(before - 1, all.size());
    }
}
