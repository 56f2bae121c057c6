/* Stand-in for the Open Mobile API's Session (see SEService): selects applets on the SIM. */
package org.simalliance.openmobileapi;

import java.util.NoSuchElementException;

import stubs.se.SimCard;

public class Session {
    private final SimCard card;

    Session(SimCard card) {
        this.card = card;
    }

    /** Throws NoSuchElementException, as the real one does, when no applet has that AID. */
    public Channel openLogicalChannel(byte[] aid) {
        String hex = SimCard.hex(aid);
        if (!card.isSelectable(hex)) {
            throw new NoSuchElementException("applet not found: " + hex);
        }
        return new Channel(card, hex);
    }
}
