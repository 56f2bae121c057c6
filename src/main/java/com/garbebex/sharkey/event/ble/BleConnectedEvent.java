package com.garbebex.sharkey.event.ble;

public class BleConnectedEvent extends BleEvent {
}
