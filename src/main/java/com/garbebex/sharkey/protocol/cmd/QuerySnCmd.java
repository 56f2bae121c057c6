/*
 * Requests the serial number with command type 0x19 and an empty payload. The reply is parsed by
 * SnResp, whose command id is also 0x19.
 */
package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCommand;

/**
 * 查询SN命令
 */
public class QuerySnCmd extends SharkeyCommand<SnResp> {


	public QuerySnCmd() {

	}

	@Override
	public byte[] getPayload() {
			return new byte[0];

	}

	@Override
	protected Class<SnResp> getResponseClass() {

		return SnResp.class;
	}


	@Override
	public byte getCmdType() {
	    return 0x19;
	}

	@Override
	public int getFlags() {
		return 1;
	}

}
