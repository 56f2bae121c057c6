package com.brameza.xuepay.util;

/**
 * The app's own settings store, handed to the login, "me" and lock-settings screens. They read
 * nothing from it yet.
 */
public interface AppSettings {
}
