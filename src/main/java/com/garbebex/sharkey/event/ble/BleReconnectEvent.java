package com.garbebex.sharkey.event.ble;

public class BleReconnectEvent extends BleEvent {
}
