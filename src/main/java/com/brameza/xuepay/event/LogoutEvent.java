package com.brameza.xuepay.event;

/** Posted on EventBus when the user has signed out: the tabs reload without a user. */
public class LogoutEvent {
}
