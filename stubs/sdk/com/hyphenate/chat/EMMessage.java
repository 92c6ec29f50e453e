// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat): a chat message with its body, receiver, attributes and
// status callback.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD, CUSTOM
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    private final Type type;
    /**
     * The time is read from the device clock when the message is built, and this stub offers no
     * way to change it, whereas the SDK's message has setMsgTime.
     */
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, Object> attributes = new HashMap<>();
    private ChatType chatType = ChatType.Chat;
    private EMMessageBody body;
    private String from;
    private String to;
    private EMCallBack messageStatusCallback;

    private EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public Type getType() {
        return type;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    public void setAttribute(String name, boolean value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, JSONObject value) {
        attributes.put(name, value);
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return messageStatusCallback;
    }

}
