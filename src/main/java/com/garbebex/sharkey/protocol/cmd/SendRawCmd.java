/*
 * Sends a caller's byte array under command type 0x08, with resend count 0 and a queue mode chosen
 * by the caller. The reply is parsed as a CmdRequest.
 */
package com.garbebex.sharkey.protocol.cmd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCommand;

public class SendRawCmd extends SharkeyCommand<CmdRequest> { 

	private static final Logger	log				= LoggerFactory.getLogger(SendRawCmd.class.getSimpleName());

	private byte[]				          payload	= null;

	public SendRawCmd(byte [] data, boolean mode) {
		resendCount = 0;
		
		// The array is kept without copying, so later changes by the caller reach the payload.
		this.payload = data;
		this.queueMode = mode;
	}

	@Override
	public byte[] getPayload() {
		return this.payload;
	}


	@Override
	protected Class<CmdRequest> getResponseClass() {
		return CmdRequest.class;
	}

	@Override
	public byte getCmdType() {
	    return (byte) 0x08;
	}


}
