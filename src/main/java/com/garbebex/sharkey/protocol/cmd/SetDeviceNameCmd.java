/*
 * Builds command type 0x16, whose payload is a 0x00 byte followed by the device name in US-ASCII.
 * SetModeCmd uses the same type with first byte 0x02. The name defaults to
 * AppContext.getDefaultName() and can be replaced with setName before getPayload is called.
 */
package com.garbebex.sharkey.protocol.cmd;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCommand;
import com.garbebex.sharkey.util.AppContext;

public class SetDeviceNameCmd extends SharkeyCommand<ConfirmResp> {

	private static final Logger	log	= LoggerFactory.getLogger(SetDeviceNameCmd.class
											.getSimpleName());

	private String				name	= AppContext.getDefaultName();

	public SetDeviceNameCmd() {

	}

	@Override
	public byte[] getPayload() {

		try {
			// String.getBytes encodes characters outside US-ASCII as '?', and a null name throws
			// NullPointerException. For example, "AB" gives 00 41 42.
			return ArrayUtils.addAll(new byte[1], name.getBytes("US-ASCII"));
		} catch (UnsupportedEncodingException e) {
			log.error("UnsupportedEncodingException", e);
		} //catch

		return null;
	}

	public String getName() {

		return name;
	}

	public void setName(String name) {

		this.name = name;
	}

	@Override
	protected Class<ConfirmResp> getResponseClass() {

		return ConfirmResp.class;
	}

	@Override
	public byte getCmdType() {

		return 0x16;
	}

	@Override
	public int getFlags() {

		return 1;
	}
}
