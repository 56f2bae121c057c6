/*
 * Sends command type 0x0A with a fixed payload and expects a ProtocolVerResp, whose command id is
 * also 0x0A. The reply is read as the device's protocol version.
 */
package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCommand;
import com.garbebex.sharkey.util.ByteUtil;

public class HelloCmd extends SharkeyCommand<ProtocolVerResp> {

	@Override
	public byte[] getPayload() {

		return ByteUtil.hexToBytes("7761746368646174612d74687265736865722d68616e647368616b65");
	}

	@Override
	protected Class<ProtocolVerResp> getResponseClass() {

		return ProtocolVerResp.class;
	}

	@Override
	public byte getCmdType() {

		return 0x0A;
	}

	@Override
	public int getFlags() {

		// Returns flag value 1 instead of the inherited one, as the speed, serial number, name and
		// mode commands also do.
		return 1;
	}
}
