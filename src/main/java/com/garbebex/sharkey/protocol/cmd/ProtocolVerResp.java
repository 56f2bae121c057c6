/*
 * Reads the reply to command 0x0A as text. The payload is cut at its first 0x00 byte and turned
 * into a string by AppContext.bytesToString. If the text holds a semicolon after its first
 * character, it is split into version and mac.
 */
package com.garbebex.sharkey.protocol.cmd;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCmdResp;
import com.garbebex.sharkey.util.AppContext;

public class ProtocolVerResp extends SharkeyCmdResp {

	private static final Logger	log	= LoggerFactory.getLogger(ProtocolVerResp.class
											.getSimpleName());

	/**
	 * Stays "0.01" when the payload is null or empty.
	 */
	private String				version	= "0.01";

	private String mac = "";

	public ProtocolVerResp() {

	}

	@Override
	public void onPayload(byte[] payload) {

		if (null == payload || payload.length == 0) {
			log.info("Not support blProtocolVer!");
			return;
		} //if

		// When there is no 0x00 byte, the whole payload is used.
		int index = ArrayUtils.indexOf(payload, (byte) (0x00));
		if (index >= 0) {
			payload = ArrayUtils.subarray(payload, 0, index);
		} else {
			log.info("blProtocolVer not end 00!");
		} //else

		this.version = AppContext.bytesToString(payload);

		// payload may be "version;mac"
		if (version.indexOf(";") > 0) {

			// Limit -1 keeps trailing empty parts, so "1.2;AB" gives version "1.2" and mac "AB",
			// and "1.2;" gives mac "". Text after a second semicolon is dropped. A leading
			// semicolon, as in ";AB", fails the indexOf > 0 test, so the text stays whole in
			// version.
			String[] temp = version.split(";", -1);
			version = temp[0];
			mac = temp[1];

			log.info("mac is {}", mac);
		}

		log.info("blProtocolVer is {}", this.version);
	}

	public String getVersion() {

		return version;
	}

	@Override
	public byte getCmdId() {

		return 0x0A;
	}
}
