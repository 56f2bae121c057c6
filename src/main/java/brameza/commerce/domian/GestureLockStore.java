package brameza.commerce.domian;

/**
 * The gesture lock's pattern, per lock account (the school) and user (sno): the lock is on while a
 * pattern is stored.
 */
public interface GestureLockStore {
    boolean isEnabled(String account, String sno);

    void disable(String account, String sno);

    /** The stored pattern (PatternVerifier's form), or null. */
    byte[] getGesture(String account, String sno);

    /** Stores the pattern (PatternVerifier's form), turning the lock on. */
    void saveGesture(String account, String sno, byte[] gesture);
}
