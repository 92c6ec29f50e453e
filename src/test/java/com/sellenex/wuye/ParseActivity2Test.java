/*
 * Walks the complaint form from the anonymous-or-named switch, through type, department and
 * written text, to a stored feedback row. The owner of room 1 is logged in by PropertyTestSupport.
 * The form is checked twice: first the refusal when no type is chosen, then the row added to the
 * backend's feedbacks table and the switch to the list of complaints.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellenex.meilin.R;
import com.sellenex.my.district.PraiseComplaints;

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

/**
 * Complaint: no type chosen is refused; a complaint to the property department with a text
 * is stored for the room and the list of my complaints opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ParseActivity2Test {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void filesAComplaint() {
        ParseActivity2 form = Robolectric.buildActivity(ParseActivity2.class).setup().get();
        // Lets posted layout work and any load finish before the views are inspected.
        PropertyTestSupport.settle();
        // The named-mode fields are inside ll_name, hidden while anonymous; each mark carries its word.
        View named = form.findViewById(R.id.ll_name);
        assertEquals(View.GONE, named.getVisibility());
        // Each contact field sits in its own row inside ll_name, so hiding ll_name hides both.
        assertSame(named, form.findViewById(R.id.et_lianxidianhua).getParent().getParent());
        assertSame(named, form.findViewById(R.id.et_lianxiren).getParent().getParent());
        form.findViewById(R.id.image_buniming).performClick();   // 实名
        assertEquals(View.VISIBLE, named.getVisibility());
        form.findViewById(R.id.image_niming).performClick();     // 匿名
        assertEquals(View.GONE, named.getVisibility());
        // The mark's second child is its label, which is checked to carry the complaint word.
        ViewGroup mark = (ViewGroup) form.findViewById(R.id.image_tousu).getParent();
        assertEquals("投诉", ((TextView) mark.getChildAt(1)).getText().toString());
        form.findViewById(R.id.next_button).performClick();
        // With no type chosen, the send is refused with a toast.
        assertEquals("请选择投诉类型！", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.image_tousu).performClick();   // 投诉
        form.findViewById(R.id.rr_electric).performClick();   // 物业部门 (PR)
        form.findViewById(R.id.rr_write).performClick();
        // Choosing written input changes the form's layout through the looper, so the looper is
        // settled before the text field is filled.
        PropertyTestSupport.settle();
        ((EditText) form.findViewById(R.id.et_written_content)).setText("地下车库灯不亮");
        // The count is taken just before sending, so the check below means exactly one new row.
        int before = Backend.store().table("feedbacks").size();
        form.findViewById(R.id.next_button).performClick();
        PropertyTestSupport.await(form::isFinishing);
        assertEquals(PraiseComplaints.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());

        List<JsonObject> all = Backend.store().table("feedbacks");
        assertEquals(before + 1, all.size());
        JsonObject mine = all.get(all.size() - 1);
        // The last row is the one just sent. It holds type code 5 for the complaint mark, the
        // chosen department, the text, the room from the owner's prefs and the initial state.
        assertEquals("5", Store.str(mine, "type"));
        assertEquals("PR", Store.str(mine, "receiving_department"));
        assertEquals("地下车库灯不亮", Store.str(mine, "content"));
        assertEquals("1", Store.str(mine, "room_id"));
        assertEquals("未处理", Store.str(mine, "state"));
    }
}
