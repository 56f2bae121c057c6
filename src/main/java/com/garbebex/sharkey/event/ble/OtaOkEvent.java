package com.garbebex.sharkey.event.ble;

public class OtaOkEvent extends BleEvent {
}
