package com.garbebex.sharkey.event.ble;

public class BleStateChangeEvent extends BleEvent {
}
