/*
 * Sends one caller-chosen byte as command type 0x10. SingleByteResp, which has the same id, reads
 * the byte sent back.
 */
package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCommand;
import com.garbebex.sharkey.util.ByteUtil;

public class SetSingleByteCmd extends SharkeyCommand<SingleByteResp> {

	/**
	 * These three values are public and not final, so any code can change them for every later
	 * caller.
	 */
	public static byte defaultFlag = 0x0;
	
	public static byte onFlag = 0x1;
	
	public static byte maxValueFlag = ByteUtil.intToByte(0xFF);
	
	private byte flag;
	
	public SetSingleByteCmd(byte flag) {
		
		this.flag = flag;
	}
	
	@Override
	public byte[] getPayload() {

		return new byte[] { flag };
	}

	@Override
	protected Class<SingleByteResp> getResponseClass() {

		return SingleByteResp.class;
	}

	@Override
	public byte getCmdType() {

        return 0x10;
	}

}
