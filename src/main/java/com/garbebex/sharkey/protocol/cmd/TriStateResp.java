/*
 * Reply for command id 0, the type RemindCmd sends, that maps the first payload byte to state 0, 1
 * or 2, or to STATE_NONE for any other byte.
 */
package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCmdResp;

public class TriStateResp extends SharkeyCmdResp {
	public static final int STATE_2 = 2;
	public static final int STATE_1 = 1;
	public static final int STATE_0 = 0;
	public static final int STATE_NONE = -1;

	/**
	 * Starts at STATE_NONE, and a null or empty payload leaves it there.
	 */
	private int state = -1;

	@Override
	public void onPayload(byte[] payload) {
		if (payload != null && payload.length >= 1) {
			byte status = payload[0];
			// The byte is compared as a signed value, so 0xFF reads as −1 and ends at STATE_NONE
			// like any other unknown byte.
			if (STATE_2 == status) {
				state = STATE_2;
			} else if (STATE_1 == status) {
				state = STATE_1;
			} else if (status == STATE_0) {
				state = STATE_0;
			} else {
				state = STATE_NONE;
			}
		}
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public byte getCmdId() {
		return 0;
	}

}
