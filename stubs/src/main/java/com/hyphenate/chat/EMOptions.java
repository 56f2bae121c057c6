/*
 * Stand-in for the Hyphenate IM SDK (see com.hyphenate.EMCallBack): client options.
 */
package com.hyphenate.chat;

public class EMOptions {
}
