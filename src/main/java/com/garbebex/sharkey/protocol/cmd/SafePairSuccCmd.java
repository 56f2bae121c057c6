/*
 * Completes secure pairing. It sends command type 0x16 with the sub-code 0x04 followed by check
 * data, with flags 1. A three-byte answer starting with 0x04 becomes a SafePairSuccResult holding
 * the last two bytes as a hex code. Unlike SafePairCmd, it does not change the inherited timeout
 * or resend count.
 */
package com.garbebex.sharkey.protocol.cmd;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.CmdCallback;
import com.garbebex.sharkey.command.SharkeyCommand;
import com.garbebex.sharkey.util.ByteUtil;

/**
 * 安全配对成功指令
 * 
 */
public class SafePairSuccCmd extends SharkeyCommand<ConfirmResp> implements
		CmdCallback {
	private static final Logger LOG = LoggerFactory.getLogger(SafePairSuccCmd.class.getSimpleName());
	private SafePairSuccResult result;
	private byte[] checkData;

	/**
	 * With this constructor checkData is null, so addAll gives a payload of just the 0x04 byte.
	 */
	public SafePairSuccCmd() {
	}

	public SafePairSuccCmd(byte[] checkData) {
		// Empty check data is only logged, and the command is still created.
		if (ArrayUtils.isEmpty(checkData)) {
			LOG.error("checkData empty!");
		}
		this.checkData = checkData;
	}

	@Override
	public byte[] getPayload() {
		byte[] cmd = new byte[] { (byte) 0x04 };
		return ArrayUtils.addAll(cmd, checkData);
	}

	@Override
	public byte getCmdType() {
		return 0x16;
	}

	@Override
	protected Class<ConfirmResp> getResponseClass() {
		return ConfirmResp.class;
	}

	public SafePairSuccResult getResult() {
		return result;
	}

	private void setResult(SafePairSuccResult result) {
		this.result = result;
	}

	@Override
	public int getFlags() {
		return 1;
	}

	// here first byte is 04
	@Override
	public void onResponseData(byte[] payload) {
		// The payload must be exactly three bytes with 0x04 first. Anything else leaves result as
		// it was, which is null if no answer has been accepted.
		if (payload.length != 3) {
			LOG.error("SafePairSuccCmd resp data len not 3!");
			return;
		}
		if (payload[0] != 0x04) {
			LOG.info("SafePairSuccCmd resp first data byte must be 04!");
			return;
		}
		LOG.info("safe pair SafePairSuccCmd res");
		result = new SafePairSuccResult();
		// Every value in bytes 1 and 2 is accepted and kept as the code string, with no check
		// against the CODE_ constants.
		result.setPairedCode(ByteUtil.bytesToHex(ArrayUtils.subarray(payload, 1,
				payload.length)));
	}

	public class SafePairSuccResult {
		public static final String CODE_0000 = "0000";
		public static final String CODE_0001 = "0001";
		public static final String CODE_0002 = "0002";
		private String pairedCode;

		public String getPairedCode() {
			return pairedCode;
		}

		private void setPairedCode(String pairedCode) {
			this.pairedCode = pairedCode;
		}
	}
}
