/*
 * Renders RadioItem objects as list rows, each with a label, a selected or unselected icon and an
 * optional description. Rows are recycled through a ViewHolder stored in the view's tag. Because
 * the list is shared with the caller, changed flags appear after notifyDataSetChanged.
 */
package brameza.commerce.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import brameza.commerce.R;

public class RadioItemAdapter extends BaseAdapter {
    private Context context;
    private List<RadioItem> items;

    public RadioItemAdapter(Context context, List<RadioItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list.
        if(this.items != null) {
            return this.items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(this.items != null)
            return this.items.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are addressed by position only.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RadioItemAdapter.ViewHolder holder = null;
        // A new row is inflated only when no recycled view is supplied; a recycled row reuses the
        // holder from its tag.
        if(convertView == null) {
            holder = new RadioItemAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_radio, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_contact_image);
            holder.cardNumber = (TextView) convertView.findViewById(R.id.tv_cardnumber);
            holder.description = (TextView) convertView.findViewById(R.id.tv_carddescription);
            convertView.setTag(holder);
        } else {
            holder = (RadioItemAdapter.ViewHolder)convertView.getTag();
        }

        RadioItem item = this.items.get(position);
        // Both branches set the icon and the description visibility, so a recycled row never keeps
        // state from its previous item.
        if(item.selected) {
            holder.icon.setImageResource(R.drawable.pitch_listview_h);
        } else {
            holder.icon.setImageResource(R.drawable.pitch_listview_n);
        }
        holder.cardNumber.setText(item.text);
        if(item.showDescription) {
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
        TextView cardNumber;
        TextView description;

        private ViewHolder() {

        }
    }
}
