/*
 * Stand-in for the ICBC pay SDK's result handler interface (IPayEventHandler in the SDK), under the
 * shrunk name the app implements.
 */
package com.icbc.paysdk;

import com.icbc.paysdk.c.c;
import com.icbc.paysdk.c.d;

public interface l {
    /** A pay response. */
    void a(c response);

    /** A request error. */
    void a(d error);
}
