/*
 * Reply for command id 0x20, the type ByteCmd sends, that keeps the first payload byte as a state
 * value.
 */
package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCmdResp;

public class StateResp extends SharkeyCmdResp {

	private byte value;

	@Override
	public void onPayload(byte[] payload) {
		// A null or empty payload leaves value at 0 or at its last setting.
		if (payload != null && payload.length > 0) {
			this.value = payload[0];
		}
	}

	public byte getValue() {
		return value;
	}

	public void setValue(byte value) {
		this.value = value;
	}

	@Override
	public byte getCmdId() {
		return 0x20;
	}
}
