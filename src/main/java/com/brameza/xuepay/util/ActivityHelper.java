package com.brameza.xuepay.util;

/**
 * The signed-in user's token, kept across screens.
 */
public interface ActivityHelper {
    void setToken(String token);

    void clear();
}
