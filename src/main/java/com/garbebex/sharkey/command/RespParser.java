package com.garbebex.sharkey.command;

public interface RespParser {
    SharkeyCmdResp parse(byte[] frame);
}
