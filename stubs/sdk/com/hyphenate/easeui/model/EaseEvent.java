// Stand-in for the Hyphenate IM UI kit (io.hyphenate:ease-im-kit): an event posted on the chat-change channels (what
// changed: a message, a notice, a contact, a group, a chat room).
package com.hyphenate.easeui.model;

import java.io.Serializable;

public class EaseEvent implements Serializable {
    public enum TYPE {
        GROUP, GROUP_LEAVE, CHAT_ROOM, CHAT_ROOM_LEAVE, CONTACT, MESSAGE, NOTIFY
    }

    public String event;
    public TYPE type;

    public EaseEvent(String event, TYPE type) {
        this.event = event;
        this.type = type;
    }

    public boolean isMessageChange() {
        return type == TYPE.MESSAGE;
    }

    public boolean isNotifyChange() {
        return type == TYPE.NOTIFY;
    }

    public boolean isGroupChange() {
        return type == TYPE.GROUP;
    }

    public boolean isGroupLeave() {
        return type == TYPE.GROUP_LEAVE;
    }

    public boolean isChatRoomLeave() {
        return type == TYPE.CHAT_ROOM_LEAVE;
    }

    public boolean isContactChange() {
        return type == TYPE.CONTACT;
    }
}
