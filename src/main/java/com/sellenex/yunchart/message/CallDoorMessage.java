/*
 * Wraps a chat SDK command message for a single chat. Its body carries the action and a map of
 * state, name and content; obtain builds it and getEMMessage hands it out for sending.
 */
package com.sellenex.yunchart.message;

import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.Map;

public class CallDoorMessage {
    private EMMessage mEMMessage;

    public EMMessage getEMMessage(){return mEMMessage;}

    public static CallDoorMessage obtain(String action, String name, String plog_id){
        EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        Map<String, String> map = new HashMap<String, String>();
        map.put("state", action);
        map.put("name", name);
        // The plog_id argument travels under the key content, not plog_id.
        map.put("content", plog_id);
        msg.addBody(new EMCmdMessageBody(action, map));
        msg.setChatType(EMMessage.ChatType.Chat);
        CallDoorMessage callDoorMessage = new CallDoorMessage();
        callDoorMessage.mEMMessage = msg;
        return callDoorMessage;
    }
}
