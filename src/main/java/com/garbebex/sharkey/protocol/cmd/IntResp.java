/*
 * Reply for command id 0x1E that reads a 16-bit value from payload bytes 2 and 3.
 */
package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCmdResp;
import com.garbebex.sharkey.util.ByteUtil;

public class IntResp extends SharkeyCmdResp {

	private int value;

	@Override
	public void onPayload(byte[] payload) {
		// payload[3] is passed before payload[2], reversing their order before conversion. A
		// payload shorter than four bytes throws.
		this.value = ByteUtil.hexToInt16(ByteUtil.bytesToHex(new byte[] { payload[3],
				payload[2] }));
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	public byte getCmdId() {
		return 0x1E;
	}
}
