package com.sellenex.meilin;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.zenrimex.cloud.JCMediaChannel;
import com.zenrimex.cloud.JCMediaChannelParticipant;
import com.zenrimex.cloud.room.helper.JCRoom;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Store;

/**
 * The door stations for AppRunner, devices with a chat account (seed door_keys). A station
 * rings the logged-in phone as the IM server pushes its call: a CALL command message from its
 * account with its name and the room it opened for the call (its camera room, where the video
 * stand-in has it send its gate picture). What the phone sends back reaches it: ANSWER and REJECT
 * through IM, OPEN in its room (its door opens), the phone leaving its room; heard() tells what it
 * took since the last look.
 */
final class DoorStation {
    private static boolean rang;
    private static int imSeen;
    private static int roomSeen;
    /** The station the phone was in a room with at the last look. */
    private static String with;

    private DoorStation() {
    }

    /** The station with that chat account rings the phone logged in to IM. */
    static void ring(String account) {
        JsonObject key = Backend.store().find("door_keys", "chat_account", account);
        if (key == null || !EMClient.getInstance().isConnected()) {
            throw new AssertionError(key == null ? "no door station " + account : "no phone logged in to IM for " + account + " to ring");
        }
        if (!rang) { // what the phone sent before the first ring is no answer to a ring
            imSeen = EMClient.getInstance().chatManager().getSentMessages().size();
            roomSeen = JCRoom.Companion.get().getMediaChannel().getSentMessages().size();
            rang = true;
        }
        Map<String, String> params = new HashMap<>();
        params.put("state", "CALL");
        params.put("name", Store.str(key, "door_eq_name"));
        params.put("content", JCMediaChannel.CAMERA_ROOM + account);
        EMMessage call = EMMessage.createSendMessage(EMMessage.Type.CMD);
        call.addBody(new EMCmdMessageBody("CALL", params));
        call.setChatType(EMMessage.ChatType.Chat);
        call.setFrom(account);
        call.setTo(EMClient.getInstance().getCurrentUser());
        EMClient.getInstance().chatManager().receive(call);
    }

    /**
     * What the stations took from the phone since the last look, once one rang, a line each
     * ("door station door11: door opened").
     */
    static String heard() {
        StringBuilder out = new StringBuilder();
        if (!rang) {
            return "";
        }
        List<EMMessage> sent = EMClient.getInstance().chatManager().getSentMessages();
        for (int i = imSeen; i < sent.size(); i++) {
            EMMessage message = sent.get(i);
            if (message.getTo() != null && Backend.store().find("door_keys", "chat_account", message.getTo()) != null
                    && message.getBody() instanceof EMCmdMessageBody) {
                String action = ((EMCmdMessageBody) message.getBody()).action();
                out.append("door station ").append(message.getTo()).append(": ")
                        .append("REJECT".equals(action) ? "call refused" : "ANSWER".equals(action) ? "call answered" : action)
                        .append('\n');
            }
        }
        imSeen = sent.size();
        List<JCMediaChannel.SentMessage> toRooms = JCRoom.Companion.get().getMediaChannel().getSentMessages();
        for (int i = roomSeen; i < toRooms.size(); i++) {
            JCMediaChannel.SentMessage message = toRooms.get(i);
            if (message.channelId.startsWith(JCMediaChannel.CAMERA_ROOM) && "OPEN".equals(message.type)) {
                out.append("door station ").append(message.channelId.substring(JCMediaChannel.CAMERA_ROOM.length()))
                        .append(": door opened (").append(message.content).append(")\n");
            }
        }
        roomSeen = toRooms.size();
        String now = null;
        for (JCMediaChannelParticipant participant : JCRoom.Companion.get().getMediaChannel().getParticipants()) {
            now = participant.isSelf() ? now : participant.getUserId();
        }
        if (with != null && !with.equals(now)) {
            out.append("door station ").append(with).append(": the phone left its room, call ended\n");
        }
        with = now;
        return out.toString();
    }
}
