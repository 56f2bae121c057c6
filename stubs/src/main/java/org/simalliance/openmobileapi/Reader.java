/* Stand-in for the Open Mobile API's Reader (see SEService): the phone's SIM slot. */
package org.simalliance.openmobileapi;

import stubs.se.SimCard;

public class Reader {
    private final String name;

    Reader(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSecureElementPresent() {
        return SimCard.current() != null;
    }

    public Session openSession() {
        if (SimCard.current() == null) {
            throw new IllegalStateException("no secure element");
        }
        return new Session(SimCard.current());
    }
}
