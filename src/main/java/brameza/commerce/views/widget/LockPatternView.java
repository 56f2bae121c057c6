package brameza.commerce.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3×3 gesture-lock grid: a finger drawn across the dots picks cells in order; lifting it hands
 * the pattern to the listener. The pattern stays shown (in the display mode set) until cleared.
 */
public class LockPatternView extends View {

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternDetected(List<Cell> cells);
    }

    public enum DisplayMode { DEFAULT, ERROR }

    /** One dot of the grid; index = row * 3 + column. */
    public static class Cell {
        private final int row;
        private final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        public int getIndex() {
            return row * 3 + column;
        }
    }

    private final List<Cell> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode displayMode = DisplayMode.DEFAULT;
    private OnPatternListener listener;
    private final Runnable clearRunnable = this::clearPattern;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setPattern(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        displayMode = DisplayMode.DEFAULT;
        invalidate();
    }

    public void clearPatternDelayed(long delayMillis) {
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, delayMillis);
    }

    public void cancelClearPattern() {
        removeCallbacks(clearRunnable);
    }

    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    /** The not yet chosen cell whose dot lies under (x, y), or null. */
    private Cell hitCell(float x, float y) {
        float size = cellSize();
        if (size <= 0) {
            return null;
        }
        int column = (int) ((x - getPaddingLeft()) / size);
        int row = (int) ((y - getPaddingTop()) / size);
        if (row < 0 || row > 2 || column < 0 || column > 2 || selected[row][column]) {
            return null;
        }
        float dx = x - (getPaddingLeft() + (column + 0.5f) * size);
        float dy = y - (getPaddingTop() + (row + 0.5f) * size);
        return dx * dx + dy * dy <= size * size * 0.16f ? new Cell(row, column) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCell(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCell(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                addCell(event.getX(), event.getY());
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                return true;
            default:
                return true;
        }
    }

    private void addCell(float x, float y) {
        Cell cell = hitCell(x, y);
        if (cell != null) {
            selected[cell.getRow()][cell.getColumn()] = true;
            pattern.add(cell);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        int active = displayMode == DisplayMode.ERROR ? Color.parseColor("#F4333C") : Color.parseColor("#1E88E5");
        paint.setStrokeWidth(size / 20);
        for (int i = 1; i < pattern.size(); i++) {
            paint.setColor(active);
            canvas.drawLine(centreX(pattern.get(i - 1), size), centreY(pattern.get(i - 1), size),
                    centreX(pattern.get(i), size), centreY(pattern.get(i), size), paint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                Cell cell = new Cell(row, column);
                paint.setColor(selected[row][column] ? active : Color.parseColor("#A5A5A5"));
                canvas.drawCircle(centreX(cell, size), centreY(cell, size), size / 6, paint);
            }
        }
    }

    private float centreX(Cell cell, float size) {
        return getPaddingLeft() + (cell.getColumn() + 0.5f) * size;
    }

    private float centreY(Cell cell, float size) {
        return getPaddingTop() + (cell.getRow() + 0.5f) * size;
    }
}
