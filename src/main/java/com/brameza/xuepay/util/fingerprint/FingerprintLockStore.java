package com.brameza.xuepay.util.fingerprint;

/**
 * Whether the fingerprint lock is on, per lock account (the school) and user (sno).
 */
public interface FingerprintLockStore {
    boolean isEnabled(String account, String sno);

    void enable(String account, String sno);

    void disable(String account, String sno);

    /** Forgets the user's setting (after a forced sign-in). */
    void clear(String account, String sno);
}
