package brameza.commerce.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

/**
 * A compound view that inflates its own layout into itself in initViews.
 */
public abstract class BaseControl extends RelativeLayout {
    protected LayoutInflater inflater;

    public BaseControl(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public BaseControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    protected abstract void initViews();
}
