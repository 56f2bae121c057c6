/*
 * Drives the home screen: a title bar themed from the school profile's view config, four shortcut
 * menus gated by authorization and feature flags, and a four-column list of navigation apps,
 * banners and paged news inside a pull-to-refresh layout. A refresh starts three loads. Their
 * results come back through AppConfigManager's listener callback, HomeDataRepository callbacks or
 * a direct post, and each is wrapped in a private event object and posted on EventBus so the
 * MAIN-thread subscribers below update the adapter and the refresh layout. The fragment registers
 * with EventBus and AppConfigManager in onCreateView and unregisters both in onDestroyView, before
 * the views are unbound. The page field is shared by refresh and load-more: refresh resets it to 1
 * and every successful load advances it. Menu taps, the QR scan result and an adapter app count of
 * exactly two all check the login token and route either to the target screen or to
 * WebLoginActivity.
 */
package brameza.commerce.views.home;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.brameza.xuepay.ui.widget.ButtonDialogFragment;
import com.umeng.analytics.MobclickAgent;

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
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.config.AppState;
import brameza.commerce.config.HomeDataRepository;
import brameza.commerce.config.LoginController;
import brameza.commerce.config.ResultCallback;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.model.AppBean;
import brameza.commerce.model.AuthModel;
import brameza.commerce.model.HomeContentInfo;
import brameza.commerce.model.SchoolProfileModel;
import brameza.commerce.model.ViewConfig;
import brameza.commerce.utils.AppUtils;
import brameza.commerce.utils.LanguageManager;
import brameza.commerce.utils.NetworkUtils;
import brameza.commerce.utils.ToastUtils2;
import brameza.commerce.views.BaseFragment;
import brameza.commerce.views.MainActivity;
import brameza.commerce.views.ScanQrcodePayActivity;
import brameza.commerce.views.SystemSettingActivity;
import brameza.commerce.views.WebLoginActivity;
import brameza.commerce.views.WebMessageActivity;
import brameza.commerce.views.WebOpenPaymentActivity;
import brameza.commerce.views.auth_code.AuthCodeActivity;
import brameza.karics.library.zxing.android.CaptureActivity;

/**
 * Also serves as AppConfigManager's listener through onResult, whose request codes 0, 5, 7 and 10
 * lead to the app list update, menu refresh, theme refresh and language-button update.
 */
public final class HomeFragment extends BaseFragment implements ResultCallback {
    private Unbinder unbinder;
    private HomeAdapter adapter;

    // UI Binding
    @BindColor(R.color.home_card_divider) int cardDividerColor;
    @BindDimen(R.dimen.home_card_divider_height) int cardDividerHeight;
    @BindView(R.id.home_content) RecyclerView contentView;
    @BindView(R.id.home_language) ImageView languageView;
    @BindColor(R.color.home_line_divider) int lineDividerColor;
    @BindDimen(R.dimen.home_line_divider_height) int lineDividerHeight;
    @BindDimen(R.dimen.home_line_divider_left) int lineDividerLeft;
    @BindView(R.id.home_menu_1) View menu1View;
    @BindView(R.id.home_menu_2) View menu2View;
    @BindView(R.id.home_menu_3) View menu3View;
    @BindView(R.id.home_menu_4) View menu4View;
    @BindView(R.id.home_menu_container) ViewGroup menuContainerView;
    @BindString(R.string.all_text) String navAllText;
    @BindView(R.id.home_refresh) SmartRefreshLayout refreshView;
    @BindView(R.id.home_title_container) View titleContainerView;
    @BindView(R.id.home_title_icon) ImageView titleIconView;
    @BindView(R.id.home_title_text) TextView titleTextView;

    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    private boolean isVisible = false;
    /**
     * Next page to request on load-more. refreshNews sets it to 1 and each successful news
     * response increments it, so after a refresh the first load-more asks for page 2.
     */
    private int page = 1;
    /**
     * Mirrors languageView's selected state; true means the next toggle switches to English.
     */
    private boolean isChinese = false;

