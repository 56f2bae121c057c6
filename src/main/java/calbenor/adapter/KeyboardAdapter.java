/*
 * Supplies the cells of a grid-style virtual keyboard from a list of maps, each cell's label taken
 * from the map's "name" entry. getView reuses recycled cells through a KeyHolder stored as the
 * view's tag, then styles each cell by position: 9 and 11 get their own handling and every other
 * position shows its label.
 */
package calbenor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import brameza.commerce.R;

public class KeyboardAdapter extends BaseAdapter {

	/**
	 * Each map is read only for its "name" key; getCount returns the list size, so position 11 is
	 * reached only when the list has at least twelve entries.
	 */
	private ArrayList<Map<String, String>> items;
	private Context context;

	public KeyboardAdapter(Context context,
			ArrayList<Map<String, String>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KeyHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.grid_item_virtual_keyboard, null);
			holder = new KeyHolder();
			holder.keyText = (TextView) convertView.findViewById(R.id.btn_keys);
			// Captured once, when the cell is first inflated and before any branch below replaces
			// the background, so a recycled cell can later get the layout's original drawable
			// back.
			holder.keyBackground = holder.keyText.getBackground();
			holder.deleteLayout = (RelativeLayout) convertView
					.findViewById(R.id.imgDelete);
			convertView.setTag(holder);
		} else {
			holder = (KeyHolder) convertView.getTag();
		}
		if (position == 9) {
			// Position 9 shows its label on a fixed grey background; other digit positions restore
			// the background the layout gave them.
			holder.deleteLayout.setVisibility(View.INVISIBLE);
			holder.keyText.setVisibility(View.VISIBLE);
			holder.keyText.setText(items.get(position).get("name"));
			holder.keyText.setBackgroundColor(Color.parseColor("#e0e0e0"));
		} else if (position == 11) {
			holder.keyText.setBackgroundResource(R.drawable.keyboard_delete_img);
			holder.deleteLayout.setVisibility(View.VISIBLE);
			holder.keyText.setVisibility(View.INVISIBLE);
		} else {
			holder.deleteLayout.setVisibility(View.INVISIBLE);
			holder.keyText.setVisibility(View.VISIBLE);
			holder.keyText.setText(items.get(position).get("name"));
			holder.keyText.setBackgroundDrawable(holder.keyBackground);
		}
		return convertView;
	}

	public final class KeyHolder {
		public TextView keyText;
		public RelativeLayout deleteLayout;
		public Drawable keyBackground;
	}

}
