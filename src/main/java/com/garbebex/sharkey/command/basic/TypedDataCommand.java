/*
 * Builds a 0x1E request for data of a numeric type. The payload is 0x7F, 0x04 followed by the
 * bytes IntBytes gives for the type id, and the reply is read as a TypedDataResponse.
 */
package com.garbebex.sharkey.command.basic;

import org.apache.commons.lang3.ArrayUtils;

import com.garbebex.sharkey.command.SharkeyCommand;
import com.garbebex.sharkey.util.IntBytes;

public class TypedDataCommand extends SharkeyCommand<TypedDataResponse> {

    private int typeId;

    public TypedDataCommand(int typeId) {
        this.typeId = typeId;
    }

    @Override
    public byte[] getPayload() {
        byte[] typeIdArray;
        typeIdArray = IntBytes.toBytes(this.typeId);
        byte[] data = null;
        // ArrayUtils.add on a null array returns a new one-element array, so data grows from
        // nothing to 0x7F, 0x04 and then the id bytes.
        data = ArrayUtils.add(data, (byte) 0x7F);
        data = ArrayUtils.add(data, (byte) 0x04);
        data = ArrayUtils.addAll(data, typeIdArray);
        return data;
    }

    @Override
    protected Class<TypedDataResponse> getResponseClass() {
        return TypedDataResponse.class;
    }

    @Override
    public byte getCmdType() {
        return 0x1E;
    }

}
