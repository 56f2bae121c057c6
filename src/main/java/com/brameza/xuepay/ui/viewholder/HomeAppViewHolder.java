/*
 * Renders one home-page app tile from a CardAccount and handles its tap. The entry named "全部" is a
 * synthetic "show all" tile: it gets a bundled icon and, when tapped, switches the hosting
 * MainActivity to its apps tab. Any other entry loads its icon from the API base URL and opens
 * through CardChargeHelper. Taps are ignored with a toast until the app state reports
 * authorization.
 */
package com.brameza.xuepay.ui.viewholder;

import android.content.Context;
import android.support.v4.util.ObjectsCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.brameza.xuepay.entity.CardAccount;
import com.brameza.xuepay.ui.activity.MainActivity;
import com.brameza.xuepay.util.CardChargeHelper;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.config.AppState;

/**
 * 首页应用item的viewholder
 */
public class HomeAppViewHolder extends RecyclerView.ViewHolder {

    public static HomeAppViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xp_item_home_app, parent, false);
        return new HomeAppViewHolder(view);
    }

    private Context context;
    private CardAccount appInfo;

    @BindView(R.id.icon)
    SimpleDraweeView mIconView;
    @BindView(R.id.text)
    TextView mTextView;

    public HomeAppViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        context = view.getContext();
    }

    /**
     * appInfo must not be null, because its name is read without a check.
     */
    public void bind(CardAccount appInfo) {
        this.appInfo = appInfo;
        mTextView.setText(this.appInfo.getName());

        // The special tile returns before any URL is built, so it never touches the network.
        if (ObjectsCompat.equals(appInfo.getName(), "全部")) {
            mIconView.setImageResource(R.drawable.default_ic_all);
            return;
        }

        String baseUrl = ApiConfig.getApiBaseUrl();
        // appIconUrl wins when non-empty, otherwise iconPath is used; e.g. an empty appIconUrl
        // with iconPath "a.png" loads baseUrl + "a.png".
        String uriString = TextUtils.isEmpty(appInfo.getAppIconUrl()) ? baseUrl + appInfo.getIconPath() : baseUrl + appInfo.getAppIconUrl();
        mIconView.setImageURI(uriString);
    }

    @OnClick({R.id.item})
    void openApp() {
        // 功能已授权判断
        if (!AppState.isAuthorized()) {
            // Authorization is checked before anything else, so an unauthorized tap only shows
            // this toast, even on "全部".
            Toast.makeText(context, R.string.err_unauthed, Toast.LENGTH_SHORT).show();
            return;
        }
        if (appInfo != null) {
            if (ObjectsCompat.equals("全部", appInfo.getName())) {
                // Only a MainActivity host can switch tabs; under any other context, tapping "全部"
                // does nothing.
                if (context instanceof MainActivity) {
                    ((MainActivity) context).showAppsTab();
                }
            } else {
                CardChargeHelper.openWebPage(context, appInfo);
            }
        } else {
            Toast.makeText(context, "未绑定应用数据", Toast.LENGTH_SHORT).show();
        }
    }
}
