/*
 * Shows a list of radio options in a dialog and records which one the user taps. The dialog and
 * its RadioItemAdapter share the same items list. selectItem therefore changes the selected flags
 * in place, refreshes the list and closes the dialog. Afterwards getSelectedIndex reports the
 * choice, and setDismissCallback lets the caller react when the dialog closes.
 */
package brameza.commerce.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.utils.LanguageManager;

public class PopupRadioDialog extends Dialog {
    private TextView titleView;
    private TextView choiceView;
    private ListView listView;
    private RadioItemAdapter adapter;
    private List<RadioItem> items;
    private RadioItem selectedItem = null;

    public PopupRadioDialog(Context context, int theme, List<RadioItem> items) {
        super(context, theme);
        // Taps outside the dialog do not close it.
        super.setCanceledOnTouchOutside(false);
        this.items = items;
        View contentView = View.inflate(context, R.layout.dialog_popup_radio_selection_layout, (ViewGroup) null);
        this.titleView = (TextView) contentView.findViewById(R.id.tv_title);
        this.choiceView = (TextView) contentView.findViewById(R.id.tv_dialog_choice);
        // Outside the default language, the prompt is replaced with a fixed English sentence.
        if(!LanguageManager.getInstance().isDefaultLanguage()){
            this.choiceView.setText("Select your payment way please:");
        }
        this.listView = (ListView) contentView.findViewById(R.id.listView);
        this.adapter = new RadioItemAdapter(context,this.items);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });
        this.setContentView(contentView);
    }

    /**
     * Marks the tapped item and clears every other flag. For example, with item 0 selected,
     * tapping item 2 leaves only item 2 true. It then redraws the list and dismisses the dialog,
     * which fires any dismiss listener.
     */
    private void selectItem(int position) {
        this.selectedItem = this.items.get(position);
        this.selectedItem.selected = true;
        for (int i = 0; i < this.items.size(); ++i) {
            RadioItem item = this.items.get(i);
            if (item.selected && i != position) {
                item.selected = false;
            }
        }
        adapter.notifyDataSetChanged();
        this.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    public void setTitleText(String title) {
        this.titleView.setText(title);
    }

    /**
     * Returns the first selected index, or 0 when no item is selected or the list is empty.
     */
    public int getSelectedIndex() {
        for (int i = 0; i < items.size(); ++i) {
            if (items.get(i).selected)
                return i;
        }
        return 0;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setDismissCallback(final PopupWindow.OnDismissListener listener) {
        // Adapts a PopupWindow listener to the dialog's own listener. Calling this again replaces
        // the earlier listener.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss();
            }
        });
    }
}
