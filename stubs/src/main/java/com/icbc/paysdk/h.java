/*
 * Stand-in for the ICBC pay SDK's Alipay result callback, under the shrunk name the app
 * implements: a(status) with "9000" paid, "6001" cancelled.
 */
package com.icbc.paysdk;

public interface h {
    void a(String status);
}
