/*
 * Stand-in for the ICBC pay SDK's pay request (shrunk name com.icbc.paysdk.c.b): interface name,
 * interface version, tran data, merchant sign message, merchant certificate.
 */
package com.icbc.paysdk.c;

public class b {
    String interfaceName;
    String interfaceVersion;
    String tranData;
    String merSignMsg;
    String merCert;

    public void a(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public void b(String interfaceVersion) {
        this.interfaceVersion = interfaceVersion;
    }

    public void c(String tranData) {
        this.tranData = tranData;
    }

    public void d(String merSignMsg) {
        this.merSignMsg = merSignMsg;
    }

    public void e(String merCert) {
        this.merCert = merCert;
    }
}
