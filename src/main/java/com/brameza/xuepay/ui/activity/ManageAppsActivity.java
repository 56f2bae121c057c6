/*
 * Lets the user edit which apps appear in their own list. It checks the stored token, sending the
 * user to login when the token is absent or rejected, then fetches the user's apps and the full
 * grouped catalog. Both are shown as four-column grids of group headers and app cells. The two
 * backing lists are rebuilt together on each load, with the user's list first so catalog entries
 * can be flagged by membership. AppStateEvent posts add or remove entries in the user's list while
 * the page is open, and the finish button sends the joined app ids to the server, closing with
 * RESULT_OK on success.
 */
package com.brameza.xuepay.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.base.Joiner;
import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.event.AppStateEvent;
import com.brameza.xuepay.entity.ApiResponse;
import com.brameza.xuepay.entity.AppItem;
import com.brameza.xuepay.entity.AppItem2;
import com.brameza.xuepay.entity.CardAccount;
import com.brameza.xuepay.ui.LoginActivity;
import com.brameza.xuepay.ui.adapter.AppAdapter;
import com.brameza.xuepay.ui.widget.status.StatusLayout;
import com.brameza.xuepay.util.ActivityHelper;
import com.brameza.xuepay.util.tuple.CardPair;
import com.brameza.xuepay.util.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import brameza.commerce.R;
import brameza.commerce.views.BaseDaggerActivity;

