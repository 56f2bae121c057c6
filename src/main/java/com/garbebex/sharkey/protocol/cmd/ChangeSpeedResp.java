/*
 * Holds the first byte of the reply to the speed command, which callers compare against the
 * RESULT_ constants.
 */
package com.garbebex.sharkey.protocol.cmd;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCmdResp;

public class ChangeSpeedResp extends SharkeyCmdResp {

	public static final byte	RESULT_OK	= 0x00;
	public static final byte	RESULT_WAITING	= 0x01;
	public static final byte	RESULT_FAILED	= 0x04;
	
	private static final Logger	log		    = LoggerFactory.getLogger(ChangeSpeedResp.class
													.getSimpleName());

	/**
	 * Stays -1, which matches none of the RESULT_ constants, when the reply payload is null or
	 * empty.
	 */
	private byte			    result	    = -1;

	@Override
	public void onPayload(byte[] payload) {
		
		if (ArrayUtils.isEmpty(payload)) {
			log.warn("CHANGE SPEED NO RESP DATA!");
			return;
		} //if

		// Any bytes after the first one are ignored.
		this.result = payload[0];
	}

	public byte getResult() {
		return result;
	}
	
	@Override
	public byte getCmdId() {
		return 0x57;
	}
}
