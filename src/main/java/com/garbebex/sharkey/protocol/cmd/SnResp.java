/*
 * Reads the reply to command 0x19 as the serial number. The payload is cut at its first 0x00 byte
 * and turned into a string with AppContext.bytesToString.
 */
package com.garbebex.sharkey.protocol.cmd;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCmdResp;
import com.garbebex.sharkey.util.AppContext;

public class SnResp extends SharkeyCmdResp {

	private static final Logger	log	        = LoggerFactory.getLogger(SnResp.class
													.getSimpleName());

	private String              sn    = null;

	public SnResp() {

	}

	@Override
	public void onPayload(byte[] payload) {

		// ArrayUtils.indexOf also returns -1 for a null array, so a null payload only logs the
		// warning and is passed on as is. Without a 0x00 byte, the whole payload becomes the
		// serial number.
		int index = ArrayUtils.indexOf(payload, (byte) (0x00));
		if (index < 0) {
			log.warn("SN end no 0x00!");
		} else {
			payload = ArrayUtils.subarray(payload, 0, index);
		} //else
		this.sn = AppContext.bytesToString(payload);
		log.info("device SN: {}", this.sn);
	}

	public String getSn() { return sn; }

	public void setSn(String ver) { this.sn = ver; }

	@Override
	public byte getCmdId() {
		return 0x19;
	}

}
