/*
 * Sends a one-byte value as command type 0x20 and pairs it with StateResp, which keeps the first
 * byte of the reply.
 */
package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCommand;
import com.garbebex.sharkey.util.ByteUtil;

public class ByteCmd extends SharkeyCommand<StateResp> {
	/**
	 * defaultFlag is never assigned here, so it holds the Java default of 0.
	 */
	public static byte defaultFlag;
	public static byte onFlag = 0x01;
	public static byte maxValueFlag = ByteUtil.intToByte(0xff);
	private byte value;

	public ByteCmd(byte value) {
		this.value = value;
	}

	@Override
	public byte[] getPayload() {
		return new byte[] { this.value };
	}

	@Override
	public byte getCmdType() {
		return 0x20;
	}

	@Override
	protected Class<StateResp> getResponseClass() {
		return StateResp.class;
	}

}
