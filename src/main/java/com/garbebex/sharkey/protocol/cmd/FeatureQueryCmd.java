/*
 * Queries with command type 0x25 and the fixed two-byte payload 02 01, expecting a FeatureResp.
 * The empty constructor leaves all inherited settings as they are.
 */
package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCommand;

public class FeatureQueryCmd extends SharkeyCommand<FeatureResp> {

	public FeatureQueryCmd() {
		
	}
	
	@Override
	public byte[] getPayload() {
		byte[] cmd = new byte[2];
		cmd[0] = 0x02;
		cmd[1] = 0x01;
		return cmd;
	}

	@Override
	public byte getCmdType() {
		return (byte) 0x25;
	}

	@Override
	protected Class<FeatureResp> getResponseClass() {
		return FeatureResp.class;
	}


}
