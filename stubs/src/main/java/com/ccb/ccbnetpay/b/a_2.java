/*
 * Stand-in for the CCB net pay SDK's result listener (shrunk name com.ccb.ccbnetpay.b.a_2):
 * a(Map) is told a payment's result fields, a(String) a failure.
 */
package com.ccb.ccbnetpay.b;

import java.util.Map;

public interface a_2 {
    void a(Map<String, String> result);

    void a(String failure);
}
