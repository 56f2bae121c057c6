/*
 * Requests pedometer data with command type 0x03 and reads the reply as PedoCmdResp. value is
 * encoded as a single byte whose offset depends on type. The type is checked only when getPayload
 * runs, not in the constructor or in setType.
 */
package com.garbebex.sharkey.protocol.cmd;

import com.garbebex.sharkey.command.SharkeyCommand;

public class PedoTypeCmd extends SharkeyCommand<PedoCmdResp> {
    public static final int TYPE_RAW = 0x01;
    public static final int TYPE_BASE224 = 0x02;
    public static final int TYPE_BASE208 = 0x03;
    
    private int value;
    private int type;
    
    public PedoTypeCmd(int value,int type){
        this.setValue(value);
        this.setType(type);
    }
    
	@Override
	public byte[] getPayload() {
	    if (type == TYPE_RAW){
	        return new byte[]{(byte)value};
	    }else if(type == TYPE_BASE224){
	        // An offset of 0xE0 for TYPE_BASE224 or 0xD0 for TYPE_BASE208 is added before the cast
	        // keeps the low 8 bits. For example, value 3 gives 0xE3 or 0xD3, and value 0x20 with
	        // BASE224 wraps to 0x00.
	        return new byte[]{(byte)(value+0xe0)};
	    }else if(type == TYPE_BASE208){
	        return new byte[]{(byte)(value+0xD0)};
	    }else{
	        // Any other type throws here, at the time the payload is built.
	        throw new IllegalArgumentException("pedo type not support!");
	    }
	}

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }
    
    public void setType(int type){
        this.type = type;
    }

	@Override
	public byte getCmdType() {
		return 0x03;
	}

	@Override
	protected Class<PedoCmdResp> getResponseClass() {
		return PedoCmdResp.class;
	}
	
}
