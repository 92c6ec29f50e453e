/*
 * Covers ParkActivity and the parking screens, with the owner logged in through
 * PropertyTestSupport and car 1 of Backend.store() as the listed car. Tests reach a screen either
 * by building it directly or by clicking through HomeActivity's fragments, found by the tags f1
 * and f4. Each next screen is built from the intent the previous one started, taken through next.
 * Results are read from the stored car after a reply, from the progress ring, or from the text and
 * toasts of the pay and parking-details screens.
 */
package com.sellenex.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.district.DistrictMain;
import com.sellenex.my.district.ParkingDetails;
import com.sellenex.my.district.ParkingInformation;
import com.sellenex.view.CircularProgressView;
import com.sellenex.wuye.PropertyTestSupport;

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
import backend.Store;

/**
 * Smart parking: the home grid's 智能停车 opens the parking home, which lists the owner's car;
 * locking it locks it in the car park; paying ahead goes to the pay screen, whose payment
 * answers unpaid; my community's parking information shows the car's space.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void lockMyCar() {
        ParkActivity park = Robolectric.buildActivity(ParkActivity.class).setup().get();
        RecyclerView list = park.findViewById(R.id.list);
        // Waits until position 0 has view type 0, the type whose row holds the btn_r and progress
        // views used below.
        PropertyTestSupport.await(() -> list.getAdapter().getItemViewType(0) == 0);
        PropertyTestSupport.row(list, 0).findViewById(R.id.btn_r).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog sends the lock. The stored is_lock turning Y is awaited rather
        // than asserted at once.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsonObject car = Backend.store().find("cars", "mycar_id", "1");
        PropertyTestSupport.await(() -> "Y".equals(Store.str(car, "is_lock")));
    }

    /** The ring of 京N88888 shows the share of its period (starttime .. endtime) gone today. */
    @Test
    public void theRingShowsTheShareOfThePeriodGone() throws Exception {
        JsonObject car = Backend.store().find("cars", "mycar_id", "1");
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        long today = System.currentTimeMillis(), oneDay = 86_400_000L; // a period around the run's day
        // The dates are relative to the run's day, so the period always contains today. With 30
        // days gone of 120, the share is about 25 percent.
        car.addProperty("starttime", day.format(new java.util.Date(today - 30 * oneDay)));
        car.addProperty("endtime", day.format(new java.util.Date(today + 90 * oneDay)));
        // Parsing back from the stored day strings puts start and end at midnight, so gone matches
        // the strings the screen receives. For example, one hour into today the share is about
        // 30.04 of 120 days, or roughly 25.03.
        long start = day.parse(Store.str(car, "starttime")).getTime();
        long end = day.parse(Store.str(car, "endtime")).getTime();
        double gone = 100.0 * (System.currentTimeMillis() - start) / (end - start);
        ParkActivity park = Robolectric.buildActivity(ParkActivity.class).setup().get();
        RecyclerView list = park.findViewById(R.id.list);
        PropertyTestSupport.await(() -> list.getAdapter().getItemViewType(0) == 0);
        CircularProgressView ring = PropertyTestSupport.row(list, 0).findViewById(R.id.progress);
        // The 0.5 tolerance covers the time between computing gone and the ring's own computation.
        assertEquals(gone, ring.getProgress(), 0.5);
    }

    /**
     * Returns the next intent started by the activity, or otherwise by the application, for starts
     * made through the application context.
     */
    private static Intent next(android.app.Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        return started != null ? started
                : shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void payAheadFromTheHomeGrid() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Reads the mGvHome1 grid from HomeActivity's fragment tagged f1 through
        // PropertyTestSupport.field.
        GridView page2 = PropertyTestSupport.field(home.getSupportFragmentManager().findFragmentByTag("f1"), "mGvHome1");
        PropertyTestSupport.await(() -> page2.getAdapter() != null && page2.getAdapter().getCount() > 0);
        // getView builds the first cell so that the click has a view to pass.
        page2.performItemClick(page2.getAdapter().getView(0, null, page2), 0, 0); // 智能停车
        Intent toPark = next(home);
        assertEquals(ParkActivity.class.getName(), toPark.getComponent().getClassName());
        ParkActivity park = Robolectric.buildActivity(ParkActivity.class, toPark).setup().get();
        park.findViewById(R.id.tiqianjiaofei).performClick();
        TiQianJiaoFeiActivity pay = Robolectric.buildActivity(TiQianJiaoFeiActivity.class, next(park)).setup().get();
        pay.findViewById(R.id.pay_submit).performClick();
        // An empty amount must be refused with a toast during the click.
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.findViewById(R.id.pay_amount_input)).setText("20");
        pay.findViewById(R.id.pay_submit).performClick();
        String result = ((TextView) pay.findViewById(R.id.pay_result)).getText().toString();
        // A payment of 20 must end with the order still unpaid. The result text is passed to
        // assertTrue as the failure message.
        assertTrue(result, result.endsWith("未完成，订单仍为未支付"));
    }

    @Test
    public void parkingInformationShowsMySpace() {
        // The space name is set on the stored car before any screen loads, so the parking details
        // can show it.
        Backend.store().find("cars", "mycar_id", "1").addProperty("parking_name", "地下车库B2-018");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.linearlayout4).performClick(); // 我的
        // The 我的 fragment's field is read after PropertyTestSupport.settle.
        PropertyTestSupport.settle();
        android.view.View myCommunity = PropertyTestSupport.field(
                home.getSupportFragmentManager().findFragmentByTag("f4"), "wodexiaoqu");
        // Takes out and discards an intent already pending at this point, so the next call to
        // next(home) returns the one started by the myCommunity click.
        next(home);
        myCommunity.performClick();
        DistrictMain district = Robolectric.buildActivity(DistrictMain.class, next(home)).setup().get();
        district.findViewById(R.id.cheweixinxi).performClick();
        ParkingInformation info = Robolectric.buildActivity(ParkingInformation.class, next(district)).setup().get();
        ListView rows = info.findViewById(R.id.listview);
        // getView builds the first row's view, and clicking that row opens ParkingDetails.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        ParkingDetails details = Robolectric.buildActivity(ParkingDetails.class, next(info)).setup().get();
        ListView spaces = details.findViewById(R.id.parking_details_list);
        PropertyTestSupport.await(() -> spaces.getAdapter().getCount() == 1);
        String space = (String) spaces.getAdapter().getItem(0);
        // The single space line must name both the space and the car's plate. The line itself is
        // the failure message.
        assertTrue(space, space.contains("地下车库B2-018") && space.contains("京N88888"));
    }
}
