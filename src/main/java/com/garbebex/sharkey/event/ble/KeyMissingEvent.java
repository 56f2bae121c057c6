package com.garbebex.sharkey.event.ble;

public class KeyMissingEvent extends BleEvent {
}
