/*
 * Drives the home screen: a background banner image, a four-column menu grid and a news list with
 * a header and footer. A refresh zips three repository calls into one TripleCombiner and caches it
 * under "main_home". On error the refresh falls back to that cache, and the cached copy is also
 * shown when the view is created and on every resume. The scan and pay-code buttons need the
 * authorization flag. When the user has no token they launch login with a request code, and
 * onActivityResult reruns the action once login returns OK. Scan results are routed by their
 * prefix, and other content goes to web payment after a token check.
 */
package com.brameza.xuepay.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.logging.AppLogger;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.squareup.moshi.Types;
import com.brameza.xuepay.ui.LoginActivity;
import com.brameza.xuepay.app.BaseDaggerFragment;
import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.entity.ObjMessage;
import com.brameza.xuepay.entity.BannerItem;
import com.brameza.xuepay.entity.CardAccount;
import com.brameza.xuepay.entity.ApiResponse;
import com.brameza.xuepay.entity.NewsResponse;
import com.brameza.xuepay.event.LoginSuccessEvent;
import com.brameza.xuepay.event.LogoutEvent;
import com.brameza.xuepay.ui.activity.MainActivity;
import com.brameza.xuepay.ui.activity.SearchActivity;
import com.brameza.xuepay.ui.adapter.HomeMenuAdapter;
import com.brameza.xuepay.ui.adapter.HomeMessageAdapter;
import com.brameza.xuepay.ui.widget.ButtonDialogFragment;
import com.brameza.xuepay.ui.widget.HomeToolbarLayout;
import com.brameza.xuepay.util.tuple.TripleCombiner;
import com.brameza.xuepay.util.CardChargeHelper;
import com.brameza.xuepay.util.ActivityHelper;
import com.brameza.xuepay.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.config.AppState;
import brameza.commerce.config.LoginController;
import brameza.commerce.config.ResultCallback;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.model.AuthModel;
import brameza.commerce.utils.AppUtils;
import brameza.commerce.utils.NetworkUtils;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.utils.ToastUtils2;
import brameza.commerce.views.ScanQrcodePayActivity;
import brameza.commerce.views.WebLoginActivity;
import brameza.commerce.views.WebOpenPaymentActivity;
import brameza.karics.library.zxing.android.CaptureActivity;

public class HomeFragment extends BaseDaggerFragment {
    /**
     * Shared by the cached and remote home subscriptions; cleared with the view in onDestroyView.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Unbinder unbinder;
    private HomeMenuAdapter menuAdapter;
    private HomeMessageAdapter newsAdapter;
    /**
     * Both are created in setupNews. subscribeHome writes the news title into newsTitleView.
     */
    View newsHeaderView;
    TextView newsTitleView;

    @BindView(R.id.background)
    SimpleDraweeView mBackgroundView;
    @BindView(R.id.toolbar_layout)
    HomeToolbarLayout mToolbarLayout;
    @BindView(R.id.pay_code)
    ImageButton mPayCodeView;
    @BindView(R.id.scan)
    ImageButton mScanView;
    @BindView(R.id.menu)
    RecyclerView mMenuView;
    @BindView(R.id.news)
    RecyclerView mNewsView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshView;
    @BindString(R.string.all_text)
    String navAllText;

