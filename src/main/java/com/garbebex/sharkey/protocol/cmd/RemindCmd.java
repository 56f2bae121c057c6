/*
 * Builds a reminder payload of one byte each for hour, minute and interval, followed by the UTF-8
 * bytes of the text. It is sent as command type 0 with TriStateResp as the reply type.
 */
package com.garbebex.sharkey.protocol.cmd;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCommand;
import com.garbebex.sharkey.util.ByteUtil;

/**
 * 
 * 发送手机提醒
 * 
 */
public class RemindCmd extends SharkeyCommand<TriStateResp> {
	private static final Logger LOG = LoggerFactory
			.getLogger(RemindCmd.class.getSimpleName());

	private int hour;
	private int minute;
	private int interval;
	private String text;

	public RemindCmd(int hour, int minute, int interval, String text) {
		this.hour = hour;
		this.minute = minute;
		this.interval = interval;
		this.text = text;
	}

	@Override
	public byte[] getPayload() {
		try {
			String data = null;
			// A null text adds nothing, so the payload is just the three leading bytes.
			String textStr = text != null ? ByteUtil
					.bytesToHex(text.getBytes("utf-8")) : "";
			// Hour, minute and interval are not range-checked here, and each becomes whatever
			// ByteUtil.intToByte makes of it.
			byte hourByte = ByteUtil.intToByte(hour);
			byte minuteByte = ByteUtil.intToByte(minute);
			byte intervalByte = ByteUtil.intToByte(interval);
			String startStr = ByteUtil.bytesToHex(ArrayUtils
					.addAll(new byte[] { hourByte }, minuteByte, intervalByte));
			// The leading bytes and the text are joined as one hex string and converted back to
			// bytes in a single step.
			data = startStr + textStr;
			return ByteUtil.hexToBytes(data);
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this branch is not expected; if it were
			// reached, getPayload would return null.
			LOG.error("send smsRemindCmd error!", e);
		}
		return null;
	}

	@Override
	public byte getCmdType() {
		return 0;
	}

	@Override
	protected Class<TriStateResp> getResponseClass() {
		return TriStateResp.class;
	}

}
