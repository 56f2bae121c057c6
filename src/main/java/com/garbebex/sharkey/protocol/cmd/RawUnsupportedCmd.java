/*
 * A queue-mode command that cannot be turned into bytes: buildPacket always throws
 * UnsupportedOperationException, the payload is null and the type is 0. It sets zero resends and
 * names CmdRequest as its reply class.
 */
package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCommand;

/**
 * 
 * 队列模式，不支持构建原始指令
 * 
 */
public class RawUnsupportedCmd extends SharkeyCommand<CmdRequest> {

	public RawUnsupportedCmd() {
		this.queueMode = true;
		this.resendCount = 0;
	}

	@Override
	public byte[] buildPacket() {
		throw new UnsupportedOperationException("rawCmd no support!");
	}

	@Override
	public byte[] getPayload() {
		return null;
	}

	@Override
	public byte getCmdType() {
		return 0;
	}

	@Override
	protected Class<CmdRequest> getResponseClass() {
		return CmdRequest.class;
	}

}