    /**
     * 创建HomeFragment实例的静态方法
     * 
     * @return HomeFragment实例
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragment创建时的初始化方法
     * 
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 创建Fragment视图
     * 
     * @param inflater LayoutInflater实例
     * @param container ViewGroup容器
     * @param savedInstanceState 保存的实例状态
     * @return 创建的视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.home_fragment, container, false);
        // Views and the bound colors, dimensions and strings must be in place before any helper
        // below touches them; the Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, root);

        // 外网提示
        if (AppUtils.isEmpty(AuthModel.load().strAuth)) {
            showExternalNetworkDialog();
        }

        applyTitleColor();
        loadTitleLogo();
        updateMenus();
        setupViews();

        // Registration comes after setupViews because the subscribers, and onResult through
        // openFirstAppIfLoaded, dereference adapter; both registrations are undone in
        // onDestroyView.
        EventBus.getDefault().register(this);
        AppConfigManager.getInstance().addListener(this);

        return root;
    }

    /**
     * 视图创建完成后的回调
     * 
     * @param view 创建的视图
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView.autoRefresh();
    }

    /**
     * 销毁视图时的清理工作
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbind keeps events and config callbacks from reaching views that
        // ButterKnife is about to release.
        EventBus.getDefault().unregister(this);
        AppConfigManager.getInstance().removeListener(this);
        unbinder.unbind();
    }

    /**
     * 应用标题栏颜色主题
     */
    private void applyTitleColor() {
        // Reads the view config from AppConfigManager's cached school profile. A null or empty
        // title color leaves the layout's default backgrounds; otherwise the same color goes to
        // the title bar and the menu strip.
        ViewConfig viewConfig = AppConfigManager.getInstance().schoolProfile
            .getViewconfig();
        if (viewConfig.getTitle_backgroundcolor() != null
            && !viewConfig.getTitle_backgroundcolor().isEmpty()) {
            int color = Color.parseColor(viewConfig.getTitle_backgroundcolor());
            titleContainerView.setBackgroundColor(color);
            menuContainerView.setBackgroundColor(color);
        }
    }

