/*
 * Shows the home message categories as tabs over a ViewPager, filled both from a network request
 * and from the last response kept in preferences under "main_msg". When the view is created, the
 * network load and a read of that cached copy start together. Both results pass through the same
 * subscribe handler, so whichever arrives last decides the pager's adapter. The network path
 * stores every response before showing it and falls back to the stored copy when the request
 * fails. Login and logout events reload the categories, and the subscriptions and event
 * registration last only as long as the view.
 */
package com.brameza.xuepay.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brameza.xuepay.app.BaseDaggerFragment;
import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.entity.ApiResponse;
import com.brameza.xuepay.entity.MessageCategory;
import com.brameza.xuepay.event.LoginSuccessEvent;
import com.brameza.xuepay.event.LogoutEvent;
import com.brameza.xuepay.ui.adapter.MessagePagerAdapter;
import com.brameza.xuepay.ui.widget.status.StatusLayout;
import com.brameza.xuepay.util.ActivityHelper;
import com.brameza.xuepay.util.DensityUtils;
import com.brameza.xuepay.util.JsonUtil;

import brameza.commerce.R;
import brameza.commerce.utils.PrefsHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseDaggerFragment {

    @BindView(R.id.message_status_layout)
    StatusLayout mStatusView;
    @BindView(R.id.message_tab)
    TabLayout mTabView;
    @BindView(R.id.message_pager)
    ViewPager mPagerView;

    AppRepository apiService;
    ActivityHelper session;

    private Unbinder unbinder;

    /**
     * Holds every request started by the current view. onDestroyView clears it, which disposes
     * those requests but leaves the container usable for the next view.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xp_fragment_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        // setting for ViewPager
        mPagerView.setOffscreenPageLimit(12);
        // The pager above keeps up to 12 pages on each side of the current one alive, so swiping
        // does not rebuild message pages. The 4 dp gap between pages is converted to pixels for
        // the screen density.
        mPagerView.setPageMargin(DensityUtils.dpToPx(4.0F));

        // Tabs take their titles and selection from the pager, so they follow whichever adapter
        // subscribe sets later.
        mTabView.setupWithViewPager(mPagerView);
        // Unselected tab text uses this fixed colour, while selected text and the indicator use
        // the primary colour.
        final int normal = -10331048;
        mTabView.setTabTextColors(normal, getPrimaryColor());
        mTabView.setSelectedTabIndicatorColor(getPrimaryColor());

        // Neither load waits for the other. If the cache read finishes first, its categories show
        // until the network result replaces the adapter. If it finishes last, it overwrites the
        // fresh result.
        loadMessages();
        subscribe(Observable.fromCallable(() -> getCachedMessage()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The event bus is unregistered and requests are cleared before unbinding, so no late
        // event or response touches views ButterKnife has released.
        EventBus.getDefault().unregister(this);
        disposables.clear();
        unbinder.unbind();
    }

    /**
     * Shows the loading state, then asks for categories with the session token. doOnNext stores
     * every response, successful or not, under "main_msg". onErrorReturn replaces a failed request
     * with that stored response, so a start without network can still show the previous
     * categories.
     */
    private void loadMessages() {
        mStatusView.showLoading(getPrimaryColor());
        subscribe(
                apiService
                        .fetchHomeMessages(session.getToken(), "4")
                        .doOnNext(new Consumer<ApiResponse>() {
                            @Override
                            public void accept(ApiResponse apiResponse) throws Exception {
                                cacheResponse(apiResponse);
                            }

                            public void cacheResponse(ApiResponse apiResponse) throws Exception {
                                PrefsHelper.putObject("main_msg", apiResponse);
                            }
                        })
                        .onErrorReturn(new Function<Throwable, ApiResponse>() {
                            @Override
                            public ApiResponse apply(Throwable throwable) throws Exception {
                                return fallback(throwable);
                            }

                            public ApiResponse fallback(Throwable throwable) throws Exception {
                                return PrefsHelper.getObject("main_msg", ApiResponse.class);
                            }
                        })
        );
    }

    /**
     * Every source is moved to the main thread here because the handler updates views.
     */
    private void subscribe(Observable<ApiResponse> observable) {
        disposables.add(
                observable.observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new io.reactivex.observers.DisposableObserver<ApiResponse>() {
                            @Override
                            public void onNext(ApiResponse apiResponse) {
                                handleResponse(apiResponse);
                            }

                            public void handleResponse(ApiResponse apiResponse) {
                                // A successful response's data is parsed as a MessageCategory
                                // list. A null or empty list shows the empty state, whose retry
                                // calls loadMessages. An unsuccessful response or a stream error
                                // shows the error state instead.
                                if (apiResponse.isSuccess()) {
                                    final List<MessageCategory> messages =
                                            JsonUtil.parseList(apiResponse.getData(), MessageCategory.class);
                                    if (messages == null || messages.isEmpty()) {
                                        mStatusView.showEmpty(getPrimaryColor(),
                                                v -> loadMessages());
                                    } else {
                                        // A new adapter is built for each non-empty result,
                                        // replacing any earlier one. It uses the child fragment
                                        // manager because each page is a fragment nested in this
                                        // one.
                                        mPagerView.setAdapter(new MessagePagerAdapter(
                                                getChildFragmentManager(), messages));
                                        mStatusView.showContent();
                                    }
                                } else {
                                    showErrorState();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                timber.log.Timber.e(e, "刷新新闻页面失败");
                                showErrorState();
                            }

                            @Override
                            public void onComplete() {

                            }
                        })
        );
    }

    /**
     * Reads the same "main_msg" key that loadMessages writes.
     */
    private ApiResponse getCachedMessage() {
        return PrefsHelper.getObject("main_msg", ApiResponse.class);
    }

    /**
     * After login the categories are fetched again with whatever token the session now holds;
     * logout below does the same.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginSuccessEvent event) {
        loadMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutSuccess(LogoutEvent event) {
        loadMessages();
    }

    // Display error state
    private void showErrorState() {
        // The error view's retry runs the full network load again, loading state included.
        mStatusView.showError(getPrimaryColor(), v -> loadMessages());
    }

}
