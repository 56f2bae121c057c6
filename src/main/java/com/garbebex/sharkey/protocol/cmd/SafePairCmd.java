/*
 * First step of secure pairing. It sends command type 0x16 with the sub-code 0x03 followed by an
 * 8-byte key, with flags 1, a 40-second timeout and zero resends. The reply payload arrives
 * through onResponseData, which turns a two-byte answer starting with 0x03 into a SafePairResult.
 * getResult stays null until such an answer is accepted.
 */
package com.garbebex.sharkey.protocol.cmd;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.CmdCallback;
import com.garbebex.sharkey.command.SharkeyCommand;

/**
 * 安全配对指令
 * 
 */
public class SafePairCmd extends SharkeyCommand<ConfirmResp> implements
		CmdCallback {
	private static final Logger LOG = LoggerFactory.getLogger(SafePairCmd.class.getSimpleName());
	private SafePairResult result;
	private byte[] key;

	public SafePairCmd(byte[] key) {
		// A key of the wrong length or an empty key is only logged, so the command is still built
		// with whatever was passed.
		if (ArrayUtils.isEmpty(key) || key.length != 8) {
			LOG.error("key length must be 8!");
		}
		this.key = key;
		// modify the default timeout.
		this.timeoutMs = 40000;
		this.resendCount = 0;
	}

	@Override
	public byte[] getPayload() {
		byte[] cmd = new byte[] { (byte) 0x03 };
		// ArrayUtils.addAll treats a null key as empty, so a null key gives a payload of just
		// 0x03.
		return ArrayUtils.addAll(cmd, key);
	}

	@Override
	public byte getCmdType() {
		return 0x16;
	}

	@Override
	protected Class<ConfirmResp> getResponseClass() {
		return ConfirmResp.class;
	}

	public SafePairResult getResult() {
		return result;
	}

	private void setResult(SafePairResult result) {
		this.result = result;
	}

	@Override
	public int getFlags() {
		return 1;
	}

	// here first byte is 03
	@Override
	public void onResponseData(byte[] payload) {
		// payload is used without a null check. A wrong length, or a first byte other than 0x03,
		// returns early and keeps any earlier result.
		if (payload.length != 2) {
			LOG.error("SafePairCmd resp data len not 2!");
			return;
		}
		if (payload[0] != 0x03) {
			LOG.info("first data byte must be 03!");
			return;
		}
		LOG.info("safe pair user confirm res");
		result = new SafePairResult();
		// A second byte of 0 records failure and 1 records success. Any other value sets result to
		// null, discarding even an earlier stored answer.
		if (payload[1] == 0) {
			LOG.info("safe pair confirm fail!");
			result.setSuccess(false);
		} else if (payload[1] == 1) {
			LOG.info("safe pair confirm succ!");
			result.setSuccess(true);
		} else {
			result = null;
		}
	}

	public class SafePairResult {
		private boolean success;

		public boolean isSuccess() {
			return success;
		}

		private void setSuccess(boolean success) {
			this.success = success;
		}
	}
}
