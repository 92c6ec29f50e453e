/*
 * Follows the property office screen into its guide, phone directory, service items and online
 * service, with the owner logged in by PropertyTestSupport. Each test waits for the company name,
 * which shows the office's reply arrived. It then taps an entry and replays the started intent
 * into the next screen. The guide, directory and service-item screens load their own data, while
 * the online service opens a popup of agents whose row starts a chat.
 */
package com.sellenex.wuye;

import static com.sellenex.wuye.PropertyTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sellenex.meilin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Property information: the company page, the service guide by sort, the phone directory dialling a
 * number; the company's service items as tabs and its online service opening a chat with the agent.
 */
@RunWith(RobolectricTestRunner.class)
public class PropertyServiceTest {

    @Before
    public void logIn() {
        PropertyTestSupport.logInOwner();
    }

    @After
    public void stop() {
        PropertyTestSupport.stop();
    }

    @Test
    public void guideBySortAndDirectoryDials() {
        WuyefuwuActivity office = Robolectric.buildActivity(WuyefuwuActivity.class).setup().get();
        TextView company = office.findViewById(R.id.tv_property_name);
        PropertyTestSupport.await(() -> company.getText().toString().equals("阳光物业服务有限公司"));
        office.findViewById(R.id.rr_Service_guide).performClick();
        // Each intent is taken right after its tap, since getNextStartedActivity hands out started
        // intents one at a time, in order.
        Intent toGuide = shadowOf(office).getNextStartedActivity();
        office.findViewById(R.id.rr_Mail_list).performClick();
        Intent toBook = shadowOf(office).getNextStartedActivity();

        BanshizhinanActivity guide = Robolectric.buildActivity(BanshizhinanActivity.class, toGuide).setup().get();
        ListView sorts = guide.findViewById(R.id.listView1);
        ListView guides = guide.findViewById(R.id.listView2);
        // Before any tap, the guide shows the first sort, which has two guides.
        PropertyTestSupport.await(() -> sorts.getAdapter().getCount() == 2);
        assertEquals(2, guides.getAdapter().getCount()); // 入住办理
        // Tapping the second sort swaps the guide list for that sort's single guide.
        tap(sorts, 1); // 缴费说明
        assertEquals(1, guides.getAdapter().getCount());
        tap(guides, 0);
        Intent detail = shadowOf(guide).getNextStartedActivity();
        assertEquals(BanshizhinanDetialsActivity.class.getName(), detail.getComponent().getClassName());
        BanshizhinanDetialsActivity article = Robolectric.buildActivity(BanshizhinanDetialsActivity.class, detail).setup().get();
        WebView page = article.findViewById(R.id.protocol_meiLin);
        // The guide body is loaded into the WebView as data, not as a URL, so it is read from the
        // last loadDataWithBaseURL call.
        assertEquals("可在App在线缴纳或到服务中心缴纳。", shadowOf(page).getLastLoadDataWithBaseURL().data);

        TongxunluActivity book = Robolectric.buildActivity(TongxunluActivity.class, toBook).setup().get();
        ListView phones = book.findViewById(R.id.lv_noorder);
        // Both directory entries must be present before the first one is tapped.
        PropertyTestSupport.await(() -> phones.getAdapter() != null && phones.getAdapter().getCount() == 2);
        tap(phones, 0); // 客服部 / 客服前台
        // A tap asks for confirmation in a dialog before dialling.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PropertyTestSupport.settle(); // the dialog hands the click to its listener through the looper
        Intent dial = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the tapped entry's number as a tel: URI and does not place a
        // call.
        assertEquals("tel:010-88880001", dial.getDataString());
    }

    @Test
    public void serviceItemsAndOnlineServiceChat() {
        WuyefuwuActivity office = Robolectric.buildActivity(WuyefuwuActivity.class).setup().get();
        TextView company = office.findViewById(R.id.tv_property_name);
        PropertyTestSupport.await(() -> company.getText().toString().equals("阳光物业服务有限公司"));

        office.findViewById(R.id.rr_Property_services).performClick();
        PropertyActivity services = Robolectric.buildActivity(PropertyActivity.class,
                shadowOf(office).getNextStartedActivity()).setup().get();
        ViewPager items = services.findViewById(R.id.id_vp);
        PropertyTestSupport.await(() -> items.getAdapter() != null);
        // There is one tab for each of the company's service items, three in all.
        assertEquals(3, items.getAdapter().getCount()); // 保洁服务, 安保服务, 绿化养护

        office.findViewById(R.id.rr_line_Consultation).performClick();
        // The agents popup is not among the activity's views, so it is fetched from the
        // application's shadow as the latest popup window.
        PopupWindow agents = shadowOf((android.app.Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView list = agents.getContentView().findViewById(R.id.recyclerView);
        assertEquals(1, PropertyTestSupport.count(list));
        // Tapping the only agent starts the chat activity, matched by its class name, with the
        // agent's id as conversationId.
        PropertyTestSupport.row(list, 0).findViewById(R.id.rr_root).performClick();
        Intent chat = shadowOf(office).getNextStartedActivity();
        assertEquals("com.hyphenate.easeim.section.chat.activity.ChatActivity", chat.getComponent().getClassName());
        assertEquals("kefu1", chat.getStringExtra("conversationId"));
    }
}