    /**
     * 加载标题Logo
     */
    private void loadTitleLogo() {
        ViewConfig viewConfig = AppConfigManager.getInstance().schoolProfile
            .getViewconfig();
        // A value containing "://" is treated as an image URL and loaded into the icon with Glide;
        // any other value is shown as plain title text instead.
        if (viewConfig.getTitlelogo().contains("://")) {
            titleIconView.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.GONE);
            Glide.with(getActivity()).load(viewConfig.getTitlelogo()).into(titleIconView);
        } else {
            titleIconView.setVisibility(View.GONE);
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(viewConfig.getTitlelogo());
        }
    }

    /**
     * 更新菜单项
     */
    private void updateMenus() {
        // Labels are set on every call. The second menu's label follows the auth-code flag,
        // switching between payment code and QR code.
        setMenuItem(menu1View, R.drawable.aut_icon, R.string.title_authCode);

        if (AppState.isAuthCodeEnabled()) {
            setMenuItem(menu2View, R.drawable.pay_icon, R.string.title_paymentCode);
        } else {
            setMenuItem(menu2View, R.drawable.pay_icon, R.string.title_qrCode);
        }

        setMenuItem(menu3View, R.drawable.scan_icon, R.string.title_scan_qr);
        setMenuItem(menu4View, R.drawable.cardvou_icon, R.string.title_card_package);

        // Example: authorized, with auth code off and payment on, shows menus 2, 3 and 4, with
        // menu 2 labelled as QR code, and hides menu 1. Unauthorized hides all four menus and the
        // language button.
        if (AppState.isAuthorized()) {
            menu1View.setVisibility(AppState.isAuthCodeEnabled() ? View.VISIBLE : View.GONE);
            menu2View.setVisibility(AppState.isPaymentEnabled() ? View.VISIBLE : View.GONE);
            menu3View.setVisibility(AppState.isPaymentEnabled() ? View.VISIBLE : View.GONE);
            menu4View.setVisibility(
                (AppState.isAuthCodeEnabled() || AppState.isPaymentEnabled()) ? View.VISIBLE : View.GONE
            );
            languageView.setVisibility(AppState.isLanguageSwitchEnabled() ? View.VISIBLE : View.GONE);
            // When authorized, isChinese follows LanguageManager's default-language check;
            // otherwise it is forced to true. Either way the button's selected state is synced
            // below.
            isChinese = LanguageManager.getInstance().isDefaultLanguage();
        } else {
            menu1View.setVisibility(View.GONE);
            menu2View.setVisibility(View.GONE);
            menu3View.setVisibility(View.GONE);
            menu4View.setVisibility(View.GONE);
            isChinese = true;
            languageView.setVisibility(View.GONE);
        }

        languageView.setSelected(isChinese);
    }

    /**
     * 设置视图
     */
    private void setupViews() {
        Context context = getContext();
        // Four spans per row. The same layout manager is handed to HomeAdapter and also set on
        // contentView.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
        adapter = new HomeAdapter(context, layoutManager);

        contentView.setLayoutManager(layoutManager);
        contentView.setAdapter(adapter);
        contentView.addItemDecoration(
            new HomeItemDecoration(
                cardDividerColor,
                lineDividerColor,
                cardDividerHeight,
                lineDividerHeight,
                lineDividerLeft
            )
        );

        refreshView.setEnableAutoLoadmore(false);
        // In this listener, onLoadmore forwards to loadMoreNews and onRefresh forwards to
        // refreshData. Both return at once and report back through EventBus events.
        refreshView.setOnRefreshLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener() {
            /**
             * 加载更多监听
             * 
             * @param refreshLayout 刷新布局
             */
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadMoreNews();
            }

            /**
             * 刷新监听
             * 
             * @param refreshLayout 刷新布局
             */
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshData();
            }
        });
    }

    /**
     * 设置菜单项
     * 
     * @param view 源视图
     * @param icon 图标资源ID
     * @param text 文字资源ID
     */
    private void setMenuItem(View view, int icon, int text) {
        // Each menu view must contain home_menu_icon and home_menu_text children.
        ImageView imageView = (ImageView) view.findViewById(R.id.home_menu_icon);
        TextView textView = (TextView) view.findViewById(R.id.home_menu_text);
        imageView.setImageResource(icon);
        textView.setText(text);
    }

    @OnClick void onPersonClicked() {
        ((BaseFragment.Callback) getActivity()).onResult(0, 3, "");
    }

    /**
     * Toggles between "en" and "zh", then restarts MainActivity with CLEAR_TASK and NEW_TASK so
     * the whole task, this fragment included, is rebuilt under the new language.
     */
    @OnClick void onLanguageChanged() {
        if (isChinese) {
            LanguageManager.getInstance().setLanguage("en");
            isChinese = false;
            languageView.setSelected(false);
        } else {
            LanguageManager.getInstance().setLanguage("zh");
            isChinese = true;
            languageView.setSelected(true);
        }
        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick void onSettingsClicked() {
        // Settings open only for authorized users; everyone else gets the unauthorized toast.
        if (!AppState.isAuthorized()) {
            ToastUtils2.showToast(getContext(), R.string.err_unauthed);
            return;
        }

        startActivity(new Intent(getContext(), SystemSettingActivity.class));
    }

    @OnClick void onMenu1Clicked() {
        if (!AppState.isAuthorized()) {
            ToastUtils2.showToast(getActivity(), R.string.err_unauthed);
            return;
        }

        // A token of "0" is treated as not logged in and opens WebLoginActivity instead of the
        // auth-code screen.
        if (UserSessionManager.getInstance().getToken().equals("0")) {
            startTargetActivity(WebLoginActivity.class);
        } else {
            Intent intent = new Intent(getContext(), AuthCodeActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 菜单2点击事件处理
     */
    @OnClick void onMenu2Clicked() {
        if (!AppState.isAuthorized()) {
            ToastUtils2.showToast(getActivity(), R.string.err_unauthed);
            return;
        }

        // The payment flag is checked only after the token, so a logged-in user without payment
        // enabled gets the unauthorized toast.
        if (UserSessionManager.getInstance().getToken().equals("0")) {
            startTargetActivity(WebLoginActivity.class);
        } else if (!AppState.isPaymentEnabled()) {
            ToastUtils2.showToast(getContext(), R.string.err_unauthed);
        } else {
            Intent intent = new Intent(getContext(), ScanQrcodePayActivity.class);
            intent.putExtra("key", "HOME");
            startActivity(intent);
        }
    }

    /**
     * 菜单3点击事件处理
     */
    @OnClick void onMenu3Clicked() {
        if (!AppState.isAuthorized()) {
            ToastUtils2.showToast(getActivity(), R.string.err_unauthed);
            return;
        }

        if (UserSessionManager.getInstance().getToken().equals("0")) {
            startTargetActivity(WebLoginActivity.class);
        } else {
            Intent intent2 = new Intent(getContext(), CaptureActivity.class);
            intent2.putExtra("TYPE", "HOME");
            // Started on the hosting activity with request code 10000, the code onActivityResult
            // matches for the scan result.
            getActivity().startActivityForResult(intent2, 10000);
        }
    }

    /**
     * 菜单4点击事件处理
     */
    @OnClick void onMenu4Clicked() {
        if (!AppState.isAuthorized()) {
            ToastUtils2.showToast(getActivity(), R.string.err_unauthed);
            return;
        }

        if (UserSessionManager.getInstance().getToken().equals("0")) {
            startTargetActivity(WebLoginActivity.class);
        } else {
            // Logs an analytics event before opening the account URL in WebMessageActivity.
            MobclickAgent.onEvent(getActivity(), "Cardvolume");
            Intent intent = new Intent(this.getContext(), WebMessageActivity.class);
            intent.putExtra("url", AppState.getAccountUrl());
            startActivity(intent);
        }
    }

    /**
     * 数据刷新
     */
    public void refreshData() {
        // Three independent loads: the app list answers through onResult with request code 0, the
        // banner list is posted right away, and the first news page comes back through its own
        // callback.
        refreshNavigation();
        loadBanner();
        refreshNews();
    }

    /**
     * 加载更多新闻
     */
    private void loadMoreNews() {
        // Requests the current page without advancing it. onLoadNewsSuccess does the increment, so
        // a failed load-more retries the same page.
        HomeDataRepository.getInstance()
            .loadHomeContents(page, new ResultCallback() {
                /**
                 * 结果回调
                 * 
                 * @param requestCode 请求代码
                 * @param resultCode 结果代码
                 * @param resultData 结果数据
                 */
                @Override
                public void onResult(int requestCode, int resultCode, Object resultData) {
                    // Only requestCode 0 together with resultCode 0 counts as success; the raw
                    // Object is cast to a news list and carried to the main thread by an event.
                    if (requestCode == 0 && resultCode == 0) {
                        List<HomeContentInfo> result = (List<HomeContentInfo>) resultData;
                        EventBus.getDefault().post(new LoadNewsSuccessEvent(result));
                    } else {
                        EventBus.getDefault().post(new LoadNewsFailedEvent());
                    }
                }
            });
    }

    /**
     * 刷新导航应用列表
     */
    private void refreshNavigation() {
        // The result arrives later in this fragment's onResult as requestCode 0, because the
        // fragment is registered as an AppConfigManager listener.
        AppConfigManager.getInstance().loadAppList();
    }

    /**
     * 加载轮播图
     */
    private void loadBanner() {
        // Unlike the title helpers, this reads the profile through SchoolProfileModel.load().
        ViewConfig viewConfig = SchoolProfileModel.load().getViewconfig();
        String images = viewConfig.getSupermenu_img();

        List<String> items = new ArrayList<>();

        if (viewConfig.getSupermenu_img().contains("http")) {
            Collections.addAll(items, images.split(";"));
        }

        EventBus.getDefault().post(new BannerLoadedEvent(items));
    }

    /**
     * 刷新新闻
     */
    private void refreshNews() {
        // Resets paging before the request; onRefreshNewsSuccess then advances page to 2.
        page = 1;
        HomeDataRepository.getInstance()
            .loadHomeContents(page, new ResultCallback() {
                /**
                 * 结果回调
                 * 
                 * @param requestCode 请求代码
                 * @param resultCode 结果代码
                 * @param resultData 结果数据
                 */
                @Override
                public void onResult(int requestCode, int resultCode, Object resultData) {
                    // status 2: the server is out of reach and the cached page comes back
                    if (requestCode == 0 && (resultCode == 0 || resultCode == 2)) {
                        List<HomeContentInfo> result = (List<HomeContentInfo>) resultData;
                        EventBus.getDefault().post(new RefreshNewsSuccessEvent(result));
                    } else {
                        EventBus.getDefault().post(new RefreshNewsFailedEvent());
                    }
                }
            });
    }

    /**
     * 结果回调
     * 
     * @param requestCode 请求代码
     * @param resultCode 结果代码
     * @param resultData 结果数据
     */
    @Override
    public void onResult(int requestCode, int resultCode, Object resultData) {
        // A non-zero resultCode is ignored whatever the request code.
        if (resultCode != 0) {
            return;
        }

        // Code 10 only updates the language button, and only when authorized; isChinese itself is
        // not recomputed here.
        if (requestCode == 10) {
            if (AppState.isAuthorized()) {
                languageView.setVisibility(AppState.isLanguageSwitchEnabled() ? View.VISIBLE : View.GONE);
                languageView.setSelected(isChinese);
            }
        } else if (requestCode == 0) { // 获取应用列表
            // Copies the app list, so the All entry added in onRefreshNavigationSuccess goes into
            // this copy and not into the list that getApps returned.
            List<AppBean> appBeans = AppConfigManager.getInstance().getApps();
            List<AppBean> result = new ArrayList<>(appBeans.size());
            result.addAll(appBeans);
            EventBus.getDefault().post(new RefreshNavigationSuccessEvent(result));

            // Checked after every app list load as well as in onResume, so the auto-open can fire
            // whether the list arrives before or after the fragment resumes.
            openFirstAppIfLoaded();
        } else if (requestCode == 5) {
            // Codes 5 and 7 are posted rather than handled inline, so updateMenus and
            // applyTitleColor run on the main thread.
            EventBus.getDefault().post(new MenuChangedEvent());
        } else if (requestCode == 7) {
            EventBus.getDefault().post(new ThemeChangedEvent());
        }
    }

    /**
     * 刷新导航成功事件处理
     * 
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshNavigationSuccess(RefreshNavigationSuccessEvent event) {
        // Appends one All entry, using the configured all-app icon URL with all_icon as its id,
        // unless the list already holds one; an empty list ends up with only the All entry.
        if (!containsAllIcon(event.items)) {
            AppBean allNode = new AppBean(
                AppConfigManager.getInstance().schoolProfile.viewconfig.getAllappIcon(),
                R.drawable.all_icon,
                navAllText,
                "All"
            );
            event.items.add(allNode);
        }

        adapter.setApps(event.items);
        refreshView.finishRefresh(0, true);
    }

    /**
     * 刷新导航失败事件处理
     * 
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshNavigationFailed(RefreshNavigationFailedEvent event) {
        List<AppBean> items = new ArrayList<>();
        items.add(
            new AppBean(
                AppConfigManager.getInstance()
                    .schoolProfile
                    .viewconfig
                    .getAllappIcon(),
                R.drawable.all_icon,
                navAllText,
                "All"
            )
        );
        adapter.setApps(items);
        refreshView.finishRefresh(0, false);
    }

    /**
     * 检查列表是否包含全部图标
     * 
     * @param list 应用列表
     * @return 如果包含全部图标，返回true；否则返回false
     */
    private boolean containsAllIcon(List<AppBean> list) {
        for (AppBean appBean : list) {
            // The All entry is recognized only by its image resource id, the same test
            // NavigationHolder uses to route taps.
            if (appBean.getImageUrlId() == R.drawable.all_icon) {
                return true;
            }
        }

        return false;
    }

    /**
     * 加载轮播图事件处理
     * 
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBannerLoaded(BannerLoadedEvent event) {
        adapter.setBanners(event.items);
        refreshView.finishRefresh(0, true);
    }

    /**
     * 刷新新闻成功事件处理
     * 
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshNewsSuccess(RefreshNewsSuccessEvent event) {
        // An empty first page leaves the current news in place instead of clearing it, yet page
        // still advances.
        if (!event.items.isEmpty()) {
            adapter.setNews(event.items, true);
        }

        refreshView.finishRefresh(0, true);
        page++;
    }

    /**
     * 刷新新闻失败事件处理
     * 
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshNewsFailed(RefreshNewsFailedEvent event) {
        refreshView.finishRefresh(0, false);
    }

    /**
     * 加载新闻成功事件处理
     * 
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadNewsSuccess(LoadNewsSuccessEvent event) {
        // Passes false to setNews where refresh passes true. Page advances only here and in
        // onRefreshNewsSuccess.
        adapter.setNews(event.items, false);
        refreshView.finishLoadmore(0, true, event.items.isEmpty());
        page++;
    }

    /**
     * 加载新闻失败事件处理
     * 
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadNewsFailed(LoadNewsFailedEvent event) {
        refreshView.finishLoadmore(0, false, false);
    }

    /**
     * 主题变化事件
     * 
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onTheme(ThemeChangedEvent event) {
        applyTitleColor();
    }

    /**
     * 菜单变化事件
     * 
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMenu(MenuChangedEvent event) {
        updateMenus();
    }

    /**
     * Activity结果回调
     * 
     * @param requestCode 请求代码
     * @param resultCode 结果代码
     * @param intent Intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 10000 is the request code onMenu3Clicked uses for CaptureActivity.
        if (requestCode == 10000) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                String realResult = intent.getStringExtra("result");

                // Connectivity is checked before any scanned content is handled.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils2.showToast(getActivity(), R.string.err_network_unaviliable);
                    return;
                }

                // A result that starts with "user:" and is longer than five characters loses the
                // prefix, so "user:1234" passes "1234", and it never reaches openPaymentPage.
                if (realResult.length() > 5 && realResult.substring(0, 5).equals("user:")) {
                    String nfcNum = realResult.substring(5, realResult.length());
                    handleUserScan(nfcNum);
                    return;
                }

                openPaymentPage(realResult);
            } else if (intent != null) {
                // A scan that did not return RESULT_OK but still has an intent shows that intent's
                // result extra as a toast.
                ToastUtils2.showToast(getActivity(), intent.getStringExtra("result"));
            }
        }
    }

    private void handleUserScan(String nfcNum) {
        // do nothing
    }

    private void openPaymentPage(final String qrcode) {
        // The token is verified first: resultCode 0 proceeds, 2 means expired and leads to login,
        // and any other code shows a load error.
        LoginController.getInstance().checkToken(new ResultCallback() {
            @Override
            public void onResult(int requestCode, int resultCode, Object resultData) {
                if (resultCode == 0) {
                    // An account that is null, empty or "0" cannot pay, so the account-list error
                    // is shown instead of the payment page.
                    if (UserSessionManager.getInstance().getUser().getAccount() == null || UserSessionManager.getInstance()
                        .getUser()
                        .getAccount()
                        .equals("") || UserSessionManager.getInstance()
                        .getUser()
                        .getAccount()
                        .equals("0")) {
                        ToastUtils2.showToast(getActivity(), R.string.error_accountList);
                    } else {
                        Intent intent = new Intent(getActivity(), WebOpenPaymentActivity.class);

                        try {
                            // The scanned content is URL-encoded twice, so a space becomes "+" and
                            // then "%2B"; account and sno are inserted unencoded.
                            intent.putExtra(
                                "param",
                                "account="
                                    + UserSessionManager.getInstance().getUser().getAccount()
                                    + "&sno="
                                    + UserSessionManager.getInstance().getUser().getUserSno()
                                    + "&content="
                                    + URLEncoder.encode(
                                        URLEncoder.encode(qrcode, "UTF-8"),
                                        "utf-8"
                                    )
                            );
                        } catch (UnsupportedEncodingException e) {
                            // Every Java platform must support UTF-8, so this catch is not reached
                            // in practice.
                            e.printStackTrace();
                        }

                        startActivity(intent);
                    }
                } else if (resultCode == 2) {
                    // token已过期，跳转到登录页面
                    ToastUtils2.showToast(getActivity(), R.string.err_token_expired);
                    startTargetActivity(WebLoginActivity.class);
                } else {
                    ToastUtils2.showToast(getActivity(), R.string.err_load_data);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Besides starting page analytics, resuming runs the auto-open check again.
        MobclickAgent.onPageStart("HomeFragment");
        openFirstAppIfLoaded();
    }

    /**
     * 适配器计数为2时校验登录状态并打开第一个应用
     * 
     * @return 发起校验时返回true；否则返回false
     */
    private boolean openFirstAppIfLoaded() {
        // Only an adapter app count of exactly two starts the token check. The method returns true
        // when the check was started.
        if (adapter.getAppCount() == 2) {
            LoginController.getInstance().checkToken(new ResultCallback() {
                @Override
                public void onResult(int requestCode, int resultCode, Object resultData) {
                    if (resultCode == 0) {
                        // Count and authorization are checked again inside the callback, because
                        // the list or the login state can change while the token check runs.
                        if (adapter.getAppCount() == 2 && AppState.isAuthorized()) {
                            Intent intent = new Intent(getActivity(), WebMessageActivity.class);
                            // Builds the same verify URL that NavigationHolder uses for web apps:
                            // the app URL plus "?&verifyurl=", the API base URL and
                            // "&method=NoBase/GetInfoByToken".
                            intent.putExtra("url", adapter.apps.get(0).getUrl() + "?&verifyurl=" + ApiConfig.getApiBaseUrl() + "&method=NoBase/GetInfoByToken");
                            intent.putExtra("singleView", true);
                            startActivity(intent);
                        }
                    } else {
                        // verify token失败，跳转到登录页面
                        startTargetActivity(WebLoginActivity.class);
                    }
                }
            });
            return true;
        }
        return false;
    }

    public void showExternalNetworkDialog() {
        final ButtonDialogFragment dialog = new ButtonDialogFragment();
        // Made non-cancelable, so the dialog is closed only by its button, whose listener
        // dismisses it.
        dialog.setCancelable(false);
        dialog.show("", "此服务暂不支持外网访问，请连接校内网使用", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
            }
        }, getChildFragmentManager());
    }

    private static class LoadNewsFailedEvent {
    }

    private static class LoadNewsSuccessEvent {
        private final List<HomeContentInfo> items;

        private LoadNewsSuccessEvent(List<HomeContentInfo> items) {
            this.items = items;
        }
    }

    private static class RefreshNewsFailedEvent {
    }

    private static class RefreshNewsSuccessEvent {
        private final List<HomeContentInfo> items;

        private RefreshNewsSuccessEvent(List<HomeContentInfo> items) {
            this.items = items;
        }
    }

    private static class RefreshNavigationFailedEvent {
    }

    /**
     * Its list is the mutable copy made in onResult, which onRefreshNavigationSuccess extends with
     * the All entry.
     */
    private static class RefreshNavigationSuccessEvent {
        private final List<AppBean> items;

        private RefreshNavigationSuccessEvent(List<AppBean> items) {
            this.items = items;
        }
    }

    private static class BannerLoadedEvent {
        private final List<String> items;

        private BannerLoadedEvent(List<String> items) {this.items = items;}
    }

    private static class MenuChangedEvent {
    }

    private static class ThemeChangedEvent {
    }
}
