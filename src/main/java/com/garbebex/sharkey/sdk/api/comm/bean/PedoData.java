package com.garbebex.sharkey.sdk.api.comm.bean;

/** The steps of one day. */
public class PedoData {
    private final int walkNumData;

    public PedoData(int walkNumData) {
        this.walkNumData = walkNumData;
    }

    public int getWalkNumData() {
        return walkNumData;
    }
}
