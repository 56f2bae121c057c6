package com.garbebex.sharkey.event.ble;

/**
 * Base of the SDK's bus events: handlers of BleEvent receive every one of them.
 */
public class BleEvent {
}
