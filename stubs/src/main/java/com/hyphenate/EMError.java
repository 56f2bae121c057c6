/*
 * Stand-in for the Hyphenate IM SDK (see EMCallBack): the disconnect reasons the app handles.
 */
package com.hyphenate;

public class EMError {
    public static final int USER_AUTHENTICATION_FAILED = 202;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
}