    @Inject
    ActivityHelper userSession;
    @Inject
    AppRepository appRepository;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedState) {
        // Registered with the view and unregistered in onDestroyView: the handlers use mRefreshView.
        EventBus.getDefault().register(this);
        return layoutInflater.inflate(R.layout.v3_fragment_home, viewGroup, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        AuthModel model = AuthModel.load();
        // An empty stored auth string shows a dialog that cannot be cancelled. The rest of the
        // setup still runs.
        if (AppUtils.isEmpty(model.strAuth)) {
            showExternalNetworkDialog();
        }
        // Adapters and the news header must exist before refresh or the cache read starts, because
        // subscribeHome writes into menuAdapter, newsAdapter and newsTitleView.
        applyThemeColor();
        updateScanButtons();
        setupMenu();
        setupNews();
        mRefreshView.setOnRefreshListener(refreshLayout -> fetchRemoteHome());
        mRefreshView.autoRefresh();
        // If loadCachedHome returns null, RxJava signals an error, which subscribeHome only logs.
        subscribeHome(Observable.fromCallable(() -> loadCachedHome()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the start of this page to the analytics agent.
        MobclickAgent.onPageStart("HomeFragment");
        shouldRefresh();
        // The cached triple is read again on each resume. On first display this is a second cache
        // read after the one in onViewCreated.
        subscribeHome(Observable.fromCallable(() -> loadCachedHome()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear, not dispose: a recreated view subscribes to the same container again.
        disposables.clear();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    private void applyThemeColor() {
        mToolbarLayout.setThemeColor(getPrimaryColor());
        mBackgroundView.getHierarchy().setPlaceholderImage(new ColorDrawable(getPrimaryColor()));
    }

    private void updateScanButtons() {
        // Both buttons appear only when both flags hold. An authorized app with payment disabled
        // hides them both.
        boolean isEnableCard = AppState.isAuthorized();
        int visibility = (isEnableCard && AppState.isPaymentEnabled()) ? View.VISIBLE : View.GONE;
        mPayCodeView.setVisibility(visibility);
        mScanView.setVisibility(visibility);
    }

    private void setupMenu() {
        menuAdapter = new HomeMenuAdapter();
        mMenuView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mMenuView.setAdapter(menuAdapter);
    }

    private void setupNews() {
        newsAdapter = new HomeMessageAdapter();
        mNewsView.setLayoutManager(new LinearLayoutManager(getContext()));
        mNewsView.setAdapter(newsAdapter);
        // Inflated against mNewsView for its layout params but not attached; the adapter attaches
        // it as a header.
        newsHeaderView = getLayoutInflater().inflate(R.layout.v2_item_news_category, mNewsView, false);
        View footerView = getLayoutInflater().inflate(R.layout.v2_item_footer, mNewsView, false);
        // The cast requires the host activity to be MainActivity.
        newsHeaderView.findViewById(R.id.all).setOnClickListener(v -> ((MainActivity) getActivity()).showMessageTab());
        newsTitleView = (TextView) newsHeaderView.findViewById(R.id.news_title);
        newsAdapter.addHeaderView(newsHeaderView);
        newsAdapter.addFooterView(footerView);
        newsAdapter.setOnItemClickListener((adapter, view, position) -> {
            ObjMessage objMessage = (ObjMessage) newsAdapter.getItem(position);
            // A null item at the clicked position shows a toast instead of opening a message.
            if (objMessage != null) {
                CardChargeHelper.openMessage(getContext(), objMessage);
            } else {
                Toast.makeText(getContext(), "未获取新闻数据模型", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.search)
    void openSearch() {
        openActivity(SearchActivity.class);
    }

    /**
     * Checks run in order: authorization, then a token, then the payment flag. A missing token
     * opens login with request 901, and a successful login reruns this method.
     */
    @OnClick(R.id.pay_code)
    void openPayCode() {
        if (AppState.isAuthorized()) {
            if (!userSession.hasToken()) {
                startLoginForResult(901);
                return;
            }
            if (!AppState.isPaymentEnabled()) {
                ToastUtils2.showMessage(getContext(), R.string.err_unauthed);
                return;
            }
            Intent intent = new Intent(getContext(), ScanQrcodePayActivity.class);
            intent.putExtra("key", "HOME");
            startActivity(intent);
        } else {
            ToastUtils2.showMessage(getActivity(), R.string.err_unauthed);
        }
    }

    /**
     * A missing token opens login with request 900. The scanner runs under request 10000, whose
     * result onActivityResult parses.
     */
    @OnClick(R.id.scan)
    void openScan() {
        if (AppState.isAuthorized()) {
            if (!userSession.hasToken()) {
                startLoginForResult(900);
                return;
            }
            Intent intent = new Intent(getContext(), CaptureActivity.class);
            intent.putExtra("TYPE", "HOME");
            startActivityForResult(intent, 10000);
        } else {
            ToastUtils2.showMessage(getActivity(), R.string.err_unauthed);
        }
    }

    private void startLoginForResult(int request) {
        startActivityForResult(new Intent(getContext(), LoginActivity.class), request);
    }

    private TripleCombiner<ApiResponse, ApiResponse, NewsResponse> loadCachedHome() {
        // The Moshi parameterized type carries all three generic arguments so the cached triple is
        // rebuilt with the right element types.
        return (TripleCombiner<ApiResponse, ApiResponse, NewsResponse>) PrefsHelper.getObject("main_home",
                Types.newParameterizedType(TripleCombiner.class, ApiResponse.class, ApiResponse.class, NewsResponse.class)
        );
    }

    private void fetchRemoteHome() {
        subscribeHome(
                Observable.zip(
                        appRepository.getBackgrounds("6", "1", userSession.getToken()),
                        appRepository.getHomeMenus(userSession.getToken()),
                        appRepository.getNews(1, 10, userSession.getToken()),
                        TripleCombiner::new
                )
                        .doOnNext(new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                cacheHome((TripleCombiner<ApiResponse, ApiResponse, NewsResponse>) o);
                            }

                            public void cacheHome(TripleCombiner<ApiResponse, ApiResponse, NewsResponse> combined) throws Exception {
                                PrefsHelper.putObject("main_home", combined);
                            }
                        })
                        .onErrorReturn(new Function() {
                            @Override
                            public Object apply(Object o) throws Exception {
                                return fallbackHome((Throwable) o);
                            }

                            public TripleCombiner<ApiResponse, ApiResponse, NewsResponse> fallbackHome(Throwable error) throws Exception {
                                return loadCachedHome();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(() -> mRefreshView.finishRefresh(true))
                        .doOnError(error -> mRefreshView.finishRefresh(false))
        );
    }

    /**
     * Each of the three parts is applied on its own and only if its response succeeded, so a
     * failed part leaves its view unchanged. Errors are only logged, and the empty completion
     * leaves ending the refresh to fetchRemoteHome.
     */
    private void subscribeHome(Observable<TripleCombiner<ApiResponse, ApiResponse, NewsResponse>> source) {
        disposables.add(source
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (Consumer<TripleCombiner<ApiResponse, ApiResponse, NewsResponse>>) combined -> {
                            ApiResponse bannerResponse = combined.first;
                            ApiResponse menuResponse = combined.second;
                            NewsResponse newsResponse = combined.third;
                            // Only the first banner is used. Its URL is the API base URL followed
                            // by the image name and then the image path, with no separator added.
                            if (bannerResponse.isSuccess() && bannerResponse.getData().isJsonArray()) {
                                List<BannerItem> bannerItems = JsonUtil.parseList(bannerResponse.getData(), BannerItem.class);
                                if (!bannerItems.isEmpty()) {
                                    String imageName = bannerItems.get(0).getImageName();
                                    String imagePath = bannerItems.get(0).getImagePath();
                                    String imageUrl = ApiConfig.getApiBaseUrl() + imageName + imagePath;
                                    mBackgroundView.setImageURI(imageUrl);
                                }
                            }
                            if (menuResponse.isSuccess() && menuResponse.getData().isJsonArray()) {
                                List<CardAccount> cards = JsonUtil.parseList(menuResponse.getData(), CardAccount.class);
                                // A synthetic entry is appended last as the "all" cell. This needs
                                // the parsed list to be mutable.
                                CardAccount all = new CardAccount();
                                all.setName("全部");
                                cards.add(all);
                                menuAdapter.setData(cards);
                            }
                            if (newsResponse.isSuccess()) {
                                String title = newsResponse.getTitle();
                                // A null title keeps the previously shown title while the messages
                                // are still replaced.
                                if (title != null) {
                                    newsTitleView.setText(title);
                                }
                                newsAdapter.replaceData(newsResponse.getMessages());
                            }
                        },
                        (Consumer<Throwable>) error -> {
                            AppLogger.errorCause(error);
                        },
                        () -> {}
                )
        );
    }

    private boolean shouldRefresh() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login from a blocked scan or pay-code tap reruns that action, which now
        // finds a token.
        if (requestCode == 900 && resultCode == Activity.RESULT_OK) {
            openScan();
        } else if (requestCode == 901 && resultCode == Activity.RESULT_OK) {
            openPayCode();
        } else if (requestCode == 10000) {
            // Scanner results are handled only when the network is available. Otherwise the user
            // gets a network-unavailable message.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String result = data.getStringExtra("result");
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils2.showMessage(getActivity(), R.string.err_network_unaviliable);
                } else {
                    // "user:" is 5 characters, so "user:123" passes "123" to handleUserCode. The
                    // string "user:" alone fails the length test and goes to openWebPayment.
                    if (result.length() > 5 && result.substring(0, 5).equals("user:")) {
                        handleUserCode(result.substring(5, result.length()));
                    } else {
                        openWebPayment(result);
                    }
                }
            } else if (data != null) {
                ToastUtils2.showText(getActivity(), data.getStringExtra("result"));
            }
        }
    }

    private void handleUserCode(String userSno) {
    }

    /**
     * Login and logout both reload the home data, because all three requests send the current
     * token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginSuccessEvent event) {
        mRefreshView.autoRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutSuccess(LogoutEvent event) {
        mRefreshView.autoRefresh();
    }

    private void openWebPayment(String content) {
        // A token check result of 0 means the token was accepted. A result of 2 shows the expiry
        // message and opens the web login. Any other result shows a load error.
        LoginController.getInstance().checkToken(new ResultCallback() {
            @Override
            public void onResult(int code, int result, Object o) {
                if (result == 0) {
                    // A null, empty or "0" account stops the payment with an account-list error.
                    if (UserSessionManager.getInstance().getUser().getAccount() == null
                            || UserSessionManager.getInstance().getUser().getAccount().equals("")
                            || UserSessionManager.getInstance().getUser().getAccount().equals("0")) {
                        ToastUtils2.showMessage(getActivity(), R.string.error_accountList);
                    } else {
                        Intent intent = new Intent(getActivity(), WebOpenPaymentActivity.class);
                        try {
                            // The content is URL-encoded twice. For example "a b" becomes "a+b"
                            // and then "a%2Bb" inside the param string.
                            intent.putExtra("param", "account=" + UserSessionManager.getInstance().getUser().getAccount()
                                    + "&sno=" + UserSessionManager.getInstance().getUser().getUserSno()
                                    + "&content=" + URLEncoder.encode(URLEncoder.encode(content, "UTF-8"), "utf-8"));
                        } catch (UnsupportedEncodingException ex) {
                            ex.printStackTrace();
                        }
                        startActivity(intent);
                    }

                } else if (result == 2) {
                    ToastUtils2.showMessage(getActivity(), R.string.err_token_expired);
                    openActivity(WebLoginActivity.class);
                } else {
                    ToastUtils2.showMessage(getActivity(), R.string.err_load_data);
                }

            }
        });
    }

    /**
     * The dialog cannot be cancelled, so only its button listener dismisses it. It is shown
     * through the child fragment manager.
     */
    public void showExternalNetworkDialog() {
        ButtonDialogFragment dialog = new ButtonDialogFragment();
        dialog.setCancelable(false);
        dialog.show("", "此服务暂不支持外网访问，请连接校内网使用",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog.dismiss();
                    }
                }, getChildFragmentManager());
    }
}
