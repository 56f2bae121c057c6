/* Stand-in for the Open Mobile API's Channel (see SEService): APDUs to one applet on the SIM. */
package org.simalliance.openmobileapi;

import stubs.se.SimCard;

public class Channel {
    private final SimCard card;
    private final String aid;
    private boolean closed;

    Channel(SimCard card, String aid) {
        this.card = card;
        this.aid = aid;
    }

    public byte[] transmit(byte[] command) {
        if (closed) {
            throw new IllegalStateException("channel is closed");
        }
        return card.process(aid, command);
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
