/*
 * Builds the command 0x1E request that sends a two-byte city code. The request is answered by a
 * CityCodeResponse.
 */
package com.garbebex.sharkey.command.basic;

import org.apache.commons.lang3.ArrayUtils;

import com.garbebex.sharkey.command.SharkeyCommand;

public class CityCodeCommand extends SharkeyCommand<CityCodeResponse> {

    private byte[] cityCode;

    public CityCodeCommand(byte[] cityCode) {
        // Null and any length other than two are rejected, since getPayload reads exactly indexes
        // 0 and 1.
        if (cityCode == null || cityCode.length != 2) {
            throw new IllegalArgumentException("cityCode error!!");
        }
        // The array is kept without copying, so later changes to the caller's array change the
        // payload.
        this.cityCode = cityCode;
    }

    @Override
    public byte[] getPayload() {
       // The array starts with two bytes and gains two more, so the payload is four bytes: 0x7F,
       // 0x00, cityCode[1], cityCode[0]. The 0x7F, 0x00 pair is the prefix that
       // Code1EResponse.parse maps to CityCodeResponse.
       byte[] data = new byte[2];
        // TYPE
        data[0] = 0x7F;
        // city code, low byte first
        data = ArrayUtils.add(data, cityCode[1]);
        data = ArrayUtils.add(data, cityCode[0]);

        return data;
    }

    @Override
    protected Class<CityCodeResponse> getResponseClass() {
        return CityCodeResponse.class;
    }

    @Override
    public byte getCmdType() {
        return 0x1E;
    }

}
