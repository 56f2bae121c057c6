/*
 * Shows an AlertDialog with a title, a message and one close button. Callers use the four-argument
 * show, which stores the strings and the click listener in fields before the fragment is shown.
 * onCreateDialog builds the dialog from those fields, or from the saved bundle after recreation.
 */
package com.brameza.xuepay.ui.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

/**
 * 按钮对话框
 */
public class ButtonDialogFragment extends DialogFragment {

    private String title;
    private String message;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;

    /**
     * Must be called in place of the framework show, since the fields have to be set before
     * onCreateDialog reads them. The fixed tag is "ButtonDialogFragment".
     */
    public void show(String title, String message, DialogInterface.OnClickListener buttonClick,FragmentManager mFragmentManager) {
        this.title = title;
        this.message = message;
        this.positiveListener = buttonClick;
        this.negativeListener = negativeListener;
        show(mFragmentManager, "ButtonDialogFragment");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only title and message go into the bundle; the listener fields are not saved.
        outState.putString("ButtonDialogFragment.title", title);
        outState.putString("ButtonDialogFragment.message", message);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // On recreation the saved strings replace the fields; on first creation the values set by
        // show are used.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("ButtonDialogFragment.title");
            message = savedInstanceState.getString("ButtonDialogFragment.message");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        // Single button wired to the stored listener; AlertDialog closes the dialog after the
        // click, whether or not a listener is set.
        builder.setPositiveButton("关闭", positiveListener);

        return builder.create();
    }
}
