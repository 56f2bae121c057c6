/*
 * Renders one function-app row: a CardAccount's name plus an icon loaded with Fresco from the API
 * base URL joined with the account's icon path. The icon is decoded at a 32dp square. The adapter
 * calls create, then bind for each position. A tap on the item opens the bound account through
 * CardChargeHelper, or shows a toast if bind has not run yet.
 */
package com.brameza.xuepay.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.brameza.xuepay.entity.CardAccount;
import com.brameza.xuepay.util.CardChargeHelper;
import com.brameza.xuepay.util.DensityUtils;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;

/**
 * 功能应用item的viewholder
 */
public class AppItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * The view is inflated without attaching it, because RecyclerView attaches holder views
     * itself.
     */
    public static AppItemViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xp_item_app, parent, false);
        return new AppItemViewHolder(view);
    }

    /**
     * Pixel size of 32dp, computed once per holder and reused on every bind as the square decode
     * size for the icon.
     */
    private final int iconSize;
    private Context context;
    /**
     * Stays null until bind runs, which is why openApp checks it.
     */
    private CardAccount appInfo;

    @BindView(R.id.icon)
    SimpleDraweeView mIconView;
    @BindView(R.id.text)
    TextView mTextView;

    public AppItemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        context = view.getContext();
        iconSize = DensityUtils.dpToPx(32.0f);
    }

    /**
     * appInfo must not be null, since its name is read at once. Each rebind replaces the account a
     * later tap will open.
     */
    public void bind(CardAccount appInfo) {
        this.appInfo = appInfo;
        mTextView.setText(this.appInfo.getName());
        mTextView.setTextColor(0xFF1D1D1D);

        String baseUrl = ApiConfig.getApiBaseUrl();
        Uri uri = com.facebook.common.util.UriUtil.parseUriOrNull(baseUrl + this.appInfo.getIconPath());
        // If parsing yields null, no new controller is set, so a recycled holder keeps showing the
        // previous row's icon.
        if (uri != null) {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(com.facebook.imagepipeline.common.ResizeOptions.forSquareSize(iconSize))
                    .build();
            // Passing the current controller as the old one lets Fresco reuse it instead of
            // building a new one for each rebind.
            com.facebook.drawee.controller.AbstractDraweeController controller = ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setOldController(mIconView.getController())).setImageRequest(imageRequest).build();
            mIconView.setController(controller);
        }
    }

    @OnClick({R.id.item})
    void openApp() {
        if (appInfo != null) {
            CardChargeHelper.openWebPage(context, appInfo);
        } else {
            Toast.makeText(context, "未绑定应用数据", Toast.LENGTH_SHORT).show();
        }
    }
}
