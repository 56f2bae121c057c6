/*
 * Shows the user's campus cards in a swipeable pager, three account-balance tabs, and a grid of
 * apps, all loaded from AppRepository. Pull-to-refresh (also started on open) calls reload, which
 * fetches the app list and, in one zipped request, the card list and the account. After cards
 * arrive, the first card's balances are fetched, and selecting another card page fetches that
 * card's balances. The adapters are built over lists owned by this activity, which are cleared and
 * refilled in place and then announced with notifyDataSetChanged. Every subscription is kept in
 * one CompositeDisposable that is cleared in onDestroy.
 */
package com.brameza.xuepay.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.brameza.xuepay.entity.ApiResponse;
import com.brameza.xuepay.entity.AppItem;
import com.brameza.xuepay.entity.BalanceItem;
import com.brameza.xuepay.entity.BalanceResponse;
import com.brameza.xuepay.entity.CardAccount;
import com.brameza.xuepay.entity.CardInfo;
import com.brameza.xuepay.entity.CardListResponse;
import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.ui.LoginActivity;
import com.brameza.xuepay.ui.adapter.AppListAdapter;
import com.brameza.xuepay.ui.adapter.CardAccountPagerAdapter;
import com.brameza.xuepay.ui.adapter.CardViewPagerAdapter;
import com.brameza.xuepay.ui.widget.CampusCardToolbarLayout;
import com.brameza.xuepay.util.ActivityHelper;
import com.brameza.xuepay.util.JsonUtil;
import com.brameza.xuepay.util.tuple.CardPair;
import com.tmall.ultraviewpager.UltraViewPager;

import app.logging.AppLogger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.component.ProgressLoadingDialog;
import brameza.commerce.views.BaseDaggerActivity;

