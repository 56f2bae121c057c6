/*
 * Sends an int as command type 0x1F, with the four bytes from ByteUtil.intToBytes in reversed
 * order, and reads the reply as CounterResp.
 */
package com.garbebex.sharkey.protocol.cmd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCommand;
import com.garbebex.sharkey.util.ByteUtil;

/**
 * 发送的vaule为int
 * 
 * 
 */
public class IntValueCmd extends SharkeyCommand<CounterResp> {
	private static final Logger LOG = LoggerFactory.getLogger(IntValueCmd.class.getSimpleName());
	private int value;

	public IntValueCmd(int value) {
		this.value = value;
	}

	@Override
	public byte[] getPayload() {
		byte[] data = ByteUtil.intToBytes(value);
		// data[3] goes out first and data[0] last. intToBytes must return at least four bytes or
		// this line throws.
		byte[] reverseData = new byte[] { data[3], data[2], data[1], data[0] };
		return reverseData;
	}

	@Override
	public byte getCmdType() {
		return 0x1F;
	}

	@Override
	protected Class<CounterResp> getResponseClass() {
		return CounterResp.class;
	}

}
