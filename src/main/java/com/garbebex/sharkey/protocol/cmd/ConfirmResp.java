/*
 * Reply for command id 0x16 that records whether the first payload byte reported success.
 */
package com.garbebex.sharkey.protocol.cmd;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCmdResp;

public class ConfirmResp extends SharkeyCmdResp {
    private static final Logger LOG = LoggerFactory.getLogger(ConfirmResp.class.getSimpleName());
    
    private boolean confirmed;
    
	@Override
	public byte getCmdId() {
		return (byte)0x16;
	}
	
	
	@Override
	public void onPayload(byte[] payload) {
		// payload[0] is read without a length check, so a null or empty payload throws. Bytes
		// other than 0 or 1 leave confirmed at its previous value, which is false by default.
		if (payload[0] == 0){
			LOG.info("confirm fail!");
			confirmed = false;
		}else if (payload[0] == 1){
			LOG.info("confirm succ!");
			confirmed = true;
		}
	}

	
	public boolean isConfirmed() {
		return confirmed;
	}

}
