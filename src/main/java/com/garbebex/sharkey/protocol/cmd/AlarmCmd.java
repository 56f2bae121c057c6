package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCommand;

import java.util.List;

/**
 * Sets the bracelet's alarms (type 0x21, this project's own command): [count] then, per alarm,
 * [hour, minute, repeat mask, enabled 0/1].
 */
public class AlarmCmd extends SharkeyCommand<AlarmResp> {
    private final List<int[]> alarms;

    /** Each alarm as {hour, minute, repeatMode, enabled}. */
    public AlarmCmd(List<int[]> alarms) {
        this.alarms = alarms;
    }

    @Override
    public byte[] getPayload() {
        byte[] payload = new byte[1 + alarms.size() * 4];
        payload[0] = (byte) alarms.size();
        for (int i = 0; i < alarms.size(); i++) {
            for (int j = 0; j < 4; j++) {
                payload[1 + i * 4 + j] = (byte) alarms.get(i)[j];
            }
        }
        return payload;
    }

    @Override
    public byte getCmdType() {
        return 0x21;
    }

    @Override
    protected Class<AlarmResp> getResponseClass() {
        return AlarmResp.class;
    }
}
