package com.garbebex.sharkey.ble.comm.state.impl;

import com.garbebex.sharkey.ble.comm.state.BleConnState;

/**
 * Base for connection states: holds an entry timestamp and three flags, and supplies defaults of
 * non-terminal with a 40000 ms timeout and retry delay.
 */
public abstract class AbstractState implements BleConnState {

    private long stateTime;
    private boolean flagOne;
    private boolean flagTwo;
    private boolean flagThree;

    public long getStateTime() {
        return stateTime;
    }

    public void setStateTime(long stateTime) {
        this.stateTime = stateTime;
    }

    public boolean getFlagOne() {
        return flagOne;
    }

    public void setFlagOne(boolean flagOne) {
        this.flagOne = flagOne;
    }

    public boolean getFlagTwo() {
        return flagTwo;
    }

    public void setFlagTwo(boolean flagTwo) {
        this.flagTwo = flagTwo;
    }

    public boolean getFlagThree() {
        return flagThree;
    }

    public void setFlagThree(boolean flagThree) {
        this.flagThree = flagThree;
    }

    /**
     * Only states that end a connection flow override this to return true.
     */
    public boolean isTerminal() {
        return false;
    }

    /**
     * Both defaults are 40000 ms; subclasses override to change them.
     */
    public long getTimeoutMs() {
        return 40000L;
    }

    public long getRetryDelayMs() {
        return 40000L;
    }
}
