package brameza.commerce.views.select_school;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import brameza.commerce.R;
import brameza.commerce.utils.RxBus;

/**
 * The school list, sorted by pinyin; getIndexes gives the position where each initial letter starts
 * ('#' for names that start with no letter). A tap posts SchoolSelectedEvent on RxBus.
 */
public final class SchoolAdapter extends RecyclerView.Adapter<SchoolAdapter.Holder> {
    private final LayoutInflater inflater;
    private final List<School> schools = new ArrayList<>();
    private final SparseArray<String> indexes = new SparseArray<>();

    public SchoolAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setSchools(List<School> list) {
        schools.clear();
        schools.addAll(list);
        Collections.sort(schools, (a, b) -> initial(a).equals(initial(b))
                ? a.getPinyin().compareToIgnoreCase(b.getPinyin())
                : initial(a).equals("#") ? 1 : initial(b).equals("#") ? -1 : initial(a).compareTo(initial(b)));
        indexes.clear();
        for (int i = 0; i < schools.size(); i++) {
            if (i == 0 || !initial(schools.get(i)).equals(initial(schools.get(i - 1)))) {
                indexes.put(i, initial(schools.get(i)));
            }
        }
        notifyDataSetChanged();
    }

    public SparseArray<String> getIndexes() {
        return indexes;
    }

    private static String initial(School school) {
        String first = school.getPinyin().isEmpty() ? "#" : school.getPinyin().substring(0, 1).toUpperCase(Locale.ROOT);
        return first.charAt(0) >= 'A' && first.charAt(0) <= 'Z' ? first : "#";
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder((TextView) inflater.inflate(R.layout.school_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        School school = schools.get(position);
        holder.nameView.setText(school.getName());
        holder.nameView.setOnClickListener(v -> RxBus.post(new SchoolSelectedEvent(school)));
    }

    @Override
    public int getItemCount() {
        return schools.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final TextView nameView;

        Holder(TextView view) {
            super(view);
            nameView = view;
        }
    }
}
