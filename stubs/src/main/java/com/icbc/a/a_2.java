/*
 * Stand-in for the ICBC pay SDK's API factory (com.icbc.a.a_2, ICBCPAPIFactory in the SDK, a
 * local library no registry serves), under the shrunk name the app calls. Billing: see ICBCAPI.
 */
package com.icbc.a;

import android.content.Context;

import com.icbc.paysdk.ICBCAPI;

public class a_2 {
    private ICBCAPI api;

    /** Creates the API the app sends requests and hands result intents to. */
    public ICBCAPI a(Context context) {
        api = new ICBCAPI();
        return api;
    }

    /** Lets go of the API made by a(Context); nothing else is held. */
    public void b(Context context) {
        api = null;
    }
}
