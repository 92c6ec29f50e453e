/*
 * Drives a chat end to end under Robolectric. setUp logs in and leaves a conversation with the
 * peer ml2 that already holds one sent and one received message. The test then opens that
 * conversation from the list fragment, sends a third message in ChatActivity, and checks both the
 * stored count and the rendered lines. tearDown deletes the conversation and the contact and logs
 * out, so later tests start clean.
 */
package com.hyphenate.easeim.section.conversation;

import static com.sellenex.wuye.PropertyTestSupport.await;
import static com.sellenex.wuye.PropertyTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeui.domain.EaseUser;
import com.sellenex.wuye.PropertyTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A conversation the IM client holds is listed, opened, and a message sent in it is shown with the peer's, each by its sender's name. */
@RunWith(RobolectricTestRunner.class)
public class NeighbourChatTest {

    @Before
    public void setUp() {
        // The app owner's login comes first, then the IM login of ml1, the local side of the chat.
        PropertyTestSupport.logInOwner();
        EMClient.getInstance().login("ml1", "c1a2b3", null);
        EMMessage hello = EMMessage.createSendMessage(EMMessage.Type.TXT);
        hello.addBody(new EMTextMessageBody("李四你好"));
        hello.setTo("ml2");
        EMClient.getInstance().chatManager().sendMessage(hello);
        // 李四 as his profile's 发送消息 leaves him among the known users; his answer arrives.
        EaseUser lisi = new EaseUser();
        lisi.setUsername("ml2");
        lisi.setNickname("李四");
        // Registering a nickname for ml2 is what lets the chat screen label the peer's messages by
        // name; the name assertion in the test depends on it.
        DemoHelper.getInstance().updateUserList(java.util.Collections.singletonList(lisi));
        EMMessage answer = EMMessage.createSendMessage(EMMessage.Type.TXT);
        answer.addBody(new EMTextMessageBody("好啊"));
        answer.setFrom("ml2");
        answer.setTo("ml1");
        EMClient.getInstance().chatManager().receive(answer);
    }

    @After
    public void tearDown() {
        // Passing true also removes the stored messages, and removing the contact drops the
        // nickname, so a rerun does not start with four messages.
        EMClient.getInstance().chatManager().deleteConversation("ml2", true);
        DemoHelper.getInstance().getModel().getContactList().remove("ml2");
        EMClient.getInstance().logout(false, null);
        PropertyTestSupport.stop();
    }

    @Test
    public void conversationListedOpenedAndMessageSent() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConversationListFragment conversations = new ConversationListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, conversations).commitNow();
        // Lets the fragment's pending work finish before its list is read.
        settle();
        RecyclerView list = (RecyclerView) conversations.conversationListLayout.getChildAt(0);
        assertEquals(1, list.getAdapter().getItemCount());

        // The RecyclerView has not been laid out under Robolectric, so it is measured and laid out
        // at 480 by 800 by hand; without this, findViewHolderForAdapterPosition(0) finds no holder
        // and returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row is cast straight to a TextView and shows the peer's id, not the nickname.
        assertTrue(((TextView) row).getText().toString().contains("ml2"));
        row.performClick();
        // Tapping the row starts an activity rather than swapping fragments, so its intent is read
        // from the shadow and reused to build ChatActivity.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        List<View> views = new ArrayList<>();
        // The whole window is flattened so that the input and the 发送 button can be found without
        // resource ids.
        collect(chat.getWindow().getDecorView(), views);
        EditText input = null;
        Button send = null;
        for (View v : views) {
            if (v instanceof EditText) {
                input = (EditText) v;
            } else if (v instanceof Button && "发送".contentEquals(((Button) v).getText())) {
                send = (Button) v;
            }
        }
        input.setText("周末一起打球吗");
        send.performClick();
        settle();
        EMConversation c = EMClient.getInstance().chatManager().getAllConversations().get("ml2");
        // Three messages: the preloaded greeting, the received reply and the one just sent.
        assertEquals(3, c.getAllMessages().size());
        boolean shown = false;
        for (View v : views) {
            // The reply and the new message must appear in this order, each prefixed by its
            // sender's name and a colon and joined by a newline; EditText is excluded because it
            // is also a TextView.
            if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().toString().contains("李四: 好啊\n张三: 周末一起打球吗")) {
                shown = true;
            }
        }
        assertTrue("both users' messages are listed by their names", shown);
        assertEquals("", input.getText().toString());
    }

    /**
     * Visits depth-first, each parent before its children, so the list follows the view tree's
     * order.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
