/*
 * Exercises MyCarActivity and AddCarActivity with the owner logged in through PropertyTestSupport.
 * It covers listing the one seeded car, adding a plate typed on the plate keyboard, refusing a
 * plate already in the cars table and editing an unverified car. As fill shows, a plate is entered
 * by tapping InputView's first box and then tapping the keyboard Buttons found by their text under
 * android.R.id.content. Results are checked in Backend.store() and in the screens' toasts, titles
 * and fields.
 */
package com.sellenex.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatec.keyboard.view.InputView;
import com.dortatec.keyboard.view.KeyboardView;
import com.google.gson.JsonObject;
import com.sellenex.meilin.R;
import com.sellenex.view.MyRadioGroup;
import com.sellenex.wuye.PropertyTestSupport;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

/** My cars: list the owner's cars, add one with the plate keyboard and edit an unverified one. */
@RunWith(RobolectricTestRunner.class)
public class MyCarTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    /** The key of the plate keyboard (shown over the screen's content) that bears text. */
    private static View key(View v, String text, boolean inKeyboard) {
        // A Button only counts when it lies under a KeyboardView, so same-text buttons elsewhere
        // on the screen are skipped.
        if (inKeyboard && v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // inKeyboard stays true below any KeyboardView ancestor. The first match in child
                // order wins, and null means no key bears the text.
                View found = key(((ViewGroup) v).getChildAt(i), text, inKeyboard || v instanceof KeyboardView);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the plate's first box, which opens the plate keyboard, and types the plate on it. */
    private static AddCarActivity fill(Intent toAdd, String plate) {
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class, toAdd).setup().get();
        InputView input = add.findViewById(R.id.input_view);
        // Tapping the first box brings up the plate keyboard that the key search below looks for.
        input.getChildAt(0).performClick();
        View content = add.findViewById(android.R.id.content);
        for (int i = 0; i < plate.length(); i++) {
            // Each character is one key tap, so 京B6789C takes seven taps, starting with 京. A key
            // that is not found returns null and throws here.
            key(content, plate.substring(i, i + 1), false).performClick();
        }
        // The full typed plate must be read back before the rest of the form is filled.
        assertEquals(plate, input.getNumber());
        ((EditText) add.findViewById(R.id.et_type)).setText("丰田卡罗拉");
        ((EditText) add.findViewById(R.id.et_color)).setText("黑色");
        ((MyRadioGroup) add.findViewById(R.id.rg_zl)).check(R.id.lanse);
        // lanse is the option the tests expect to be stored as plate colour 蓝.
        add.findViewById(R.id.bt_next).performClick();
        return add;
    }

    @Test
    public void listAndAddCar() {
        MyCarActivity cars = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        RecyclerView list = cars.findViewById(R.id.listview);
        // The one seeded car must be listed first, so the added car becomes row 1 of the table.
        PropertyTestSupport.await(() -> PropertyTestSupport.count(list) == 1);
        cars.findViewById(R.id.querenchuzu).performClick();
        Intent toAdd = shadowOf(cars).getNextStartedActivity();

        AddCarActivity add = fill(toAdd, "京B6789C");
        List<JsonObject> rows = Backend.store().table("cars");
        // The size of the list returned by table is polled until the save reply has added the
        // second row.
        PropertyTestSupport.await(() -> rows.size() == 2);
        JsonObject car = rows.get(1);
        assertEquals("京B6789C", Store.str(car, "plate_number"));
        assertEquals("蓝", Store.str(car, "plate_color"));
        // A newly added car starts unverified.
        assertEquals("N", Store.str(car, "is_verify"));
        PropertyTestSupport.await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void plateAlreadyRegisteredIsRefused() {
        // An empty intent opens a blank add form. 京N88888 is the seeded car's plate, so the save
        // is refused with a toast, the table keeps its one row and the form stays open.
        AddCarActivity add = fill(new Intent(), "京N88888");
        PropertyTestSupport.await(() -> "该车牌已登记".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Backend.store().table("cars").size());
        assertTrue(!add.isFinishing());
    }

    @Test
    public void editUnverifiedCarInPlace() {
        JsonObject mine = Backend.store().find("cars", "mycar_id", "1");
        // Set before the list loads, so the row is built from an unverified car.
        mine.addProperty("is_verify", "N");
        MyCarActivity cars = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        RecyclerView list = cars.findViewById(R.id.listview);
        PropertyTestSupport.await(() -> PropertyTestSupport.count(list) == 1);
        PropertyTestSupport.row(list, 0).findViewById(R.id.chage).performClick();

        AddCarActivity edit = Robolectric.buildActivity(AddCarActivity.class,
                shadowOf(cars).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("修改车辆", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("京N88888", ((InputView) edit.findViewById(R.id.input_view)).getNumber());
        assertEquals("白色", ((EditText) edit.findViewById(R.id.et_color)).getText().toString());
        assertEquals(R.id.lanse, ((MyRadioGroup) edit.findViewById(R.id.rg_zl)).getCheckedRadioButtonId());
        EditText model = edit.findViewById(R.id.et_type);
        assertEquals("大众朗逸", model.getText().toString());
        model.setText("丰田凯美瑞");
        edit.findViewById(R.id.bt_next).performClick();
        // The edit updates car 1 in place. Its model changes and the table still holds one row.
        PropertyTestSupport.await(() -> "丰田凯美瑞".equals(Store.str(mine, "models")));
        assertEquals(1, Backend.store().table("cars").size());
    }
}
