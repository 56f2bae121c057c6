package com.brameza.synjonessportsbracelet.widget;

import android.app.Dialog;
import android.content.Context;

/** A centred dialog showing the view its subclass gives. */
public abstract class MyCustomCenterDialog {
    private final Dialog dialog;
    private boolean viewSet;

    public MyCustomCenterDialog(Context context) {
        dialog = new Dialog(context);
    }

    protected abstract android.view.View getDialogView();

    public void show() {
        if (!viewSet) {
            dialog.setContentView(getDialogView());
            viewSet = true;
        }
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
