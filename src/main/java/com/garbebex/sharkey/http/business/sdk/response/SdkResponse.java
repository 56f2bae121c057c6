package com.garbebex.sharkey.http.business.sdk.response;

import com.garbebex.sharkey.http.base.MsgHead;

/** The SDK server's reply: its head carries the result code. */
public class SdkResponse {
    private MsgHead head;

    public MsgHead getHead() {
        return head;
    }

    public void setHead(MsgHead head) {
        this.head = head;
    }
}
