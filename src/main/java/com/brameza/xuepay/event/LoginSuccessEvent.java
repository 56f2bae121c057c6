package com.brameza.xuepay.event;

/** Posted on EventBus when a user has signed in: the tabs reload for that user. */
public class LoginSuccessEvent {
}
