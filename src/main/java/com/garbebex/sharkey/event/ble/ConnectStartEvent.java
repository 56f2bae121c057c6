package com.garbebex.sharkey.event.ble;

public class ConnectStartEvent extends BleEvent {
}
