/*
 * Sends command type 0x05 with an empty payload and expects a ResetResp.
 */
package com.garbebex.sharkey.protocol.cmd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCommand;

public class ResetCmd extends SharkeyCommand<ResetResp> {

	private static final Logger	log	= LoggerFactory.getLogger(ResetCmd.class
											.getSimpleName());

	public ResetCmd() {

	    // Uses a resend count of 0, as the speed, raw and mode commands do.
	    resendCount = 0;
	}

	@Override
	public byte[] getPayload() {
		return new byte[0];
	}

	@Override
	protected Class<ResetResp> getResponseClass() {
		return ResetResp.class;
	}

	@Override
	public byte getCmdType() {
		return 0x05;
	}
}
