package com.brameza.synjonessportsbracelet.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * A ring filled to the current value's share of the maximum (full past it). The value goes to
 * the listener as it is set: whole numbers by setText, hours by setTextFloatString.
 */
public class RoundViewForSportsBracelet extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private float max = 1;
    private float current;
    private OnTextViewChangeListener listener;

    public RoundViewForSportsBracelet(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (Paint p : new Paint[]{track, arc}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(24);
        }
        track.setColor(Color.LTGRAY);
        arc.setColor(Color.parseColor("#00558B"));
    }

    public interface OnTextViewChangeListener {
        void setText(int num);

        void setTextFloatString(String str);
    }

    public void setOnTextViewChangeListener(OnTextViewChangeListener listener) {
        this.listener = listener;
    }

    public void setMaxNum(int max) {
        this.max = max;
    }

    public void setMaxNumFloat(float max) {
        this.max = max;
    }

    public void setCurrentNumAnim(int num) {
        current = num;
        if (listener != null) {
            listener.setText(num);
        }
        invalidate();
    }

    public void setCurrentNumAnimFloat(float num) {
        current = num;
        if (listener != null) {
            listener.setTextFloatString(String.format(Locale.US, "%.2f", num));
        }
        invalidate();
    }

    /** The share of the ring filled, 0 to 1. */
    public float getProgress() {
        return max <= 0 ? 0 : Math.min(1f, current / max);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = track.getStrokeWidth();
        box.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(box, 0, 360, false, track);
        canvas.drawArc(box, -90, 360 * getProgress(), false, arc);
    }
}
