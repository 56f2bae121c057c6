/*
 * Maps a SpeedMode to a one-byte payload for command type 0x57 and expects a ChangeSpeedResp,
 * whose command id is the same 0x57.
 */
package com.garbebex.sharkey.protocol.cmd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCommand;

public class ChangeSpeedCmd extends SharkeyCommand<ChangeSpeedResp> {

	public enum SpeedMode {
		FAST_SPEED, SLOW_SPEED, QUERY_SPEED,
		SUPER_FAST_SPEED
	};

	private static final Logger	log	= LoggerFactory.getLogger(ChangeSpeedCmd.class
											.getSimpleName());

	private SpeedMode           speed;

	public ChangeSpeedCmd(SpeedMode speed) {

		// Sets the resend count to 0 for this command, in place of the inherited value.
		resendCount = 0;

		this.speed = speed;
	}

	@Override
	public byte[] getPayload() {
        // A new byte[1] is a single 0x00. So FAST_SPEED sends 0x00, SLOW_SPEED sends 0x01,
        // QUERY_SPEED sends 0x03 and SUPER_FAST_SPEED sends 0x04; no mode sends 0x02.
        if(SpeedMode.FAST_SPEED.equals(speed)) {
            return new byte[1];
        }

        if(SpeedMode.SLOW_SPEED.equals(speed)) {
            return new byte[] {0x01};
        }

        if(SpeedMode.QUERY_SPEED.equals(speed)) {
            return new byte[] {(byte)0x03};
        }

        if(SpeedMode.SUPER_FAST_SPEED.equals(speed)) {
            return new byte[] {(byte)0x04};
        }

        // Reached only when speed is null, which gives an empty payload.
        return new byte[0];
    }

	@Override
	protected Class<ChangeSpeedResp> getResponseClass() {
		return ChangeSpeedResp.class;
	}

	@Override
	public byte getCmdType() {
	    return 0x57;
	}

	@Override
	public int getFlags() {
		return 1;
	}
}
