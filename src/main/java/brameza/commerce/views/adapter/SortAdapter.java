/*
 * Feeds a ListView with one school-name row per SortModel, reusing row views through a tag-held
 * holder. It also maps an index letter to the first row whose sort letters start with it.
 */
package brameza.commerce.views.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import brameza.commerce.R;
import brameza.commerce.model.SortModel;
import brameza.commerce.utils.AppUtils;

public class SortAdapter extends BaseAdapter {
    private Context context;
    /**
     * getCount dereferences this list without a check, so the constructor and setSortModels must
     * never be given null.
     */
    private List<SortModel> sortModels = null;
    //绑定适配器
    public SortAdapter(Context mContext, List<SortModel> list) {
        this.context = mContext;
        this.sortModels = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     * @param list
     */
    public void setSortModels(List<SortModel> list) {
        this.sortModels = list;
        // notifyDataSetChanged makes the ListView ask again for the count and the rows of the new
        // list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.sortModels.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position and not the model, so callers that want the SortModel have to
        // index the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        SortViewHolder sortViewHolder;
        // A fresh row is inflated and its holder stored as the tag. A recycled row reuses that
        // holder, so findViewById runs only once for each row view.
        if (view == null) {
            sortViewHolder = new SortViewHolder();
            view = View.inflate(context, R.layout.item_selectschool, null);
            sortViewHolder.schoolNameView = (TextView) view.findViewById(R.id.tv_selectSchool);
            view.setTag(sortViewHolder);
        } else {
            sortViewHolder = (SortViewHolder) view.getTag();
        }

        // 根据position获取数据
        SortModel mContent = sortModels.get(position);
        // Empty names clear the row's text.
        if (!AppUtils.isEmpty(mContent.getName())) {
            sortViewHolder.schoolNameView.setText(mContent.getName());
        } else {
            // Without this, a recycled row would keep showing the name from its previous position.
            sortViewHolder.schoolNameView.setText("");
        }
        return view;
    }

    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = sortModels.get(i).getSortLetters();
            // Sort letters must not be empty, because charAt(0) reads the first character. For
            // example, section 'B' (66) matches a row whose letters are "b…" once they are
            // upper-cased.
            char firstChar = sortStr.toUpperCase(Locale.getDefault()).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        // -1 means that no row starts with that letter.
        return -1;
    }

    private static class SortViewHolder {
        private TextView schoolNameView;
    }
}
