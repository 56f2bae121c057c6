package brameza.commerce.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws the pay code as a QR code and as a Code 128 barcode (zxing).
 */
public class BarcodeUtils {
    private static final int QR_SIZE = 400;
    private static final int BARCODE_WIDTH = 600;
    private static final int BARCODE_HEIGHT = 160;

    /** A QR code of the content with a quiet zone of `margin` modules; null if it can't be drawn. */
    public static Bitmap createQrCode(String content, int margin) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, margin);
        return draw(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
    }

    /** A Code 128 barcode of the content; null if it can't be drawn. */
    public static Bitmap createBarcode(String content) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, 0);
        return draw(content, BarcodeFormat.CODE_128, BARCODE_WIDTH, BARCODE_HEIGHT, hints);
    }

    private static Bitmap draw(String content, BarcodeFormat format, int width, int height,
                               Map<EncodeHintType, Object> hints) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
