package com.garbebex.sharkey.sdk;

/**
 * A bracelet as a scan finds it; kept as JSON by the app once bound.
 */
public class Sharkey {
    private String mac;
    private String name;
    private String serNum;
    private String typeName;
    private int pairType;
    private int type;
    private String version;

    public Sharkey() {
    }

    public Sharkey(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }

    /** What the bracelet advertises: its type, its pairing type and the type's name. */
    public void setModel(int type, int pairType, String typeName) {
        this.type = type;
        this.pairType = pairType;
        this.typeName = typeName;
    }

    /** What the bracelet answers once connected: its serial number and firmware version. */
    public void setDetails(String serNum, String version) {
        this.serNum = serNum;
        this.version = version;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getSerNum() {
        return serNum;
    }

    public String getTypeName() {
        return typeName;
    }

    /** 0 normal pairing (the user presses the bracelet), 1 safe pairing with the key. */
    public int getPairType() {
        return pairType;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }
}
