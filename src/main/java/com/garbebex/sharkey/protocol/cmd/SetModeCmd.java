/*
 * Sends command type 0x16 with the single byte 0x02 and expects a ConfirmResp. It shares the type
 * with SetDeviceNameCmd, whose payload starts with 0x00.
 */
package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCommand;

/**
 * 长超时命令，超时时间为40秒，不重发。
 */
public class SetModeCmd extends SharkeyCommand<ConfirmResp> {

	public SetModeCmd() {

		timeoutMs = 40000;
		resendCount = 0;
	}

	@Override
	public byte[] getPayload() {

		return new byte[] { 0x2 };
	}

	@Override
	protected Class<ConfirmResp> getResponseClass() {

		return ConfirmResp.class;
	}

	@Override
	public byte getCmdType() {

		return 0x16;
	}

	@Override
	public int getFlags() {

		return 1;
	}
}
