/*
 * Stand-in for the ICBC pay SDK's request error (ReqErr in the SDK, shrunk name
 * com.icbc.paysdk.c.d): the error text a().
 */
package com.icbc.paysdk.c;

public class d {
    private final String errorText;

    public d(String errorText) {
        this.errorText = errorText;
    }

    public String a() {
        return errorText;
    }
}
