package brameza.commerce.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/** A small 3×3 preview of the pattern being created: the cells of the first drawing are lit. */
public class LockPatternIndicator extends View {
    private final boolean[] lit = new boolean[9];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternIndicator(Context context) {
        this(context, null);
    }

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lights the given cells; null or empty clears the preview. */
    public void setIndicator(List<LockPatternView.Cell> cells) {
        java.util.Arrays.fill(lit, false);
        if (cells != null) {
            for (LockPatternView.Cell cell : cells) {
                lit[cell.getIndex()] = true;
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight()) / 3f;
        for (int i = 0; i < 9; i++) {
            paint.setColor(lit[i] ? Color.parseColor("#1E88E5") : Color.parseColor("#A5A5A5"));
            canvas.drawCircle((i % 3 + 0.5f) * size, (i / 3 + 0.5f) * size, size / 4, paint);
        }
    }
}
