/*
 * Lets the user pick a school from a searchable list that loads by pull-to-refresh and has an
 * index bar, and returns the choice to the caller. bindListeners wires everything. A refresh calls
 * loadSchools, whose callback posts SchoolsLoadedEvent or LoadFailedEvent on RxBus. Main-thread
 * subscribers copy the result into the schools field, which every search filters. Debounced text
 * changes switch the adapter between a filtered copy and the full list. Each adapter data change
 * rebuilds the index bar, and choosing an index scrolls to the matching position. A
 * SchoolSelectedEvent saves the choice to preferences and the result intent, then finishes. All
 * subscriptions share one CompositeDisposable, disposed in onDestroy.
 */
package brameza.commerce.views.select_school;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerViewAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.logging.AppLogger;
import brameza.commerce.R;
import brameza.commerce.config.LoginController;
import brameza.commerce.model.SelectSchoolListInfo;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.utils.RxBus;
import brameza.commerce.views.BaseActivity;
import brameza.commerce.views.widget.IndexView;

public final class SchoolListActivity extends BaseActivity {
    @BindView(R.id.school_list_back) ImageView backView;
    @BindView(R.id.school_list_search) EditText searchView;
    @BindView(R.id.school_list_clear) View clearView;
    @BindView(R.id.school_list_schools) RecyclerView schoolsView;
    @BindView(R.id.school_list_refresh) com.scwang.smartrefresh.layout.SmartRefreshLayout refreshView;
    @BindView(R.id.school_list_index) IndexView indexView;

