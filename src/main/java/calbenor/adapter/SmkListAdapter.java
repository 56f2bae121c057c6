/*
 * Shows a list of strings as rows, one string per row in the name text view. Rows are reused
 * through an SmkViewHolder kept as the view's tag, so the view lookups run only when a row is
 * first inflated.
 */
package calbenor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import brameza.commerce.R;

public class SmkListAdapter extends BaseAdapter{

	private Context context;
	/**
	 * getCount and getItem index straight into this list, and position n shows the string at index
	 * n.
	 */
	private ArrayList<String> items;

	public SmkListAdapter(Context context, ArrayList<String> items) {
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
		SmkViewHolder viewHolder;
		if (convertView == null){
			convertView = View.inflate(context, R.layout.item_smk_list, null);
			viewHolder = new SmkViewHolder();
			viewHolder.logoView = (ImageView) convertView.findViewById(R.id.item_smk_logo);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_smk_name);
			viewHolder.companyView = (TextView) convertView.findViewById(R.id.item_smk_company);
			viewHolder.areaView = (TextView) convertView.findViewById(R.id.item_smk_area);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (SmkViewHolder) convertView.getTag();
		}
		viewHolder.nameView.setText(items.get(position));

		return convertView;
	}

	class SmkViewHolder{
		ImageView logoView;
		TextView nameView;
		TextView companyView;
		TextView areaView;
	}
}
