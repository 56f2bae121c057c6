/*
 * Sends command type 0x1D with no payload and zero resends, and reads the reply as ByteResp, which
 * keeps the first returned byte.
 */
package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCommand;

public class EmptyCmd extends SharkeyCommand<ByteResp> {

	public EmptyCmd() {
		this.resendCount = 0;
	}

	@Override
	public byte[] getPayload() {
		return new byte[] {};
	}

	@Override
	public byte getCmdType() {
		return 0x1D;
	}

	@Override
	protected Class<ByteResp> getResponseClass() {
		return ByteResp.class;
	}
}
