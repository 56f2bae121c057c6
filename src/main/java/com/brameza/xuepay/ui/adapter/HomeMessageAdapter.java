/*
 * Binds each ObjMessage to an xp_item_message row. The row shows the title and getFbTime text,
 * plus a Fresco image loaded from the API base URL joined with the message's picture path and
 * decoded at a fixed small size.
 */
package com.brameza.xuepay.ui.adapter;

import android.net.Uri;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.brameza.xuepay.entity.ObjMessage;
import com.brameza.xuepay.util.DensityUtils;
import brameza.commerce.api.ApiConfig;

import brameza.commerce.R;

/**
 * 首页消息卡片适配器
 *
 **/
public class HomeMessageAdapter extends BaseQuickAdapter<ObjMessage, BaseViewHolder> {

  /**
   * Computed once per adapter. Used as the decode target, so Fresco resizes each picture to the
   * thumbnail size and does not keep the full bitmap.
   */
  private final int imageWidth = DensityUtils.dpToPx(96.f);
  private final int imageHeight = DensityUtils.dpToPx(72.f);

  public HomeMessageAdapter() {
    super(R.layout.xp_item_message);
  }

  @Override
  protected void convert(BaseViewHolder helper, ObjMessage objMessage) {
    bindMessage(helper, objMessage);
  }

  protected void bindMessage(BaseViewHolder helper, ObjMessage objMessage) {
    helper.setText(R.id.title, objMessage.getTitle());
    helper.setText(R.id.date, objMessage.getFbTime());
    //处理加载图片
    SimpleDraweeView imageView = helper.getView(R.id.image);
    // The path is appended to the base URL as is. When the result can't be parsed, no request is
    // built and the view's controller is left unchanged.
    Uri uri = UriUtil.parseUriOrNull(ApiConfig.getApiBaseUrl() + objMessage.getBigPicUrl());
    if (uri != null) {
      ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
          .setResizeOptions(ResizeOptions.forDimensions(imageWidth, imageHeight))
          .build();
      // Passing the old controller lets Fresco reuse it when a recycled row gets a new image.
      imageView.setController(Fresco.newDraweeControllerBuilder()
          .setOldController(imageView.getController())
          .setImageRequest(request)
          .build());
    }
  }

}
