/*
 * Shows the signed-in user's profile header and a list of function entries, and opens web pages
 * for the profile, settings and each function. A refresh starts on view creation and on login, and
 * it needs a session token. It fetches user info, menus and page URLs together, zips them into one
 * TripleCombiner, and fills the header, list and background on the main thread. The profile and
 * settings URLs saved by a refresh decide whether header and settings clicks open a page or the
 * login screen. Logout and request errors clear that state through showLoggedOut.
 */
package com.brameza.xuepay.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.common.base.Strings;
import com.google.gson.JsonElement;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brameza.xuepay.ui.LoginActivity;
import com.brameza.xuepay.app.BaseDaggerFragment;
import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.entity.ApiResponse;
import com.brameza.xuepay.entity.FunctionItem;
import com.brameza.xuepay.entity.PersonalUrls;
import com.brameza.xuepay.entity.UserInfo;
import com.brameza.xuepay.event.LoginSuccessEvent;
import com.brameza.xuepay.event.LogoutEvent;
import com.brameza.xuepay.ui.adapter.PersonalFunctionsAdapter;
import com.brameza.xuepay.ui.widget.DividerDecoration;
import com.brameza.xuepay.util.ActivityHelper;
import com.brameza.xuepay.util.AppSettings;
import com.brameza.xuepay.util.JsonUtil;
import com.brameza.xuepay.util.tuple.CardPair;
import com.brameza.xuepay.util.tuple.TripleCombiner;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.views.WebOpenBeanAppActivity;

public class PersonalFragment extends BaseDaggerFragment {

    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshView;
    @BindView(R.id.functions)
    RecyclerView mFunctionsView;
    @BindView(R.id.avatar)
    SimpleDraweeView mAvatarView;
    @BindView(R.id.background)
    SimpleDraweeView mBackgroundView;
    @BindView(R.id.username)
    TextView mUsernameView;
    @BindView(R.id.sno)
    TextView mSnoView;

    AppSettings settings;
    ActivityHelper session;
    AppRepository apiService;

    private Unbinder unbinder;
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    private PersonalFunctionsAdapter functionsAdapter;
    private DividerDecoration dividerDecoration;

    // URL
    private String userInfoUrl;
    /**
     * Both URLs are set only by a successful URL response and set to null by showLoggedOut. While
     * a URL is null or empty, its click opens login or shows a wait toast.
     */
    private String settingsUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v3_fragment_personal, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        EventBus.getDefault().register(this);

