package com.garbebex.sharkey.event.ble;

public class PairSuccessEvent extends BleEvent {
}
