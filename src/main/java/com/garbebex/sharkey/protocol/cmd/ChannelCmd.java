/*
 * Builds command type 0x08 payloads that open a channel, close a channel or carry a
 * caller-supplied APDU, with ChannelResp as the reply type. The constructor sets zero resends and
 * the caller's queue mode. getPayload then picks the fixed bytes or the APDU according to the
 * chosen operation.
 */
package com.garbebex.sharkey.protocol.cmd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCommand;

/**
 * 
 * 通道设置
 * 
 */
public class ChannelCmd extends SharkeyCommand<ChannelResp> {
	private static final Logger LOG = LoggerFactory.getLogger(ChannelCmd.class.getSimpleName());

	private static byte[] OPEN_CHANNEL_BYTES = { (byte) 0xFB, (byte) 0xFB,
			(byte) 0xF5, (byte) 0xF5 };
	private static byte[] CLOSE_CHANNEL_BYTES = { (byte) 0xFB, (byte) 0xFB,
			(byte) 0xF5, (byte) 0xF6, };

	private ChannelOp channelOp;
	private byte[] apdu;

	public ChannelCmd(ChannelOp channelOp, byte[] apdu, boolean queueMode) {
		this.resendCount = 0;
		this.channelOp = channelOp;
		this.apdu = apdu;
		this.queueMode = queueMode;
	}

	@Override
	public byte[] getPayload() {
		if (ChannelOp.OPEN_CHANNEL.equals(channelOp)) {
			// The same static array is returned on every call, not a copy.
			return OPEN_CHANNEL_BYTES;
		} else if (ChannelOp.CLOSE_CHANNEL.equals(channelOp)) {
			return CLOSE_CHANNEL_BYTES;
		} else if (ChannelOp.SEND_APDU.equals(channelOp)) {
			// The stored APDU array is returned as given, so a null apdu gives a null payload.
			return apdu;
		}
		// A null channelOp fails every equals check and gets this empty payload.
		return new byte[] {};
	}

	@Override
	public byte getCmdType() {
		return 0x08;
	}

	@Override
	protected Class<ChannelResp> getResponseClass() {
		return ChannelResp.class;
	}

	public static enum ChannelOp {
		OPEN_CHANNEL, CLOSE_CHANNEL, SEND_APDU;
	}
}
