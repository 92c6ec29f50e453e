package com.sellenex.discovery.activity;

import static com.sellenex.wuye.PropertyTestSupport.field;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sellenex.bean.bean.ActivityBean;
import com.sellenex.wuye.PropertyTestSupport;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import com.sellenex.meilin.R;

/**
 * J68: the activities screen lists the community's running activities; the member opens one and
 * signs up (the stand-in keeps the sign-up and the screen counts the member in).
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityActivityTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void signUpForAnActivity() throws Exception {
        ActivityList screen = Robolectric.buildActivity(ActivityList.class).setup().get();
        PropertyTestSupport.settle();
        CommunityActivitingFragment running = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityActivitingFragment) {
                running = (CommunityActivitingFragment) f;
            }
        }
        final List<?> rows = (List<?>) field(running, "mData");
        PropertyTestSupport.await(() -> rows.size() == 1);
        ActivityBean.ReturnDataBean a = (ActivityBean.ReturnDataBean) rows.get(0);
        assertEquals("迎新年亲子手工活动", a.getSubject());

        // As the row's details tap opens it.
        Intent open = new Intent(screen, DetailsActivity.class).putExtra("data", (Parcelable) a).putExtra("pos", 0)
                .putExtra("from", "ing");
        final DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, open).setup().get();
        final TextView count = (TextView) field(details, "mTvBao");
        assertEquals("0人已参与", count.getText().toString());
        details.findViewById(R.id.tv_start_join).performClick();
        PropertyTestSupport.await(() -> "1人已参与".equals(count.getText().toString()));
        assertEquals(1, Backend.store().filter("activity_entries", "activity_id", "1").size());
    }
}
