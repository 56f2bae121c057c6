package brameza.commerce.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import brameza.commerce.R;

/** A message box: a title (提示), the message, and a confirm button with an optional cancel beside it. */
public class MessageDialog extends Dialog {
    private final TextView titleView;
    private final TextView messageView;
    private final Button cancelButton;
    private final Button confirmButton;

    public MessageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        titleView = findViewById(R.id.message_dialog_title);
        messageView = findViewById(R.id.message_dialog_message);
        cancelButton = findViewById(R.id.message_dialog_cancel);
        confirmButton = findViewById(R.id.message_dialog_confirm);
        cancelButton.setOnClickListener(v -> dismiss());
    }

    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setMessageColor(int color) {
        messageView.setTextColor(color);
    }

    public void setCancelVisibility(int visibility) {
        cancelButton.setVisibility(visibility);
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }
}
