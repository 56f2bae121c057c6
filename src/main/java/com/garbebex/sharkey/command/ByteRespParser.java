package com.garbebex.sharkey.command;

import com.garbebex.sharkey.command.basic.Code1EResponse;
import com.garbebex.sharkey.command.ota.OtaActionResponse;
import com.garbebex.sharkey.protocol.cmd.AlarmResp;
import com.garbebex.sharkey.protocol.cmd.ByteResp;
import com.garbebex.sharkey.protocol.cmd.ChangeDeviceNameResp;
import com.garbebex.sharkey.protocol.cmd.ChangeSpeedResp;
import com.garbebex.sharkey.protocol.cmd.ChannelResp;
import com.garbebex.sharkey.protocol.cmd.ConfirmResp;
import com.garbebex.sharkey.protocol.cmd.CounterResp;
import com.garbebex.sharkey.protocol.cmd.ErrorResp;
import com.garbebex.sharkey.protocol.cmd.FeatureResp;
import com.garbebex.sharkey.protocol.cmd.PedoCmdResp;
import com.garbebex.sharkey.protocol.cmd.ProtocolVerResp;
import com.garbebex.sharkey.protocol.cmd.RawResp;
import com.garbebex.sharkey.protocol.cmd.ResetResp;
import com.garbebex.sharkey.protocol.cmd.SendBytesResp;
import com.garbebex.sharkey.protocol.cmd.SetTimeResp;
import com.garbebex.sharkey.protocol.cmd.SingleByteResp;
import com.garbebex.sharkey.protocol.cmd.SleepDataResp;
import com.garbebex.sharkey.protocol.cmd.SmsRemindResp;
import com.garbebex.sharkey.protocol.cmd.SnResp;
import com.garbebex.sharkey.protocol.cmd.StateResp;
import com.garbebex.sharkey.protocol.cmd.TimeSyncResp;
import com.garbebex.sharkey.protocol.cmd.TriStateResp;
import com.garbebex.sharkey.protocol.cmd.VersionResp;

/**
 * Parses a frame by its type byte: a fresh chain of one response per type for every frame, since
 * parsing fills and returns the response object itself.
 */
public class ByteRespParser implements RespParser {
    @Override
    public SharkeyCmdResp parse(byte[] frame) {
        SharkeyCmdResp[] chain = {new ErrorResp(), new SmsRemindResp(), new RawResp(), new PedoCmdResp(),
                new ResetResp(), new TimeSyncResp(), new ChannelResp(), new ProtocolVerResp(), new SetTimeResp(),
                new SingleByteResp(), new SendBytesResp(), new ConfirmResp(), new SleepDataResp(), new SnResp(),
                new VersionResp(), new ChangeDeviceNameResp(), new ByteResp(), new Code1EResponse(), new CounterResp(),
                new StateResp(), new AlarmResp(), new FeatureResp(), new ChangeSpeedResp(), new OtaActionResponse(),
                new TriStateResp()};
        for (int i = 0; i < chain.length - 1; i++) {
            chain[i].setNext(chain[i + 1]);
        }
        return chain[0].parse(frame);
    }
}
