package com.garbebex.sharkey.event.ble;

public class PairOkEvent extends BleEvent {
}