public class CampusCardActivity extends BaseDaggerActivity {
	/**
	 * Holds the subscriptions from loadCards, loadApps and loadBalances; clearing it in onDestroy
	 * disposes any pending request, so a late reply does not reach the views.
	 */
	private final CompositeDisposable disposables = new CompositeDisposable();
	@BindView(R.id.campus_appbar)
	AppBarLayout campusAppbar;
	@BindView(R.id.campus_cards_pager)
	RelativeLayout campusCardsPager;
	@BindView(R.id.campus_toolbar)
	RelativeLayout campusToolbar;
	@BindView(R.id.cards_account_tab)
	TabLayout cardsAccountTab;
	@BindView(R.id.cards_account_vp)
	ViewPager cardsAccountVp;
	@BindView(R.id.card_view_pager)
	UltraViewPager cardViewPager;
	@BindView(R.id.card_title)
	TextView cardTitle;
	@BindDimen(R.dimen.indicatorBottomMargin)
	int indicatorBottomMargin;
	@BindColor(R.color.indicatorFocusColor)
	int indicatorFocusColor;
	@BindColor(R.color.indicatorNormalColor)
	int indicatorNormalColor;
	@BindDimen(R.dimen.indicatorPadding)
	int indicatorPadding;
	@BindDimen(R.dimen.indicatorRadius)
	int indicatorRadius;
	/**
	 * Not bound by ButterKnife and not assigned in this class; both must be non-null before
	 * initIds and the load methods run.
	 */
	AppRepository cardService;
	ActivityHelper userInfo;
	@BindView(R.id.refresh_layout)
	SmartRefreshLayout refreshLayout;
	@BindView(R.id.toolbar_bg)
	ImageView toolbarBg;
	@BindView(R.id.toolbar_layout)
	CampusCardToolbarLayout toolbarLayout;
	@BindView(R.id.campus_apps)
	RecyclerView recyclerView;
	private Context context;
	private ProgressLoadingDialog loadingDialog;
	private String userId;
	private String appId;
	/**
	 * The same list instance is handed to CardViewPagerAdapter and is never reassigned, only
	 * cleared and refilled, so the adapter sees new cards after a notify; page positions index
	 * into it.
	 */
	private List<CardInfo> cardList = new ArrayList<>();
	private CardViewPagerAdapter cardPagerAdapter;
	private CardAccountPagerAdapter accountPagerAdapter;
	/**
	 * Starts as an empty account for the adapter; a successful account load replaces it with a new
	 * object and passes that to setAccount, because reassigning this field alone would not reach
	 * the adapter.
	 */
	private CardAccount cardInfo = new CardAccount();
	/**
	 * Parallel lists with one entry per tab, in tab order: total, electronic account, then card
	 * balance, as written by loadBalances.
	 */
	private List<String> accountBalances = new ArrayList<>();
	private List<String> accountTitles = new ArrayList<>();
	private List<Boolean> accountVisibility = new ArrayList<>();
	/**
	 * Tab titles meaning total assets, electronic account and campus card; their order must match
	 * the three entries loadBalances writes.
	 */
	private String[] accountTabNames = {"总资产", "电子账户", "一卡通"};
	/**
	 * Set to the first card's id after each successful card load; page changes do not update it.
	 */
	private String currentCardId = "";
	private AppListAdapter appAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_activity_campus_card_3);
		ButterKnife.bind(this);
		context = this;
		loadingDialog = new ProgressLoadingDialog(this);
		// The adapters are created over the still-empty shared lists, so they show nothing until
		// the first load fills them.
		cardPagerAdapter = new CardViewPagerAdapter(context, cardList);
		cardViewPager.setAdapter(cardPagerAdapter);
		accountPagerAdapter =
				new CardAccountPagerAdapter(context, accountTitles, accountBalances, accountVisibility, cardInfo);
		cardsAccountVp.setAdapter(accountPagerAdapter);
		appAdapter = new AppListAdapter();
		// Four spans per row; with the lookup below, items [header, app, app, app, app, app] give
		// the header a full row, then four apps on one row and one app on the next.
		GridLayoutManager manager = new GridLayoutManager(context, 4);
		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// 应用项占一列，其余占满一行
				return appAdapter.getItem(position).isApp ? 1 : 4;
			}
		});
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(appAdapter);
		// Refresh always goes through reload; autoRefresh below starts that same path when the
		// screen opens.
		refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> {
			this.reload();
		});
		refreshLayout.autoRefresh();

		applyTheme();
		initIds();
		setupViews();
	}

	private void initIds() {
		userId = userInfo.getUserId();
		// Fixed app id, passed to queryCards by reload.
		appId = "21130";
	}

	/**
	 * Apps and cards load independently, and only the apps request ends the refresh indicator;
	 * both read userId and appId set in initIds.
	 */
	private void reload() {

		loadApps();
		loadCards(appId, "12");
	}

	private void setupViews() {
		recyclerView.setNestedScrollingEnabled(false);
		cardViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
		cardViewPager.disableAutoScroll();
		cardViewPager
				.initIndicator()
				.setRadius(indicatorRadius)
				.setFocusColor(indicatorFocusColor)
				.setNormalColor(indicatorNormalColor)
				.setIndicatorPadding(indicatorPadding)
				.setOrientation(UltraViewPager.Orientation.HORIZONTAL)
				.setMargin(0, 0, 0, indicatorBottomMargin)
				.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)
				.build();
		// With looping off, the positions passed to onPageSelected are used directly as indexes
		// into cardList.
		cardViewPager.setInfiniteLoop(false);
		cardViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Selecting a card page fetches that card's balances and rewrites all three
				// account tabs.
				loadBalances(cardList.get(position).getCardId(), position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Titles are appended, not replaced; setupViews runs once, from onCreate.
		for (String accountTabName : accountTabNames) {
			accountTitles.add(accountTabName);
		}
		// Links the tab strip to the account pager, so choosing a tab switches pages and swiping
		// moves the selected tab.
		cardsAccountTab.setupWithViewPager(cardsAccountVp);
	}

	@Override
	protected boolean useSystemStatusBar() {
		return false;
	}

	private void applyTheme() {
		// The toolbar theme and its background image both take the activity's primary color.
		toolbarLayout.setThemeColor(this.getPrimaryColor());
		toolbarBg.setImageDrawable(new ColorDrawable(this.getPrimaryColor()));
	}

	/**
	 * zip waits until both queryCards and queryAccount have emitted and pairs their first items;
	 * if either fails, only the error handler runs and neither result is applied.
	 */
	private void loadCards(String appId, String cardClass) {
		disposables.add(
				Observable
						.zip(cardService.queryCards(userId, appId),
								cardService.queryAccount(userId, cardClass),
								(getCardObservable, getAccountObservable) -> new CardPair(getCardObservable,
								                                                          getAccountObservable))
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe((CardPair cardPair) -> {
							ApiResponse cardsResult = (ApiResponse) cardPair.first;
							ApiResponse accountResult = (ApiResponse) cardPair.second;
							// Card and account results are checked separately, so one can be
							// applied while the other shows its server message as a toast.
							if (cardsResult.isSuccess()) {
								List<CardInfo> cardListResponse = JsonUtil
										.fromJson(cardsResult.getData().getAsString(), CardListResponse.class)
										.getContent()
										.getCards();
								// Refilled in place on the list the card adapter holds, then
								// announced through the UltraViewPager's inner pager adapter.
								cardList.clear();
								cardList.addAll(cardListResponse);

								cardViewPager.getViewPager().getAdapter().notifyDataSetChanged();
								// When the list is empty, no balance request is made and the
								// account tabs keep their previous values.
								if (!cardListResponse.isEmpty()) {
									currentCardId = cardListResponse.get(0).getCardId();
									// The first card's balances are loaded here for index 0, the
									// page shown first after the refresh.
									loadBalances(currentCardId, 0);
								}
							} else {
								Toast.makeText(this.context, cardsResult.getMessage(), Toast.LENGTH_SHORT).show();
							}

							if (accountResult.isSuccess()) {
								// The pager adapter's charge button acts on this account.
								cardInfo = JsonUtil.parseObject(accountResult.getData(), CardAccount.class);
								accountPagerAdapter.setAccount(cardInfo);
							} else {
								Toast.makeText(this.context, accountResult.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}, (Throwable throwable) -> {
							// Errors are only logged; the refresh indicator is ended by loadApps,
							// not by this request.
							AppLogger.errorCause(throwable);
						}, () -> {

						}));
	}

	private void loadApps() {
		// subscribe(Observer) returns nothing, so the Disposable is added to disposables in
		// onSubscribe.
		cardService.queryApps(userId, "1")
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<ApiResponse>() {
					@Override
					public void onSubscribe(Disposable d) {
						disposables.add(d);
					}

					@Override
					public void onNext(ApiResponse response) {
						// An unsuccessful response opens the login screen and does not end the
						// refresh here; onComplete ends it if the source completes.
						if (response.isSuccess()) {
							List<AppItem> list = JsonUtil.parseList(response.getData(),
							                                           AppItem.class);
							appAdapter.setData(list);
							refreshLayout.finishRefresh();
						} else {
							gotoLogin();
						}
					}

					@Override
					public void onError(Throwable e) {
						refreshLayout.finishRefresh();
						Toast.makeText(context, "应用刷新失败！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete() {
						refreshLayout.finishRefresh();
					}
				});
	}

	@OnClick(R.id.campus_close)
	void close() {
		this.finish();
	}

	private void loadBalances(String cardId, int index) {
		// index must be valid in cardList; the card's own balance supplies the third tab and part
		// of the total.
		final CardInfo card = cardList.get(index);
		// Shown before the request, then dismissed in both onNext branches, in onError and in
		// onComplete, so any outcome hides it.
		loadingDialog.show();
		cardService.queryBalance(userId, cardId).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponse>() {
			@Override
			public void onSubscribe(Disposable d) {
				disposables.add(d);
			}

			@Override
			public void onNext(ApiResponse apiResponse) {
				if (apiResponse.isSuccess()) {
					// Balances come as decimal strings in 元: for example, "12.50" and "3.25" give
					// "15.75 元".
					BigDecimal bs = new BigDecimal(((BalanceItem) JsonUtil
									                        .fromJson(apiResponse.getData().getAsString(), BalanceResponse.class)
									                        .getContent()
									                        .getBalances()
									                        .get(0))
									                        .getBalance());
					// The card is taken when the request starts, so a reload between the request
					// and the reply does not shift it.
					BigDecimal ac = new BigDecimal(card.getBalance());
					BigDecimal total = bs.add(ac);
					// Rewritten in tab order: total, the fetched balance, then the card's own
					// balance, each shown.
					accountBalances.clear();
					accountVisibility.clear();
					accountBalances.add(total.toString() + " 元");
					accountVisibility.add(true);
					accountBalances.add(bs.toString() + " 元");
					accountVisibility.add(true);
					accountBalances.add(ac.toString() + " 元");
					accountVisibility.add(true);
					accountPagerAdapter.notifyDataSetChanged();
					loadingDialog.dismiss();
				} else {
					// On failure the first tab shows only the card balance and the second holds
					// the server message, marked hidden; for a card balance "3.25" the lists
					// become ["3.25 元", message, "3.25 元"] with flags [true, false, true].
					BigDecimal ac = new BigDecimal(card.getBalance());
					accountBalances.clear();
					accountVisibility.clear();
					accountBalances.add(ac.toString() + " 元");
					accountVisibility.add(true);
					accountBalances.add(apiResponse.getMessage());
					accountVisibility.add(false);
					accountBalances.add(ac.toString() + " 元");
					accountVisibility.add(true);
					accountPagerAdapter.notifyDataSetChanged();
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onError(Throwable e) {
				// An error hides the dialog but leaves the balance lists unchanged.
				loadingDialog.dismiss();
			}

			@Override
			public void onComplete() {
				loadingDialog.dismiss();
			}
		});
	}

	private void gotoLogin() {
		// Opens LoginActivity over this screen without finishing it.
		startActivity(new Intent(this.context, LoginActivity.class));
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy, so pending requests are disposed while the views still
		// exist.
		disposables.clear();
		super.onDestroy();
	}


}
