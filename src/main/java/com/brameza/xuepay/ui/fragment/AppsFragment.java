/*
 * Shows the user's apps as a four-column grid in which group rows span the full width and app
 * entries take one cell each. When the view is created it shows the cached list at once and starts
 * a pull-to-refresh, whose listener runs loadApps. loadApps checks the user first, then either
 * merges the user's own apps with the app groups or fetches every app. It caches each result under
 * the "main_app" preference key and falls back to that cache on error. Every subscription goes
 * through subscribeApps into one CompositeDisposable that is cleared in onDestroyView.
 */
package com.brameza.xuepay.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.logging.AppLogger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.common.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brameza.xuepay.app.BaseDaggerFragment;
import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.entity.ApiResponse;
import com.brameza.xuepay.entity.AppItem;
import com.brameza.xuepay.event.LoginSuccessEvent;
import com.brameza.xuepay.ui.activity.ManageAppsActivity;
import com.brameza.xuepay.ui.activity.SearchActivity;
import com.brameza.xuepay.ui.adapter.AppListAdapter;
import com.brameza.xuepay.util.JsonUtil;
import com.brameza.xuepay.util.ActivityHelper;
import com.brameza.xuepay.util.tuple.CardPair;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brameza.commerce.R;
import brameza.commerce.utils.PrefsHelper;

public class AppsFragment extends BaseDaggerFragment {
    private Context context;
    private AppListAdapter appAdapter;

    /**
     * Holds the cached-list and network subscriptions so they can be dropped together when the
     * view goes away.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set in onViewCreated and released in onDestroyView, so bound views are valid only between
     * those two calls.
     */
    Unbinder unbinder;

    @BindView(R.id.apps_search_button)
    Button appsSearch;
    @BindView(R.id.apps_manage_button)
    TextView appsManage;
    @BindView(R.id.apps_rv_group)
    RecyclerView appsRvGroup;
    @BindView(R.id.apps_refresh)
    SmartRefreshLayout appsRefresh;

    @Inject
    ActivityHelper userSession;
    @Inject
    AppRepository appRepository;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_apps_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        context = getActivity();
        // Paired with the unregister in onDestroyView, so login events reach this fragment only
        // while its views are bound.
        EventBus.getDefault().register(this);
        appsManage.setTextColor(getPrimaryColor());
        appAdapter = new AppListAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // app entries take one cell, other rows span the whole grid
                return appAdapter.getItem(position).isApp ? 1 : 4;
            }
        });
        appsRvGroup.setLayoutManager(layoutManager);
        appsRvGroup.setAdapter(appAdapter);
        appsRefresh.setOnRefreshListener(refreshLayout -> loadApps());
        // autoRefresh fires the listener set just above, so the network load begins through
        // loadApps.
        appsRefresh.autoRefresh();
        // fromCallable runs loadCachedApps at subscription time on the calling thread, because no
        // subscribeOn is applied. If it returns null, RxJava signals an error, which subscribeApps
        // logs and reports as a failed refresh.
        subscribeApps(Observable.fromCallable(() -> loadCachedApps()));
    }

    @OnClick(R.id.apps_search_button)
    void openSearch() {
        openActivity(SearchActivity.class);
    }

    @OnClick(R.id.apps_manage_button)
    void openManagement() {
        // Request code 898 is how onActivityResult recognises the return from the management
        // screen.
        startActivityForResult(new Intent(context, ManageAppsActivity.class), 898);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 898 is handled, and only RESULT_OK reloads the grid, so a cancelled
        // management screen leaves the list as it is.
        switch (requestCode) {
            case 898:
                if (resultCode == Activity.RESULT_OK) {
                    appsRefresh.autoRefresh();
                }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        appsRefresh.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Clearing here disposes the current subscriptions but keeps the CompositeDisposable
        // usable, so subscriptions made when the view is recreated still deliver.
        disposables.clear();
        unbinder.unbind();
    }

    private void loadApps() {
        // The token is read once and passed to checkUser and mergeApps, so both calls in one
        // refresh use the same token.
        String userKey = userSession.getToken();
        // A successful user check loads the merged personal-plus-groups list. Any other response
        // falls back to the full app list from fetchRemoteApps.
        subscribeApps(appRepository.checkUser(userKey)
                .flatMap((Function<ApiResponse, ObservableSource<? extends List<AppItem>>>) response -> response.isSuccess() ? mergeApps(userKey) : fetchRemoteApps())
                .doOnNext(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        cacheApps((List<AppItem>) o);
                    }

                    public void cacheApps(List<AppItem> apps) throws Exception {
                        PrefsHelper.putObject("main_app", apps);
                    }
                })
                .onErrorReturn(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return fallbackApps((Throwable) o);
                    }

                    public List<AppItem> fallbackApps(Throwable error) throws Exception {
                        return loadCachedApps();
                    }
                })
        );
    }

    /**
     * observeOn moves delivery to the main thread before the adapter or refresh layout is touched.
     * Errors end the refresh as failed and completion ends it as successful.
     */
    private void subscribeApps(Observable<List<AppItem>> source) {
        disposables.add(source
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<AppItem>>) list -> appAdapter.setData(list), (Consumer<Throwable>) error -> {
                    AppLogger.errorCause(error);
                    appsRefresh.finishRefresh(false);
                }, () -> appsRefresh.finishRefresh()));
    }

    /**
     * Reads the list that loadApps stores under the same key. The anonymous TypeToken subclass
     * keeps the List<AppItem> element type at runtime so the stored data can be rebuilt.
     */
    private List<AppItem> loadCachedApps() {
        return (List<AppItem>) PrefsHelper.getObject("main_app", new TypeToken<List<AppItem>>() {
        }.getType());
    }

    private Observable<List<AppItem>> fetchRemoteApps() {
        // An unsuccessful response becomes an empty list rather than an error, so onErrorReturn
        // does not replace it with the cache.
        return appRepository.getAllApps(userSession.getToken(), "1", "")
                .map(response -> response.isSuccess() ? JsonUtil.parseList(response.getRows(), AppItem.class) : Collections.<AppItem>emptyList());
    }

    private Observable<List<AppItem>> mergeApps(String userKey) {
        // zip waits for both calls and pairs their responses. If either call errors, the zipped
        // stream errors and loadApps falls back to the cache.
        return Observable.zip(appRepository.getMyApps(userKey), appRepository.getAppGroups(userKey, ""), CardPair::new)
                .map(pair -> {
                    ApiResponse myAppsResponse = pair.first;
                    ApiResponse appsResponse = pair.second;
                    List<AppItem> list = new ArrayList<>();
                    // The personal group goes first so it heads the grid. If both responses
                    // succeed and the groups response holds 3 groups, the list has 4 rows. If both
                    // fail, it is empty.
                    if (myAppsResponse.isSuccess()) {
                        AppItem myApps = new AppItem();
                        myApps.setName("我的应用");
                        myApps.setApps(myAppsResponse.getData());
                        list.add(myApps);
                    }
                    if (appsResponse.isSuccess()) {
                        list.addAll(JsonUtil.parseList(appsResponse.getData(), AppItem.class));
                    }
                    return list;
                });
    }
}
