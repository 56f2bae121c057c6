package brameza.commerce.views.select_school;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import brameza.commerce.R;
import brameza.commerce.views.widget.IndexView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** Binds SchoolListActivity's views (school_list_activity). */
public final class SchoolListActivity_ViewBinder implements ViewBinder<SchoolListActivity> {
    @Override
    public Unbinder bind(Finder finder, final SchoolListActivity target, Object source) {
        target.backView = finder.findRequiredViewAsType(source, R.id.school_list_back, "field 'backView'", ImageView.class);
        target.searchView = finder.findRequiredViewAsType(source, R.id.school_list_search, "field 'searchView'", EditText.class);
        target.clearView = finder.findRequiredViewAsType(source, R.id.school_list_clear, "field 'clearView'", View.class);
        target.schoolsView = finder.findRequiredViewAsType(source, R.id.school_list_schools, "field 'schoolsView'", RecyclerView.class);
        target.refreshView = finder.findRequiredViewAsType(source, R.id.school_list_refresh, "field 'refreshView'", SmartRefreshLayout.class);
        target.indexView = finder.findRequiredViewAsType(source, R.id.school_list_index, "field 'indexView'", IndexView.class);
        return () -> {
            target.backView = null;
            target.searchView = null;
            target.clearView = null;
            target.schoolsView = null;
            target.refreshView = null;
            target.indexView = null;
        };
    }
}
