/*
 * Checks two request rules the property screens rely on, using the owner logged in by
 * PropertyTestSupport and the local Backend. One test spoils the save token a form fetched and
 * expects the write to be sent again with a fresh token. The other spoils the session and expects
 * the login-expired toast and no bills.
 */
package com.sellenex.wuye;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.meilin.R;
import com.sellenex.util.SharedPreUtils;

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

/** The rules the property jobs rest on: save_token on writes, the session on every request. */
@RunWith(RobolectricTestRunner.class)
public class PropertyRulesTest {

    private Context context;

    @Before
    public void logIn() {
        context = PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void aStaleSaveTokenIsRefusedAndTheWriteResentWithAFreshOne() {
        ParseActivity1 form = Robolectric.buildActivity(ParseActivity1.class,
                new Intent().putExtra("id", 3)).setup().get();
        // The form fetches its save token when it starts. The token is replaced only after it has
        // arrived, or the fetch would overwrite the spoiled value.
        PropertyTestSupport.await(() -> !SharedPreUtils.getString("save_token", "", context).isEmpty());
        // The backend never issued this token, so the first submit is refused.
        SharedPreUtils.putString("save_token", "stale-token", context);
        int before = Backend.store().table("feedbacks").size();
        ((EditText) form.findViewById(R.id.content)).setText("电梯什么时候检修？");
        form.findViewById(R.id.tijiao).performClick();
        PropertyTestSupport.await(form::isFinishing);
        // refused once with state 4, then sent again with the token fetched on that answer
        List<JsonObject> all = Backend.store().table("feedbacks");
        // Exactly one new row means the refused attempt stored nothing and the resend was not
        // doubled.
        assertEquals(before + 1, all.size());
        assertEquals("电梯什么时候检修？", Store.str(all.get(all.size() - 1), "content"));
    }

    @Test
    public void anExpiredSessionGetsTheLoginMessageAndNoBills() {
        // The session is set before the screen is built, so its first bill request already carries
        // the unknown session.
        SharedPreUtils.putString("session_key", "expired-session", context);
        WuyeBillListActivity bills = Robolectric.buildActivity(WuyeBillListActivity.class,
                new Intent().putExtra("tag", 0).putExtra("from", "物业账单")).setup().get();
        PropertyTestSupport.await(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // listView1 is read through reflection because it is a pager page that the screen keeps in
        // a field rather than in its window.
        ListView unpaid = PropertyTestSupport.<PullToRefreshListView>field(bills, "listView1").getRefreshableView();
        assertEquals(0, WuyeBillListActivityTest.rows(unpaid));
    }
}
