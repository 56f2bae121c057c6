/*
 * Reply type for command id 0x1D, the type EmptyCmd sends, that keeps only the first payload byte.
 */
package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCmdResp;

public class ByteResp extends SharkeyCmdResp {

	private byte value;

	public byte getValue() {
		return value;
	}

	public void setValue(byte value) {
		this.value = value;
	}

	@Override
	public void onPayload(byte[] payload) {
		// A null or empty payload leaves value unchanged, so it stays 0 unless it was set earlier.
		if (payload != null && payload.length > 0) {
			this.value = payload[0];
		}
	}

	@Override
	public byte getCmdId() {
		return 0x1D;
	}
}
