/*
 * Sends SMS text as command type 0x01, using the three fixed leading bytes 01 01 01 followed by
 * the UTF-8 bytes of the text, with SmsRemindResp as the reply type.
 */
package com.garbebex.sharkey.protocol.cmd;

import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCommand;
import com.garbebex.sharkey.util.ByteUtil;

public class SmsRemindCmd extends SharkeyCommand<SmsRemindResp> {
	private static final Logger LOG = LoggerFactory.getLogger(SmsRemindCmd.class.getSimpleName());
	private String smsText;

	public SmsRemindCmd(String smsText) {
		this.smsText = smsText;
	}

	@Override
	public byte[] getPayload() {
		try {
			String data = null;
			// A null text sends only the three leading bytes, and the text is not truncated here.
			String smsTextStr = smsText != null ? ByteUtil.bytesToHex(smsText
					.getBytes("utf-8")) : "";
			String startStr = ByteUtil
					.bytesToHex(new byte[] { 0x01, 0x01, 0x01 });
			data = startStr + smsTextStr;
			return ByteUtil.hexToBytes(data);
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this branch is not expected; if it were
			// reached, the payload would be null.
			LOG.error("send smsRemindCmd error!", e);
		}
		return null;
	}

	@Override
	public byte getCmdType() {
		return 0x01;
	}

	@Override
	protected Class<SmsRemindResp> getResponseClass() {
		return SmsRemindResp.class;
	}
}
