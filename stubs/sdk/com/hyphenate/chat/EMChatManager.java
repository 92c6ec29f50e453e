// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat): the chat manager. Messages are kept on this device only:
// a send from a logged-in client succeeds at once (command messages are not stored, as in the SDK), nothing is delivered anywhere;
// what was sent is kept in an outbox. receive() plays the server's push: it hands incoming messages to the registered listeners.
// The one peer that answers is a door station asked for its camera (CALLCAMERA): a second later it sends CALLCAMERASUC with
// the id of the room it opened for its camera (see the call stand-in, com.zenrimex.cloud.JCMediaChannel).
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.zenrimex.cloud.JCMediaChannel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final Map<String, EMConversation> conversations = new ConcurrentHashMap<>();
    /** Messages sent from this client, oldest first (what the IM server would have received). */
    private final List<EMMessage> outbox = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        if (!client.isConnected()) {
            if (callback != null) {
                callback.onError(EMClient.EMErrorCodes.USER_NOT_LOGIN, "User is not logged in");
            }
            return;
        }
        message.setFrom(client.getCurrentUser());
        outbox.add(message);
        if (message.getType() != EMMessage.Type.CMD && message.getTo() != null) {
            keep(message.getTo(), message);
        }
        if (callback != null) {
            callback.onSuccess();
        }
        if (message.getBody() instanceof EMCmdMessageBody && "CALLCAMERA".equals(((EMCmdMessageBody) message.getBody()).action())) {
            answerFromDoor(message);
        }
    }

    /** The door station asked for its camera opens a room for it and, a second later, sends its id (CALLCAMERASUC). */
    private void answerFromDoor(EMMessage asked) {
        Map<String, String> params = new HashMap<>();
        params.put("state", "CALLCAMERASUC");
        params.put("name", asked.getTo());
        params.put("content", JCMediaChannel.CAMERA_ROOM + asked.getTo());
        EMMessage answer = EMMessage.createSendMessage(EMMessage.Type.CMD);
        answer.addBody(new EMCmdMessageBody("CALLCAMERASUC", params));
        answer.setChatType(EMMessage.ChatType.Chat);
        answer.setFrom(asked.getTo());
        answer.setTo(asked.getFrom());
        new Handler(Looper.getMainLooper()).postDelayed(() -> receive(answer), 1000);
    }

    /**
     * What a push from the IM server does: a message sent by another account (its sender set with setFrom) arrives here.
     * Command messages go to the listeners' onCmdMessageReceived and are not stored; other messages join the sender's
     * conversation and go to onMessageReceived. Listeners are called on the calling thread.
     */
    public void receive(EMMessage message) {
        List<EMMessage> arrived = Collections.singletonList(message);
        if (message.getType() == EMMessage.Type.CMD) {
            for (EMMessageListener listener : messageListeners) {
                listener.onCmdMessageReceived(arrived);
            }
            return;
        }
        String peer = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
        if (peer != null) {
            keep(peer, message);
        }
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(arrived);
        }
    }

    /** Appends the message to the conversation with peer, starting that conversation if there is none. */
    private void keep(String peer, EMMessage message) {
        conversations.computeIfAbsent(peer, p -> new EMConversation(p, EMConversation.typeOf(message.getChatType())))
                .appendMessage(message);
    }

    /** The messages sent from this client so far, oldest first. */
    public List<EMMessage> getSentMessages() {
        return new java.util.ArrayList<>(outbox);
    }

    public Map<String, EMConversation> getAllConversations() {
        return Collections.unmodifiableMap(conversations);
    }

    public void loadAllConversations() {
        // Conversations live in memory only; there is nothing to load.
    }

    public boolean deleteConversation(String username, boolean deleteMessages) {
        return conversations.remove(username) != null;
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    void clear() {
        conversations.clear();
        outbox.clear();
    }
}
