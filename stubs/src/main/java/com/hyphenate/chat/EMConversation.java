/*
 * Stand-in for the Hyphenate IM SDK (see com.hyphenate.EMCallBack): a conversation's messages.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<>();

    public List<EMMessage> getAllMessages() {
        return messages;
    }

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
