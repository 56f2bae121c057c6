/*
 * Searches apps by text. When the keyboard's done or next action fires in the search field, it
 * hides the keyboard, sends the token and query to searchApps, and lists the apps of the first
 * result group. Tapping a result opens that app's web page through CardChargeHelper, and the
 * cancel text closes the screen. No apps found, or a request error, reveals the no-results view.
 */
package com.brameza.xuepay.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brameza.xuepay.data.AppRepository;
import com.brameza.xuepay.entity.ApiResponse;
import com.brameza.xuepay.entity.AppItem;
import com.brameza.xuepay.entity.CardAccount;
import com.brameza.xuepay.ui.adapter.SearchResultAdapter;
import com.brameza.xuepay.ui.widget.FlowTagGroup;
import com.brameza.xuepay.util.ActivityHelper;
import com.brameza.xuepay.util.CardChargeHelper;
import com.brameza.xuepay.util.JsonUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

import brameza.commerce.R;
import brameza.commerce.views.BaseDaggerActivity;

public class SearchActivity extends BaseDaggerActivity implements View.OnClickListener {
    @BindView(R.id.ftgAttribute) FlowTagGroup ftgAttribute;
    @BindView(R.id.ftgAttribute_hot) FlowTagGroup ftgAttribute_hot;
    @BindView(R.id.et_search) EditText et_search;
    @BindView(R.id.tv_cancel) TextView mtv_cancel;
    @BindView(R.id.ll_history) LinearLayout ll_history;
    @BindView(R.id.iv_del) ImageView iv_del;
    @BindView(R.id.search_none) TextView searchNone;
    @BindView(R.id.search_result) RecyclerView search_result;
    private SearchResultAdapter searchResultAdapter;
    /**
     * Collects the subscription of each search request.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

/**
 * Package-private so SearchMembersInjector can assign it; userManager supplies the token for each
 * search.
 */
AppRepository apiService;
ActivityHelper userManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_search);
        ButterKnife.bind(this);
        searchResultAdapter = new SearchResultAdapter();
        search_result.setLayoutManager(new LinearLayoutManager(this));
        search_result.setAdapter(searchResultAdapter);
        // If there is no item at the tapped position, a toast is shown instead of opening a page.
        searchResultAdapter.setOnItemClickListener((adapter, view, position) -> {
            CardAccount app = searchResultAdapter.getItem(position);
            if (app != null) {
                CardChargeHelper.openWebPage(this, app);
            } else {
                Toast.makeText(this, "未设置应用数据模型", Toast.LENGTH_SHORT).show();
            }
        });
        //设置搜索输入框
        setupSearchInput();
        mtv_cancel.setOnClickListener(this);
    }

private void setupSearchInput() {
//点击了软键盘右下角的按键
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
@Override
public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the done and next actions start a search; any other action returns false, so the
        // field handles it as usual.
        if (
        actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
        // 先隐藏键盘
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method is active.
        if (imm.isActive()) {
        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
        // Each confirm action starts a new request with the current field text; "1" is passed as
        // the second argument as it is.
        SearchActivity.this.disposables.add(SearchActivity.this.apiService.searchApps(SearchActivity.this.userManager.getToken(),"1", SearchActivity.this.et_search.getText().toString())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((ApiResponse response) -> {
        if (response.isSuccess()) {
             // The content is parsed as a list of groups, and only the first group's apps are
             // shown. replaceData swaps in the whole result list, so earlier results are dropped.
             List<AppItem> itemList = JsonUtil.parseList(response.getContent(), AppItem.class);
                if (itemList != null && !itemList.isEmpty()) {
                    List<CardAccount> result=JsonUtil.parseList(itemList.get(0).getApps(), CardAccount.class);
                    SearchActivity.this.searchResultAdapter.replaceData(result);
                    SearchActivity.this.searchNone.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                    SearchActivity.this.searchResultAdapter.replaceData(new ArrayList<CardAccount>());
                    SearchActivity.this.searchNone.setVisibility(View.VISIBLE);
            }
        } else {
        SearchActivity.this.searchResultAdapter.replaceData(new ArrayList<CardAccount>());
        SearchActivity.this.searchNone.setVisibility(View.VISIBLE);
        Timber.e("搜索应用---->%s", response.getMessage());
        }
        }, (Throwable error) -> {
            // On error the no-results view is made visible.
            SearchActivity.this.searchNone.setVisibility(View.VISIBLE);
            Timber.e(error);
        }, () -> {}));

        // Returning true marks the editor action as consumed.
        return true;
        }
        return false;
        }
        });
        }

    @Override
    public void onClick(View v) {
        // onCreate registers this listener on the cancel view only.
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    protected boolean useSystemStatusBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }
}
