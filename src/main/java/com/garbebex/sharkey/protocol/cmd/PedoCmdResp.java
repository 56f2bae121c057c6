/*
 * Parses pedometer replies for command id 0x03 into a list of PedoStep records, one for each
 * 7-byte block. The first byte of each block must be its 1-based sequence number. A short block or
 * a wrong number stops parsing and marks the reply invalid. Step counts out of range are zeroed
 * and only flagged as errors. Callers read getSteps, hasError and isValid after onPayload has run.
 */
package com.garbebex.sharkey.protocol.cmd;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.garbebex.sharkey.command.SharkeyCmdResp;
import com.garbebex.sharkey.util.ByteUtil;
import com.garbebex.sharkey.util.TimeUtil;

public class PedoCmdResp extends SharkeyCmdResp {
    private static final Logger LOG = LoggerFactory.getLogger(PedoCmdResp.class.getSimpleName());
    
    /**
     * Null until onPayload runs, and set to null again when the payload is null or empty.
     */
    private List<PedoStep> steps;
    /**
     * error is set for every problem, including zeroed step counts, while valid is cleared only
     * for length or index failures, so a reply can have both error and valid true.
     */
    private boolean error = false;
    private boolean valid = true;
    
    public List<PedoStep> getSteps() {
        return steps;
    } 
    
	@Override
	public void onPayload(byte[] payload) {
		if(ArrayUtils.isEmpty(payload)){
            this.steps = null;
            return;
        }
        this.steps = new ArrayList<PedoStep>();
        // Blocks are read at offsets 0, 7, 14 and so on, and a subarray past the end is empty,
        // which ends the loop. For example, a 14-byte payload yields two steps. A 10-byte payload
        // yields one step, then a 3-byte block that fails the length check. Steps added before a
        // failure stay in the list.
        for(int i=0;;i++){
           byte[] data = ArrayUtils.subarray(payload, i*7, (i+1)*7);
           if(ArrayUtils.isEmpty(data)){
               break;
           }
           if(data.length != 7){
               error = true;
               LOG.error("PedoCmdResp one data len must be 7!");
               valid = false;
               break;
           }
           // data[0] is a signed byte, so a sequence number above 127 reads as negative and never
           // matches.
           int index = (int) (data[0]);
           if((i+1) != index){
               error = true;
               LOG.error("PedoCmdResp index error!");
               valid = false;
               break;
           }
           // The timestamp comes from the loop position i, which equals the sequence byte minus
           // one because of the check above.
           long date = TimeUtil.indexToTime(i);
           // Bytes 2 and 1 in that order form a 16-bit field that is stored as PedoStep.index, and
           // bytes 6 to 3 form the 32-bit count.
           int stepLen = ByteUtil.hexToInt16(ByteUtil.bytesToHex(
                   new byte[]{data[2],data[1]}));
           int step = ByteUtil.hexToInt32(ByteUtil.bytesToHex(new byte[] { data[6], data[5], data[4],
                   data[3] }));
           //这里保护一下，步数应该不能大于10万
           if(step < 0){
               error = true;
               LOG.error("PedoCmdResp step less than zero!");
               // The record is still added with a count of 0, so the list length keeps matching
               // the number of blocks.
               step = 0;
           }else if(step >= 100000){
               error = true;
               LOG.error("PedoCmdResp step to large!");
               step = 0;
           }
           PedoStep stepObj = new PedoStep();
           stepObj.setTimestamp(date);
           stepObj.setIndex(stepLen);
           stepObj.setCount(step);
           steps.add(stepObj);
        }
	}

	/**
	 * Non-static inner class, so each PedoStep belongs to a PedoCmdResp instance; index holds the
	 * 16-bit field from bytes 1 and 2, not the sequence number.
	 */
	public class PedoStep{
        private long timestamp;
        private int index;
        private int count;
        public long getTimestamp() {
            return timestamp;
        }
        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
        public int getIndex() {
            return index;
        }
        public void setIndex(int index) {
            this.index = index;
        }
        public int getCount() {
            return count;
        }
        public void setCount(int count) {
            this.count = count;
        }
    }

	public boolean hasError(){
		return error;
	}
	
	/**
	 * 数据长度或序号出错时为 false
	 */
	public boolean isValid(){
		return valid;
	}
	
	@Override
	public byte getCmdId() {
		return 0x03;
	}

}