    private SchoolAdapter adapter;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds the full loaded list and is the source for every search. Its contents change only in
     * onSchoolsLoaded, and the adapter holds either this list or a filtered copy of it.
     */
    private final List<School> schools = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.school_list_activity);
        ButterKnife.bind(this);

        bindListeners();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    private void bindListeners() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        schoolsView.setLayoutManager(layoutManager);
        adapter = new SchoolAdapter(getLayoutInflater());
        schoolsView.setAdapter(adapter);
        // Both a pull gesture and autoRefresh go through this listener. The spinner ends only when
        // finishRefresh is called from onSchoolsLoaded or showLoadError.
        refreshView.setOnRefreshListener(layout -> loadSchools());

        // throttleFirst passes only the first click in each 500 ms window, so a fast double tap
        // calls finish once.
        disposables.add(RxView.clicks(backView).share()
            .throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe(click -> finish()));

        disposables.add(RxView.clicks(clearView).share()
            .throttleFirst(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe(click -> clearSearch()));

        // RxBinding emits the current text when subscribed, so filterSchools runs once at start
        // with empty text. After that, it runs only once typing has paused for 300 ms. debounce
        // emits on a background scheduler, hence the switch back to the main thread.
        disposables.add(RxTextView.textChanges(searchView).debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::filterSchools));

        // Rebuild the index bar whenever the adapter's data changes
        disposables.add(RxRecyclerViewAdapter.dataChanges(adapter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(click -> updateIndexView()));

        // getIndexes returns a SparseArray keyed by adapter position, with the index label as its
        // value. The scan goes in ascending position order and scrolls to the first matching
        // label, with offset 0 putting that row at the top. For example, with {0:"A", 5:"B"},
        // choosing "B" scrolls to position 5. Null labels never match.
        indexView.setOnIndexSelectedListener(index -> {
            SparseArray<String> indexes = adapter.getIndexes();

            for (int i = 0; i < indexes.size(); i++) {
                String indexValue = indexes.valueAt(i);
                if (indexValue != null && indexValue.equals(index)) {
                    layoutManager.scrollToPositionWithOffset(indexes.keyAt(i), 0);
                    break;
                }
            }
        });

        // Each RxBus result is delivered on the main thread because the load callback may post
        // from another thread.
        disposables.add(RxBus.toObservable(SchoolsLoadedEvent.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onSchoolsLoaded));

        disposables.add(RxBus.toObservable(LoadFailedEvent.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(event -> showLoadError()));

        disposables.add(RxBus.toObservable(SchoolSelectedEvent.class)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onSchoolSelected));

        // The first load starts only after every subscription is in place, so its result event
        // always has a subscriber.
        refreshView.autoRefresh();
    }

    private void updateIndexView() {
        SparseArray<String> indexes = adapter.getIndexes();
        List<String> indexList = new ArrayList<>();

        // The index bar gets its labels in SparseArray key order, which is the order of adapter
        // positions.
        for (int i = 0; i < indexes.size(); i++) { indexList.add(indexes.valueAt(i)); }

        indexView.setIndexes(indexList);
    }

    private void clearSearch() { searchView.getText().clear(); }

    private void filterSchools(CharSequence chars) {
        // Non-empty text shows the clear button and the filtered list. Empty text hides the button
        // with INVISIBLE, which keeps its layout space, and restores the full list.
        if (chars.length() > 0) {
            clearView.setVisibility(View.VISIBLE);
            adapter.setSchools(searchSchools(chars));
        } else {
            clearView.setVisibility(View.INVISIBLE);
            adapter.setSchools(schools);
        }
    }

    private List<School> searchSchools(CharSequence chars) {
        List<School> searchedSchools = new ArrayList<>();

        for (School school : schools) {
            // A plain case-sensitive substring test on either name or pinyin. For example, "jing"
            // matches a pinyin of "beijing", but "Jing" does not.
            if (school.getName().contains(chars) || school.getPinyin().contains(chars))  searchedSchools.add(school);
        }

        return searchedSchools;
    }

    private static class SchoolsLoadedEvent {
        final List<School> schools;
        SchoolsLoadedEvent(List<School> schools) { this.schools = schools; }
    }

    private void onSchoolsLoaded(SchoolsLoadedEvent event) {
        // Clearing and refilling keeps the same list instance that the adapter may already hold,
        // rather than replacing it.
        schools.clear();
        schools.addAll(event.schools);
        adapter.setSchools(schools);
        refreshView.finishRefresh(true);
    }

    private static class LoadFailedEvent {}

    private void showLoadError() {
        AppLogger.info("刷新学校列表失败");
        refreshView.finishRefresh(false);
    }

    private void onSchoolSelected(SchoolSelectedEvent event) {
        // Returns the activity's own launch intent with two pairs of keys for the same id and
        // name. SelectSchoolActivity reads the TAG_ pair. The choice is also written to
        // preferences.
        Intent intent = getIntent();

        intent.putExtra("schoolname", event.school.getName());
        intent.putExtra("schoolId", event.school.getId());
        intent.putExtra("TAG_SCHOOL_NAME", event.school.getName());
        intent.putExtra("TAG_SCHOOL_ID", event.school.getId());
        PrefsHelper.putString("select_school_id", event.school.getId());
        PrefsHelper.putString("select_school_name", event.school.getName());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadSchools() {
        LoginController.getInstance()
            .loadSchoolList((primary, secondary, data) -> {
                // Success is a secondary code of 0, with data cast unchecked to a list of
                // SelectSchoolListInfo. Any other code posts LoadFailedEvent, which ends the
                // refresh as failed.
                if (secondary == 0) {
                    List<SelectSchoolListInfo> rawSchools = (List<SelectSchoolListInfo>)data;
                    RxBus.post(new SchoolsLoadedEvent(toSchools(rawSchools)));
                } else RxBus.post(new LoadFailedEvent());
            });
    }

    /**
     * Maps each entry to a School built from its id, name and pinyin, in order. An empty input
     * gives an empty list.
     */
    private static List<School> toSchools(List<SelectSchoolListInfo> rawSchools) {
        List<School> schools = new ArrayList<>();

        for (SelectSchoolListInfo info : rawSchools) {
            schools.add(new School(info.getSchoolId(), info.getSchoolName(),
                info.getSchoolPinyin()));
        }

        return schools;
    }
}
