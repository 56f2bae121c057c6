package calbenor;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the card wallet screens: subclasses set their layout, then onCreate runs the hooks
 * initViews, initListeners, bindListeners and initData in that order.
 */
public class SuperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initListeners();
        bindListeners();
        initData();
    }

    protected void initViews() {
    }

    protected void initListeners() {
    }

    protected void bindListeners() {
    }

    protected void initData() {
    }
}
