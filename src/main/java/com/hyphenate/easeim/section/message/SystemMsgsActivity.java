/*
 * Shows the system conversation's text messages, one TextView each, below a title, with a
 * placeholder when none are shown. The list is built only in onCreate, from the chat client's
 * stored conversation.
 */
package com.hyphenate.easeim.section.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeim.section.base.BaseActivity;
import com.hyphenate.easeui.manager.EaseSystemMsgManager;

/**
 * The system notices (friend and group requests) kept in the system conversation.
 */
public class SystemMsgsActivity extends BaseActivity {

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, SystemMsgsActivity.class);
        // The intent carries no extras; the conversation id is fixed.
        start(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = paddedColumn();
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText("系统消息");
        root.addView(title);

        // Null when the client has no system conversation yet.
        EMConversation conversation = EMClient.getInstance().chatManager().getAllConversations()
                .get(EaseSystemMsgManager.SYSTEM_CONVERSATION_ID);
        // Counts only the text rows actually added, so a conversation holding only non-text
        // messages still shows the placeholder.
        int shown = 0;
        if (conversation != null) {
            for (EMMessage message : conversation.getAllMessages()) {
                EMMessageBody body = message.getBody();
                if (body instanceof EMTextMessageBody) {
                    TextView row = new TextView(this);
                    row.setText(((EMTextMessageBody) body).getMessage());
                    root.addView(row);
                    shown++;
                }
            }
        }
        if (shown == 0) {
            TextView empty = new TextView(this);
            empty.setText("暂无系统消息");
            root.addView(empty);
        }
        setContentView(root);
    }
}
