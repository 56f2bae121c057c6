/*
 * Builds the command of type 0x1b that carries a new device name as its raw UTF-8 bytes, with no
 * length prefix or terminator. It expects a ChangeDeviceNameResp in reply.
 */
package com.garbebex.sharkey.protocol.cmd;

import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCommand;

public class ChangeDeviceNameCmd extends SharkeyCommand<ChangeDeviceNameResp> {

	private static final Logger	log	= LoggerFactory.getLogger(ChangeDeviceNameCmd.class
											.getSimpleName());

	private String				deviceName	= null;

	public ChangeDeviceNameCmd(String name) {
		this.deviceName = name;
	}

	@Override
	public byte[] getPayload() {

		// Every Java platform must support UTF-8, so the catch block and the null return are not
		// reached in practice. A null name throws NullPointerException here.
		try {
			return this.deviceName.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			log.error("ChangeDeviceNameCmd error!", e);
		} //catch

		return null;
	}

	@Override
	protected Class<ChangeDeviceNameResp> getResponseClass() {

		return ChangeDeviceNameResp.class;
	}

	@Override
	public byte getCmdType() {

		return 0x1b;
	}
}
