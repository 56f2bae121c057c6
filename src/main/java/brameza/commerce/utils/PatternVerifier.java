package brameza.commerce.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import brameza.commerce.views.widget.LockPatternView;

/** A gesture pattern's stored form (SHA-1 of its cell indexes in order) and the check against it. */
public final class PatternVerifier {
    private PatternVerifier() {
    }

    public static byte[] toBytes(List<LockPatternView.Cell> cells) {
        byte[] indexes = new byte[cells.size()];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = (byte) cells.get(i).getIndex();
        }
        try {
            return MessageDigest.getInstance("SHA-1").digest(indexes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the cells drawn give the stored form; false when nothing is stored. */
    public static boolean matches(List<LockPatternView.Cell> cells, byte[] stored) {
        return stored != null && Arrays.equals(toBytes(cells), stored);
    }
}
