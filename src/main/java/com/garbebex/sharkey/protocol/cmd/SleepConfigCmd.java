/*
 * Requests sleep data with command type 0x17 and reads the reply as SleepDataResp. The payload is
 * a mode byte followed by the start minute and the duration, each as a short.
 */
package com.garbebex.sharkey.protocol.cmd;

import org.apache.commons.lang3.ArrayUtils;

import com.garbebex.sharkey.command.SharkeyCommand;
import com.garbebex.sharkey.util.IntBytes;

/**
 * 
 * 查询睡眠数据
 * 
 */
public class SleepConfigCmd extends SharkeyCommand<SleepDataResp> {
	public static final byte MODE_0 = 0x00;
	public static final byte MODE_1 = 0x01;
	private byte mode;
	private short startMinute;
	private short continueMinute;

	public SleepConfigCmd(byte mode, short startMinite, short continueMinute) {
		this.mode = mode;
		this.startMinute = startMinite;
		this.continueMinute = continueMinute;
		// send sleep cmd, modify the default timeout.
		if (continueMinute > 100) {
			this.timeoutMs = 15000;
		} else {
			timeoutMs = 10000;
		}
	}

	@Override
	public byte[] getPayload() {
		byte[] startTime = IntBytes.shortToBytes(startMinute);
		byte[] sleepMinute = IntBytes.shortToBytes(continueMinute);
		// ArrayUtils.add on a null array creates a one-element array holding mode, and the two
		// shortToBytes results are then appended in order.
		return ArrayUtils.addAll(
				ArrayUtils.addAll(ArrayUtils.add((byte[]) null, mode), startTime),
				sleepMinute);
	}

	@Override
	public byte getCmdType() {
		return 0x17;
	}

	@Override
	protected Class<SleepDataResp> getResponseClass() {
		return SleepDataResp.class;
	}
}
