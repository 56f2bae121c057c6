package com.brameza.synjonessportsbracelet.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brameza.synjonessportsbracelet.R;

/** A centred dialog with a message and a left and a right button. */
public class CustomCenterDialog extends MyCustomCenterDialog {
    private final View view;
    private final TextView content;

    public CustomCenterDialog(Context context) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_center, null);
        content = (TextView) view.findViewById(R.id.tv_dialog_content);
    }

    @Override
    protected View getDialogView() {
        return view;
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void setContentCenter() {
        content.setGravity(Gravity.CENTER);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        setButton(R.id.tv_dialog_left, text, listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        setButton(R.id.tv_dialog_right, text, listener);
    }

    private void setButton(int id, String text, View.OnClickListener listener) {
        TextView button = (TextView) view.findViewById(id);
        button.setText(text);
        button.setOnClickListener(listener);
    }
}
