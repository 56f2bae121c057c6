package com.brameza.xuepay.util;

/**
 * The signed-in user's token, kept across screens.
 */
public interface ActivityHelper {
    void setToken(String token);

    String getToken();

    /** A token is stored: someone is signed in. */
    boolean hasToken();

    /** The user id the campus server gave this user at sign-in (UserSessionManager saves it as "uid"). */
    String getUserId();

    void clear();
}
