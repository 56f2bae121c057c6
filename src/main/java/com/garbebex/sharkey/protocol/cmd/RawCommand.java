/*
 * Wraps a caller-supplied byte array as the payload of command type 0x02 and reads the reply as
 * RawResp. The array is stored and returned as given, so a null array gives a null payload and
 * later changes by the caller are what gets sent.
 */
package com.garbebex.sharkey.protocol.cmd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCommand;

public class RawCommand extends SharkeyCommand<RawResp> {
	private static final Logger LOG = LoggerFactory.getLogger(RawCommand.class.getSimpleName());
	private byte[] payload;
	public RawCommand(byte[] payload){
		this.payload = payload;
	}
	
	@Override
	public byte[] getPayload() {
		return this.payload;
	}

	@Override
	public byte getCmdType() {
		return 0x02;
	}

	@Override
	protected Class<RawResp> getResponseClass() {
		return RawResp.class;
	}
}
