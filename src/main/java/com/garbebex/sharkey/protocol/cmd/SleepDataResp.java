/*
 * Parses the sleep-data reply for command id 0x17. Bytes 0 to 3 hold the start minute, bytes 4 and
 * 5 the duration, and any bytes after that are one detail byte per minute. The expected length
 * comes from the inherited status byte, or from the inherited extension bytes when status is 0xFF.
 * A payload of any other length is skipped, and the fields keep their previous values.
 */
package com.garbebex.sharkey.protocol.cmd;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCmdResp;
import com.garbebex.sharkey.util.IntBytes;

/**
 * 
 * 睡眠数据返回
 * 
 */
public class SleepDataResp extends SharkeyCmdResp {
	/**
	 * Ends with a full-width colon and prefixes every log line from this class.
	 */
	private static final String NEWSLEEP_PREFIX = "NEWSLEEP："; 
	private static final Logger LOG = LoggerFactory.getLogger(SleepDataResp.class.getSimpleName());
	// 数据长度
	private Short length = 0;
	// 开始时间
	private int startMinute = 0;
	// 持续时间
	private short continueMinute = 0;
	// 详细睡眠数据
	private byte[] detail = null;

	@Override
	public void onPayload(byte[] payload) {
		int allLen = payload.length;
		boolean lengthCheckOk = true;
		if(getStatus() != (byte)0xFF){
			// The status byte is combined with a zero byte through IntBytes.bytesToShort to give
			// the expected length.
			length = IntBytes.bytesToShort(new byte[]{getStatus(), 0});
			LOG.info(NEWSLEEP_PREFIX + "dataLength = " + length);
			if(allLen != length){
				lengthCheckOk = false;		
				// Setting payload to null has no further effect, because lengthCheckOk already
				// skips parsing.
				payload = null;
			}
		}else{
			// When status is 0xFF, the length is read from the extension bytes instead of from
			// status.
			length = IntBytes.bytesToShort(extension);
			LOG.info(NEWSLEEP_PREFIX + "dataLength = " + length);
			if (allLen != length) {
				lengthCheckOk = false;		
				payload = null;
			}
		}	
		if(lengthCheckOk){
			startMinute = IntBytes.bytesToInt(ArrayUtils.subarray(payload, 0, 4));
			LOG.info(NEWSLEEP_PREFIX + "startMinute = " + startMinute);
			continueMinute = IntBytes.bytesToShort(ArrayUtils.subarray(payload, 4, 6));
			LOG.info(NEWSLEEP_PREFIX + "continueMinute = " + continueMinute);
			// Detail is kept only when the length is exactly 6 plus one byte per minute. For
			// example, continueMinute 120 needs a length of 126 and then yields 120 detail bytes.
			// Otherwise detail keeps its previous value, null by default.
			if (continueMinute == 0 || length <= 6 || length != continueMinute + 6) {
				LOG.error(NEWSLEEP_PREFIX + "watch response no detail sleep data...");
			} else {
				LOG.debug(NEWSLEEP_PREFIX + "watch respone detail sleep data...");
				detail = ArrayUtils.subarray(payload, 6, continueMinute + 6);
			}
		}
	}

	public Short getLength() {
		return length;
	}

	public void setLength(Short length) {
		this.length = length;
	}

	public int getStartMinute() {
		return startMinute;
	}

	public void setStartMinute(int startMinute) {
		this.startMinute = startMinute;
	}

	public short getContinueMinute() {
		return continueMinute;
	}

	public void setContinueMinute(short continueMinute) {
		this.continueMinute = continueMinute;
	}

	public byte[] getDetail() {
		return detail;
	}

	public void setDetail(byte[] detail) {
		this.detail = detail;
	}

	@Override
	public byte getCmdId() {
		return 0x17;
	}

}
