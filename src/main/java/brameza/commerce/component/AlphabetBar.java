package brameza.commerce.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.views.widget.IndexView;

/**
 * The school list's letter bar: an IndexView of A to Z and '#'. The touched letter goes to the
 * listener and shows in the given TextView until the touch ends.
 */
public class AlphabetBar extends IndexView {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private TextView textView;
    private OnTouchingLetterChangedListener letterListener;

    public AlphabetBar(Context context) {
        this(context, null);
    }

    public AlphabetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> letters = new ArrayList<>();
        for (char c = 'A'; c <= 'Z'; c++) {
            letters.add(String.valueOf(c));
        }
        letters.add("#");
        setIndexes(letters);
        setOnIndexSelectedListener(letter -> {
            if (textView != null) {
                textView.setText(letter);
                textView.setVisibility(VISIBLE);
            }
            if (letterListener != null) {
                letterListener.onTouchingLetterChanged(letter);
            }
        });
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.letterListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && textView != null) {
            textView.setVisibility(INVISIBLE);
        }
        return handled;
    }
}
