/*
 * Stand-in for the Hyphenate IM SDK (see com.hyphenate.EMCallBack): a chat message.
 */
package com.hyphenate.chat;

public class EMMessage {
    private long msgTime;

    public long getMsgTime() {
        return msgTime;
    }
}