        // Dispatch window insets to every child
        View refreshLayout = mRefreshView;
        // Each child receives the same insets, and the listener returns them unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(refreshLayout, (v, insets) -> {
            for (int i = 0, count = ((ViewGroup) v).getChildCount(); i < count; i++) {
                ViewCompat.dispatchApplyWindowInsets(((ViewGroup) v).getChildAt(i), insets);
            }
            return insets;
        });

        functionsAdapter = new PersonalFunctionsAdapter();
        // 12 dp converted to pixels is passed to DividerDecoration.
        final int grid = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(12.0F);
        dividerDecoration = new DividerDecoration(grid);
        mFunctionsView.addItemDecoration(dividerDecoration);
        mFunctionsView.setLayoutManager(new LinearLayoutManager(getContext()));
        mFunctionsView.setAdapter(functionsAdapter);
        // A click looks up the item by its adapter position and opens its web page.
        functionsAdapter.setOnItemClickListener((adapter, view1, position) -> {
            final FunctionItem item = functionsAdapter.getItem(position);
            openFunction(item);
        });
        mRefreshView.setOnRefreshListener(refreshLayout1 -> refreshData());
        // autoRefresh starts the refresh animation and calls refreshData through the listener
        // above, so data loads on every view creation.
        mRefreshView.autoRefresh();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        disposables.clear();
        unbinder.unbind();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginSuccessEvent event) {
        mRefreshView.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutSuccess(LogoutEvent event) {
        showLoggedOut();
    }

    /**
     * Without a token, nothing is fetched: the login screen opens and the refresh ends as failed.
     */
    public void refreshData() {
        if (session.hasToken()) {
            loadUserData(session.getToken());
        } else {
            goToLogin();
            mRefreshView.finishRefresh(false);
        }
    }

    /**
     * zipWith subscribes all its sources when the chain starts, so the user-info, menu and URL
     * requests run at the same time. The filter runs on the main thread because a failed user
     * response updates views and opens login. The filter then drops that item, zip completes with
     * nothing to pair, and the completion handler ends the refresh as successful. Any request
     * error reaches the error handler, which shows the logged-out state and ends the refresh as
     * failed.
     */
    private void loadUserData(String token) {
        disposables.add(
                apiService
                        .fetchUserInfo(token)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter((Predicate<ApiResponse>) response -> {
                            if (response.isSuccess()) {
                                return true;
                            } else {
                                showLoggedOut();
                                goToLogin();
                                return false;
                            }
                        })
                        .observeOn(Schedulers.io())
                        .zipWith(
                                Observable.zip(
                                        apiService.fetchMenus(token),
                                        apiService.fetchUrls(token),
                                        CardPair::new
                                ),
                                (response, pair) ->
                                        new TripleCombiner<>(response, pair.first, pair.second)
                        )
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Consumer<TripleCombiner>) combiner -> {
                                    // Items arrive in zip order, user info, then menus, then URLs,
                                    // and are cast from the raw TripleCombiner.
                                    final ApiResponse userResponse = (ApiResponse) combiner.first;
                                    final ApiResponse menuResponse = (ApiResponse) combiner.second;
                                    final ApiResponse urlResponse = (ApiResponse) combiner.third;
                                    if (userResponse.isSuccess()) {
                                        UserInfo userInfo = JsonUtil.parseObject(userResponse.getData(), UserInfo.class);
                                        mUsernameView.setText(userInfo.getName());
                                        mSnoView.setText(String.format("学工号:%s", userInfo.getSno()));
                                        // The avatar is fetched as a separate request keyed by the
                                        // user's sno.
                                        loadAvatar(token, userInfo.getSno());
                                        if (menuResponse.isSuccess()) {
                                            List<FunctionItem> functionItems = new ArrayList<>();
                                            addMenuItems(functionItems, menuResponse.getData());
                                            // The decoration gets only the count of primary menu
                                            // items, taken before the extras are appended. For
                                            // example, 5 data items and 3 extras give a count of 5
                                            // and a list of 8.
                                            dividerDecoration.setItemCount(functionItems.size());
                                            addMenuItems(functionItems, menuResponse.getExtraData());
                                            functionsAdapter.replaceData(functionItems);
                                        }
                                        if (urlResponse.isSuccess()) {
                                            PersonalUrls personalUrls =
                                                    JsonUtil.parseObject(urlResponse.getData(), PersonalUrls.class);
                                            userInfoUrl = personalUrls.getUserInfoUrl();
                                            settingsUrl = personalUrls.getSettingsUrl();
                                            // The background path is appended to the API base URL.
                                            String url = ApiConfig.getApiBaseUrl() + personalUrls.getBackgroundPath();
                                            mBackgroundView.setImageURI(url);
                                        }
                                    } else {
                                        goToLogin();
                                    }
                                },
                                (Consumer<Throwable>) throwable -> {
                                    showLoggedOut();
                                    mRefreshView.finishRefresh(false);
                                },
                               () -> mRefreshView.finishRefresh(true)
                        )
        );
    }

    /**
     * Only JSON arrays are parsed. Null or other JSON leaves the list unchanged, so missing extra
     * data adds nothing.
     */
    private void addMenuItems(List<FunctionItem> functionItems, JsonElement jsonElement) {
        if (jsonElement != null && jsonElement.isJsonArray()) {
            functionItems.addAll(
                    JsonUtil.parseList(jsonElement, FunctionItem.class)
            );
        }
    }

    /**
     * With both URLs set to null, header and settings clicks open login until the next successful
     * refresh.
     */
    private void showLoggedOut() {
        mUsernameView.setText("未登录");
        mSnoView.setText("学工号：");
        mAvatarView.setImageURI("");
        settingsUrl = null;
        userInfoUrl = null;
        functionsAdapter.replaceData(Collections.emptyList());
    }

    /**
     * The response data is a string path joined to the API base URL. The full URL is shown and
     * also stored under "AvaUrl". An unsuccessful reply changes nothing, and an error is only
     * logged.
     */
    private void loadAvatar(String token, String sno) {
        disposables.add(
                apiService
                        .fetchAvatar(token, sno)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new io.reactivex.observers.DisposableObserver<ApiResponse>() {
                            @Override
                            public void onNext(ApiResponse response) {
                                handleAvatar(response);
                            }

                            public void handleAvatar(ApiResponse response) {
                                if (response.isSuccess()) {
                                    JsonElement content = response.getData();
                                    String url = ApiConfig.getApiBaseUrl() + content.getAsString();
                                    mAvatarView.setImageURI(url);
                                    PrefsHelper.putString("AvaUrl", url);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                timber.log.Timber.e(e, "获取用户头像失败");
                            }

                            @Override
                            public void onComplete() {

                            }
                        })
        );
    }

    @OnClick({R.id.username, R.id.sno, R.id.indicator})
    void openUserInfo() {
        // Without a URL, a toast asks the user to wait while a refresh runs; otherwise login
        // opens. With a URL, the web activity gets it as "param1", an empty "param" and the API
        // base as "baseurl".
        if (Strings.isNullOrEmpty(userInfoUrl)) {
            if (mRefreshView.isRefreshing()) {
                Toast.makeText(getContext(), "正在刷新，请稍后", Toast.LENGTH_SHORT).show();
            } else {
                goToLogin();
            }
        } else {
            Intent intent = new Intent(getContext(), WebOpenBeanAppActivity.class);
            intent.putExtra("param", "");
            intent.putExtra("param1", userInfoUrl);
            intent.putExtra("baseurl", ApiConfig.getApiBaseUrl());
            startActivity(intent);
        }
    }

    @OnClick(R.id.settings)
    void openSettings() {
        // Follows the same rule as openUserInfo, using settingsUrl.
        if (Strings.isNullOrEmpty(settingsUrl)) {
            if (mRefreshView.isRefreshing()) {
                Toast.makeText(getContext(), "正在刷新，请稍后", Toast.LENGTH_SHORT).show();
            } else {
                goToLogin();
            }
        } else {
            Intent intent = new Intent(getContext(), WebOpenBeanAppActivity.class);
            intent.putExtra("param", "");
            intent.putExtra("param1", settingsUrl);
            intent.putExtra("baseurl", ApiConfig.getApiBaseUrl());
            startActivity(intent);
        }
    }

    private void goToLogin() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Builds "param" as a query string with a fixed type=3. Only the menu name is URL-encoded, and
     * the raw name stays if encoding throws. Null fields become empty strings throughout.
     */
    private void openFunction(FunctionItem item) {
        Intent intent = new Intent(getContext(), WebOpenBeanAppActivity.class);
        String menuName = Strings.nullToEmpty(item.getMenuName());
        try {
            menuName = URLEncoder.encode(menuName, "utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        intent.putExtra("param", "flowid=" + Strings.nullToEmpty(item.getFlowId()) + "&type=3&apptype="
                + Strings.nullToEmpty(item.getAppType()) + "&url=" + Strings.nullToEmpty(item.getUrl()) + "&EMenuName="
                + Strings.nullToEmpty(item.getEnglishMenuName()) + "&MenuName=" + menuName);
        String baseUrl = ApiConfig.getApiBaseUrl();
        // Type "-1" sends an empty "param1" and appends the item's url, or its path when url is
        // empty, to the base URL; for example, url empty and path P give base plus P. Any other
        // type keeps the plain base URL and sends the item's param.
        if ("-1".equals(item.getType())) {
            intent.putExtra("param1", "");
            if (Strings.isNullOrEmpty(item.getUrl())) {
                baseUrl = baseUrl + Strings.nullToEmpty(item.getPath());
            } else {
                baseUrl = baseUrl + Strings.nullToEmpty(item.getUrl());
            }
        } else {
            intent.putExtra("param1", Strings.nullToEmpty(item.getParam()));
        }
        intent.putExtra("baseurl", baseUrl);
        startActivity(intent);
    }

}
