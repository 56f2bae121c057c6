/*
 * Sends command type 0x1E with the fixed payload 7F 01 and reads the reply as IntResp, which takes
 * a 16-bit value from reply bytes 2 and 3.
 */
package com.garbebex.sharkey.protocol.cmd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCommand;

public class StepGoalCmd extends SharkeyCommand<IntResp> {

	private static final Logger LOG = LoggerFactory.getLogger(StepGoalCmd.class.getSimpleName());

	@Override
	public byte[] getPayload() {
		return new byte[] { (byte) 0x7F, 0x01 };
	}

	@Override
	public byte getCmdType() {
		return 0x1E;
	}

	@Override
	protected Class<IntResp> getResponseClass() {
		return IntResp.class;
	}

}
