/*
 * Requests the device version with command type 0x1A and an empty payload. The reply is parsed by
 * VersionResp, which has the same id 0x1A.
 */
package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCommand;

public class QueryVersionCmd extends SharkeyCommand<VersionResp> {

	public QueryVersionCmd() {
	    // Sets the resend count to 2 in place of the inherited value.
	    resendCount = 2;
	}

	@Override
	public byte[] getPayload() {

		return new byte[0];
	}

	@Override
	protected Class<VersionResp> getResponseClass() {

		return VersionResp.class;
	}

	@Override
	public byte getCmdType() {

		return 0x1A;
	}
}
