/*
 * Turns the reply to command 0x1A into a version string. The payload is cut at the first 0x00,
 * converted with AppContext.bytesToString, and only the part after the first 'v' or 'V' is kept.
 */
package com.garbebex.sharkey.protocol.cmd;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCmdResp;
import com.garbebex.sharkey.util.AppContext;

public class VersionResp extends SharkeyCmdResp {

	private static final Logger	log	= LoggerFactory.getLogger(VersionResp.class
											.getSimpleName());

	private String				version	= null;

	public VersionResp() {

	}

	@Override
	public void onPayload(byte[] payload) {

		// As in SnResp, when there is no 0x00 byte or the payload is null, the whole array is
		// passed to bytesToString.
		int index = ArrayUtils.indexOf(payload, (byte) (0x00));
		if (index >= 0) {
			payload = ArrayUtils.subarray(payload, 0, index);
		} else {
			log.info("DeviceVer end no 0x00!");
		} //else
		this.version = AppContext.bytesToString(payload);

		log.info("device ver: {}", this.version);

		// A blank result is kept as the version but skips the 'v' trimming.
		if (StringUtils.isBlank(this.version)) {
			log.error("ver is blank!");
			return;
		} //if

		// strip everything up to and including the first 'v', unless it is the last character
		index = StringUtils.indexOfIgnoreCase(this.version, "v");
		// For example, "FW V1.3" gives "1.3". "1.3" has no v and "dev" ends with v, so both stay
		// as they are. "v1v2" gives "1v2".
		if (index < 0 || index == (this.version.length() - 1)) {

		} //if
		else {
			this.version = this.version.substring(index + 1);
		} //else

		log.info("final device ver: {}", this.version);
	}

	public String getVersion() {

		return version;
	}

	public void setVersion(String version) {

		this.version = version;
	}

	@Override
	public byte getCmdId() {

		return 0x1A;
	}

}
