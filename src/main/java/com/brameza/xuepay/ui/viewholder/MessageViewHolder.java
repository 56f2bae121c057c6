/*
 * Renders one campus news row: title, publish time and a picture loaded with Fresco from the API
 * base URL plus the message's big-picture path. The picture is decoded at 96×72dp. Holders are
 * built only through create, filled by bind, and a tap on the item hands the bound message to
 * CardChargeHelper.openMessage.
 */
package com.brameza.xuepay.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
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
import com.brameza.xuepay.entity.ObjMessage;
import com.brameza.xuepay.util.CardChargeHelper;
import com.brameza.xuepay.util.DensityUtils;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;

/**
 * 校园资讯viewholder
 */
public class MessageViewHolder extends RecyclerView.ViewHolder {

    /**
     * Sole way to obtain a holder, because the constructor is private; the row is inflated
     * unattached for RecyclerView to place.
     */
    public static MessageViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xp_item_message, parent, false);
        return new MessageViewHolder(view);
    }

    /**
     * Pixel sizes of 96dp by 72dp, computed once per holder and used as the decode target so the
     * full-size image is not kept in memory.
     */
    private final int imageWidth;
    private final int imageHeight;
    /**
     * Null until the first bind, and checked by openMessage.
     */
    private ObjMessage message;
    private Context context;

    @BindView(R.id.image)
    SimpleDraweeView mImageView;
    @BindView(R.id.title)
    TextView mTitleView;
    @BindView(R.id.date)
    TextView mDateView;

    private MessageViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        ButterKnife.bind(this, itemView);
        imageWidth = DensityUtils.dpToPx(96.0f);
        imageHeight = DensityUtils.dpToPx(72.0f);
    }

    /**
     * 根据消息的数据进行绑定
     */
    public void bind(@NonNull ObjMessage message) {
        // Keeps the message so that a later tap opens the row currently shown, not the one from
        // before recycling.
        this.message = message;
        mTitleView.setText(message.getTitle());
        mDateView.setText(message.getFbTime());
        mTitleView.setText(message.getTitle());

        String baseUrl = ApiConfig.getApiBaseUrl();
        // If parsing yields null, the previous image stays in place because no controller is
        // replaced.
        Uri uri = com.facebook.common.util.UriUtil.parseUriOrNull(baseUrl + this.message.getBigPicUrl());
        if (uri != null) {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(com.facebook.imagepipeline.common.ResizeOptions.forDimensions(imageWidth, imageHeight))
                    .build();
            // Reusing the old controller lets Fresco swap requests on a recycled view without
            // building a new controller.
            com.facebook.drawee.controller.AbstractDraweeController controller = ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                    .setOldController(mImageView.getController())).setImageRequest(imageRequest).build();
            mImageView.setController(controller);
        }
    }

    @OnClick({R.id.item})
    void openMessage() {
        // An unbound holder shows a toast instead of opening anything.
        if (message != null) {
            CardChargeHelper.openMessage(context, message);
        } else {
            Toast.makeText(context, "未绑定新闻数据", Toast.LENGTH_SHORT).show();
        }
    }
}
