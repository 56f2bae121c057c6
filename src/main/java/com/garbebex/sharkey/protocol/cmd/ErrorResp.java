/*
 * Parses the error reply with command id 0x88. It turns the whole payload into a string with
 * ByteUtil.bytesToHex and logs it together with the inherited param1.
 */
package com.garbebex.sharkey.protocol.cmd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCmdResp;
import com.garbebex.sharkey.util.ByteUtil;

/**
 * Error response. Always cmdId is 0x88.
 */

public class ErrorResp extends SharkeyCmdResp {

	private static final Logger	log	     = LoggerFactory.getLogger(ErrorResp.class
		.getSimpleName());

	/**
	 * Stays null when the payload is null or empty, so callers must check it before use.
	 */
	private String				errorCode    = null;	// null-default

	public ErrorResp() {

	}

	@Override
	public void onPayload(byte[] payload) {

		if (null == payload || payload.length == 0) {
			log.error("ErrorCmdResp resp data is null!");
			return;
		} //if

		// Every payload byte goes into the code, not only the first.
		this.errorCode = ByteUtil.bytesToHex(payload);

		log.error("cmd tradeId {} error, code is {}", param1, errorCode);
	}

	public String getErrorCode() {

		return errorCode;
	}

	@Override
	public byte getCmdId() {

		return (byte) 0x88;
	}
}