public class ManageAppsActivity extends BaseDaggerActivity {
    /**
     * Package-private so ManageAppsMembersInjector can assign it; this field and userManager must
     * be set before onCreate, which reads the token right away.
     */
    AppRepository apiService;
    ActivityHelper userManager;
    @BindView(R.id.manage_apps_status_layout) StatusLayout mStatusView;
    @BindView(R.id.manage_apps_cancel) TextView mCancelView;
    @BindView(R.id.manage_apps_title) TextView mTitleView;
    @BindView(R.id.manage_apps_finish) TextView mFinishView;
    @BindView(R.id.manage_apps_my_apps) RecyclerView mMyAppsView;
    @BindView(R.id.manage_apps_all_apps) RecyclerView mAllAppsView;
    /**
     * Holds every request subscription; it is disposed in onDestroy so that no callback touches
     * the views after the page is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Flat list of group header entries and app entries in display order. loadApps rebuilds it in
     * place and onAppStateChanged edits it, with myAppsAdapter notified after each change. It is
     * never reassigned, because the adapters are built over these instances.
     */
    private final List<AppItem2> myApps = new ArrayList<>();
    /**
     * Same shape as myApps, but for the full catalog: one header per group, followed by that
     * group's apps.
     */
    private final List<AppItem2> allApps = new ArrayList<>();
    private AppAdapter myAppsAdapter;
    private AppAdapter allAppsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xp_activity_manage_apps);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so onAppStateChanged only receives events
        // while the activity exists.
        EventBus.getDefault().register(this);
        mCancelView.setTextColor(getPrimaryColor());
        mFinishView.setTextColor(getPrimaryColor());
        // Both grids share one pool and use the same adapter class, so holders recycled from one
        // list can be reused by the other.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mMyAppsView.setRecycledViewPool(viewPool);
        mAllAppsView.setRecycledViewPool(viewPool);
        myAppsAdapter = new AppAdapter(myApps);
        allAppsAdapter = new AppAdapter(allApps);
        GridLayoutManager myAppsLayoutManager = createGridLayoutManager(myAppsAdapter);
        GridLayoutManager allAppsLayoutManager = createGridLayoutManager(allAppsAdapter);
        mMyAppsView.setLayoutManager(myAppsLayoutManager);
        mAllAppsView.setLayoutManager(allAppsLayoutManager);
        mMyAppsView.setAdapter(myAppsAdapter);
        mAllAppsView.setAdapter(allAppsAdapter);
        // Drag support is attached to the user's list only; the catalog grid cannot be reordered.
        new ItemTouchHelper(new ItemDragCallback()).attachToRecyclerView(mMyAppsView);
        // Without a token nothing is fetched; the login result comes back through onActivityResult
        // with request code 103.
        if (userManager.hasToken()) {
            loadApps();
        } else {
            startLogin();
        }
    }

    @Override
    protected boolean useSystemStatusBar() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 103 is the request code used by startLogin. A successful login triggers the load; any
        // other result closes the page, since it cannot show anything without a session.
        if (requestCode == 103) {
            if (resultCode == RESULT_OK) {
                loadApps();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels any token check, load or update still running.
        disposables.dispose();
    }

    @OnClick(R.id.manage_apps_cancel) void cancel() {
        finish();
    }

    @OnClick(R.id.manage_apps_finish) void resetMyApps() {
        // Joins the id of every entry in myApps with commas, in list order, so apps with ids 12
        // and 7 give "12,7". skipNulls drops null ids, so they leave no empty slot between commas.
        String appIds = Joiner.on(',').skipNulls().join(Lists.transform(myApps, item -> item.getApp().getId()));
        if (Strings.isNullOrEmpty(appIds)) appIds = "-1";    // 列表为空时传 -1
        // 请求服务器设置我的应用
        disposables.add(apiService.updateMyApps(userManager.getToken(), appIds)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ApiResponse response) -> {
                    // On success the page returns RESULT_OK so the caller can refresh. On a
                    // server-side failure the response data is shown as the message, and the page
                    // stays open for another try.
                    if (response.isSuccess()) {
                        showToast(R.drawable.xp_ic_reset_my_apps_succeed, "编辑成功");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(R.drawable.xp_ic_reset_my_apps_failed, response.getData().getAsString());
                    }
                }, error -> {
                    // A request error also leaves the page open, with a generic failure toast.
                    Timber.e(error, "更新我的应用失败");
                    showToast(R.drawable.xp_ic_reset_my_apps_failed, "编辑失败");
                }));
    }

    /**
     * Builds a centred short toast from a custom layout holding an icon and a text view, so
     * success and failure can show different icons.
     */
    private void showToast(int iconId, CharSequence message) {
        Toast toast = new Toast(this);
        View view = getLayoutInflater().inflate(R.layout.v3_toast_manage_my_apps, null);
        TextView textView = view.findViewById(R.id.text);
        ImageView imageView = view.findViewById(R.id.icon);
        textView.setText(message);
        imageView.setImageResource(iconId);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Delivered on the main thread, so the list and adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppStateChanged(AppStateEvent event) {
        AppItem2 item = event.item;
        // index and item2 stay -1 and null when no app entry in myApps has the event item's id;
        // the isApp check skips group headers.
        int index = -1, count = myApps.size();
        AppItem2 item2 = null;
        for (int i = 0; i < count; i++) {
            AppItem2 candidate = myApps.get(i);
            if (candidate.isApp() && Objects.equal(item.getApp().getId(), candidate.getApp().getId())) {
                index = i;
                item2 = candidate;
                break;
            }
        }
        // Adds only when the item is marked added and is missing, and removes only when it is not
        // added and is present. Repeated events therefore cause no duplicates or double removals,
        // and the other two cases change nothing. Example: with myApps as [header, A, B], an event
        // for B with added false gives index 2, so B is removed and notifyItemRemoved(2) is
        // called.
        if (item.isAdded() && item2 == null) {
            myApps.add(item);
            // New entries go to the end, after all existing ones.
            myAppsAdapter.notifyItemInserted(myApps.size() - 1);
        } else if (!item.isAdded() && item2 != null) {
            myApps.remove(item2);
            myAppsAdapter.notifyItemRemoved(index);
        }
    }

    private void startLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // This is the same request code 103 that onActivityResult checks.
        startActivityForResult(intent, 103);
    }

    private void loadApps() {
        // The loading state stays until the completion callback shows content or the error
        // callback shows the retry view.
        mStatusView.showLoading(getPrimaryColor());
        // An empty id string is passed to the catalog request.
        String appIds = "";
        String token = userManager.getToken();
        // 校验Token
        disposables.add(apiService.checkToken(token)
                .filter((ApiResponse response) -> {
                    // When the server rejects the token, this opens the login screen and yields
                    // false; otherwise it yields true.
                    if (response.isSuccess()) {
                        return true;
                    } else {
                        startLogin();
                        return false;
                    }
                })
                .flatMap((Function<ApiResponse, ObservableSource<CardPair>>) response -> {
                    // 请求我的应用、全部应用
                    return Observable.zip(apiService.getMyApps(token), apiService.getAllApps(token, appIds), CardPair::new);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((CardPair cardPair) -> {
                    ApiResponse myResponse = (ApiResponse) cardPair.first,
                            allResponse = (ApiResponse) cardPair.second;
                    // Both lists are cleared first so that a retry, or a reload after login, does
                    // not append duplicates.
                    myApps.clear();
                    allApps.clear();
                    // 我的应用只有一组
                    if (myResponse.isSuccess() && myResponse.getData().isJsonArray()) {
                        AppItem myAppItem = new AppItem();
                        myAppItem.setName("我的应用");
                        myAppItem.setApps(myResponse.getData());
                        // This must run before the catalog is built, because addToAllApps flags
                        // each catalog app by looking it up in myApps.
                        addMyAppGroup(myAppItem);
                    }
                    // 全部应用有多组
                    if (allResponse.isSuccess() && allResponse.getData().isJsonArray()) {
                        addToAllApps(JsonUtil.parseList(allResponse.getData(), AppItem.class));
                    }
                    // A full refresh, because both lists were rebuilt from scratch.
                    myAppsAdapter.notifyDataSetChanged();
                    allAppsAdapter.notifyDataSetChanged();
                }, (Throwable error) -> {
                    Timber.e(error);
                    // The retry action calls loadApps again, which clears and refills both lists.
                    mStatusView.showError(getPrimaryColor(), v -> loadApps());
                }, () -> mStatusView.showContent()));
    }

    private GridLayoutManager createGridLayoutManager(AppAdapter adapter) {
        // Four columns. getSpanSize gives each app cell one column and every other entry all four,
        // so each group header takes a row of its own. Example: a header followed by six apps
        // fills a header row, a row of four and a row of two.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return adapter.getItem(i).isApp() ? 1 : 4;
            }
        });
        // Detached children are handed back to the pool shared in onCreate.
        layoutManager.setRecycleChildrenOnDetach(true);
        return layoutManager;
    }

    /**
     * Adds one header entry for the group, then one app entry per CardAccount parsed from its apps
     * JSON, each flagged true because they are the user's own.
     */
    private void addMyAppGroup(AppItem itemGroup) {
        myApps.add(AppItem2.ofGroup(itemGroup));
        List<CardAccount> cardAccounts = JsonUtil.parseList(itemGroup.getApps(), CardAccount.class);
        myApps.addAll(Lists.transform(cardAccounts, data -> AppItem2.ofApp(data, true)));
    }

    /**
     * For each catalog group, appends a header and then its apps, flagging each app by whether its
     * id is already in myApps; this relies on myApps being filled first.
     */
    private void addToAllApps(List<AppItem> itemGroups) {
        for (AppItem itemGroup : itemGroups) {
            allApps.add(AppItem2.ofGroup(itemGroup));
            List<CardAccount> cardAccounts = JsonUtil.parseList(itemGroup.getApps(), CardAccount.class);
            allApps.addAll(Lists.transform(cardAccounts, data -> AppItem2.ofApp(data, isInMyApps(data))));
        }
    }

    /**
     * Linear scan over myApps comparing ids with Objects.equal, so two null ids count as equal.
     * Headers are skipped, and the result is false when myApps is empty.
     */
    private boolean isInMyApps(CardAccount app) {
        int count = myApps.size();
        for (int i = 0; i < count; i++) {
            AppItem2 item = myApps.get(i);
            if (item.isApp() && Objects.equal(item.getApp().getId(), app.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Callback for the user's grid that allows dragging only, with no swiping.
     */
    static class ItemDragCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Dragging is allowed in every direction, and the swipe flags are 0, so onSwiped is
            // left empty.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                    | ItemTouchHelper.START | ItemTouchHelper.END, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // The adapter moves the entry in the user's list too, so the saved order follows the
            // drag. Returning true lets the helper continue the drag from the new position.
            int from = viewHolder.getAdapterPosition(), to = target.getAdapterPosition();
            ((AppAdapter) recyclerView.getAdapter()).moveItem(from, to);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {}

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            final int ITEM_DRAG = 2;
            // Gives a 30 ms vibration when a drag begins. getSystemService may return null, so
            // that case is guarded.
            if (actionState == ITEM_DRAG) {
                View itemView = viewHolder.itemView;
                Vibrator vibrator = (Vibrator) itemView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) vibrator.vibrate(30);
            }
        }
    }
}
