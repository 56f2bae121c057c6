/*
 * Sends the single byte 0x01 as command type 0x16 with flags set to 1. The reply is read as a
 * ConfirmResp, the same reply class the safe-pair commands use.
 */
package com.garbebex.sharkey.protocol.cmd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCommand;

public class ConfirmCmd extends SharkeyCommand<ConfirmResp> {
    private static final Logger LOG = LoggerFactory.getLogger(ConfirmCmd.class.getSimpleName());
	@Override
	public byte[] getPayload() {
		return new byte[]{0x01};
	}

	@Override
	public byte getCmdType() {
		return 0x16;
	}
	
	@Override
	public int getFlags() {
		return 1;
	}
	
	@Override
	protected Class<ConfirmResp> getResponseClass() {
		return ConfirmResp.class;
	}

}
