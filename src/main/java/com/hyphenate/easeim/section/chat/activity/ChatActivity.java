/*
 * Builds the whole layout in code: a title, a scrolling transcript and an input row with a send
 * button. actionStart puts the conversation id and chat type into the intent, and onCreate reads
 * them back. The chat type decides whether a sent message is marked as group or room chat.
 * showMessages rebuilds the full transcript from the chat client's stored conversation: once on
 * create, then after each successful send. A successful send also posts a "message_change" event
 * on LiveDataBus for other screens to observe.
 */
package com.hyphenate.easeim.section.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.common.livedatas.LiveDataBus;
import com.hyphenate.easeim.section.base.BaseActivity;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.sellenex.util.SharedPreUtils;

/**
 * Chat with one user, group or room: shows the text messages of the conversation and sends the
 * typed text.
 */
public class ChatActivity extends BaseActivity {

    /**
     * These extra keys are shared by actionStart and onCreate.
     */
    private static final String EXTRA_CONVERSATION_ID = "conversationId";
    private static final String EXTRA_CHAT_TYPE = "chatType";

    private String conversationId;
    private int chatType;
    private TextView messagesView;
    private EditText inputView;

    /**
     * start adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
     */
    public static void actionStart(Context context, String conversationId, int chatType) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_CONVERSATION_ID, conversationId);
        intent.putExtra(EXTRA_CHAT_TYPE, chatType);
        start(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        conversationId = getIntent().getStringExtra(EXTRA_CONVERSATION_ID);
        // Without the extra, the screen falls back to single chat.
        chatType = getIntent().getIntExtra(EXTRA_CHAT_TYPE, EaseCommonUtils.CHATTYPE_SINGLE);

        LinearLayout root = paddedColumn();

        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText(titleOf(conversationId));
        root.addView(title);

        ScrollView scroll = new ScrollView(this);
        messagesView = new TextView(this);
        scroll.addView(messagesView);
        // A height of 0 with weight 1 lets the transcript fill all the space left after the title
        // and the input row.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputRow = new LinearLayout(this);
        inputView = new EditText(this);
        inputView.setHint("输入消息");
        // A width of 0 with weight 1 gives the input all the width the send button leaves.
        inputRow.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> sendText());
        inputRow.addView(send);
        root.addView(inputRow);

        setContentView(root);
        showMessages();
    }

    /**
     * Picks a display name. For the logged-in user's own id it uses the stored "nick_name" if that
     * is not empty. Otherwise it uses the contact's nickname from DemoModel, and otherwise the id
     * itself. For example, a contact "u1" with nickname "Amy" gives "Amy", an unknown "u2" gives
     * "u2", and a null id gives null.
     */
    private String titleOf(String id) {
        EaseUser user = id == null ? null : DemoHelper.getInstance().getModel().getContactList().get(id);
        if (id != null && id.equals(DemoHelper.getInstance().getCurrentUser())) {
            String nick = SharedPreUtils.getString("nick_name", this);
            if (!TextUtils.isEmpty(nick)) {
                return nick;
            }
        }
        return user != null && !TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : id;
    }

    private void sendText() {
        String text = inputView.getText().toString().trim();
        // Input made only of whitespace, or a missing conversation id, sends nothing.
        if (text.isEmpty() || conversationId == null) {
            return;
        }
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(text));
        message.setTo(conversationId);
        // Any other chatType value keeps the message's default chat type.
        if (chatType == EaseCommonUtils.CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == EaseCommonUtils.CHATTYPE_CHATROOM) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        // The callback is set before sendMessage so that it reports on this send. Its calls may
        // come off the main thread, which is why each one goes through runOnUiThread.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> {
                    inputView.setText("");
                    showMessages();
                    LiveDataBus.get().with("message_change")
                            .postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
                });
            }

            @Override
            public void onError(int code, String error) {
                // The typed text stays in the input after a failure.
                runOnUiThread(() -> showToast("发送失败: " + error));
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private void showToast(String text) {
        android.widget.Toast.makeText(this, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    private void showMessages() {
        // Null when the client has no conversation with this id; the placeholder text is then
        // shown.
        EMConversation conversation = EMClient.getInstance().chatManager().getAllConversations().get(conversationId);
        StringBuilder sb = new StringBuilder();
        if (conversation != null) {
            for (EMMessage message : conversation.getAllMessages()) {
                EMMessageBody body = message.getBody();
                // Messages that are not text are skipped. Senders are named through titleOf, so
                // the user's own messages show their stored nickname.
                if (body instanceof EMTextMessageBody) {
                    sb.append(titleOf(message.getFrom())).append(": ").append(((EMTextMessageBody) body).getMessage()).append('\n');
                }
            }
        }
        messagesView.setText(sb.length() == 0 ? "暂无消息" : sb.toString());
    }
}
