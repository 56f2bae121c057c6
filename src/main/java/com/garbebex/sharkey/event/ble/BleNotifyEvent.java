package com.garbebex.sharkey.event.ble;

public class BleNotifyEvent extends BleEvent {
}
