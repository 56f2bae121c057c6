/*
 * Wraps a caller's byte array as the payload of command type 0x14 and expects a SendBytesResp.
 */
package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCommand;

public class SendBytesCmd extends SharkeyCommand<SendBytesResp> {

	private byte[] payload;

	public SendBytesCmd(byte[] payload) {

		// The array is stored as given, not copied. Changes the caller makes before sending show
		// up in the payload.
		this.payload = payload;
	}

	@Override
	public byte[] getPayload() {

		return payload;
	}

	@Override
	protected Class<SendBytesResp> getResponseClass() {

		return SendBytesResp.class;
	}

	@Override
	public byte getCmdType() {

		return 0x14;
	}
}
