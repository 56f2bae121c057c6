/*
 * Stand-in for the ICBC pay SDK's settings (shrunk name com.icbc.paysdk.a.a_2): the pay platform
 * host (c) and phone bank host (d) the app sets. Nothing here connects to them.
 */
package com.icbc.paysdk.a;

public class a_2 {
    public static String c;
    public static String d;
}
