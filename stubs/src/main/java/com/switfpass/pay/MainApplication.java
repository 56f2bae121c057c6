/*
 * Stand-in for the SwiftPass (WeChat Pay through SwiftPass) SDK's constants holder
 * (com.switfpass.pay.MainApplication; the SDK is not served by any registry): the trade type of
 * an in-app WeChat payment.
 */
package com.switfpass.pay;

public class MainApplication {
    public static final String WX_APP_TYPE = "wx_app";
}
