/*
 * Shows one news item in the home list and opens it in WebOpenBeanAppActivity when tapped. bind
 * must run before any tap, since news reads the item that bind stores. The title comes from
 * getTitle in the default language and from getEtitle otherwise. The picture path is appended to
 * the API base URL.
 */
package brameza.commerce.views.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.model.HomeContentInfo;
import brameza.commerce.utils.LanguageManager;
import brameza.commerce.views.WebOpenBeanAppActivity;

final class NewsHolder extends RecyclerView.ViewHolder {
  private final Context context;

  @BindView(R.id.home_news_icon)
  ImageView iconView;
  @BindView(R.id.home_news_title)
  TextView titleView;
  @BindView(R.id.home_news_content)
  TextView contentView;
  @BindView(R.id.home_news_date)
  TextView dateView;

  private HomeContentInfo item;

  NewsHolder(View view) {
    super(view);
    context = view.getContext();
    // Fills the @BindView fields and registers the click handler declared by @OnClick from the
    // layout in view.
    ButterKnife.bind(this, view);
  }

  void bind(HomeContentInfo item) {
    this.item = item;
    if (LanguageManager.getInstance().isDefaultLanguage()) {
      titleView.setText(item.getTitle());
      // The author fills the content view in both branches; only the title depends on the
      // language.
      contentView.setText(item.getAuthor());
    } else {
      titleView.setText(item.getEtitle());
      contentView.setText(item.getAuthor());
    }
    dateView.setText(item.getTime());
    // With no picture URL any pending load is cleared and the icon is emptied, so a recycled
    // holder does not keep the previous item's image.
    if (item.getPicurl() != null) {
      // Disk caching is turned off, so this image is neither written to nor read from the disk
      // cache.
      Glide.with(context)
          .load(ApiConfig.getApiBaseUrl() + item.getPicurl())
          .diskCacheStrategy(DiskCacheStrategy.NONE)
          .into(iconView);
    } else {
      Glide.clear(iconView);
      iconView.setImageDrawable(null);
    }
  }

  @OnClick(R.id.home_news_view)
  void news() {
    Intent intent = new Intent(context, WebOpenBeanAppActivity.class);
    // An external link opens directly; otherwise the item's link is resolved against the API base URL.
    if (item.getOuturl() != null && !item.getOuturl().isEmpty()) {
      // The external URL goes in as baseurl with empty params, and both titles are passed only in
      // this branch.
      intent.putExtra("param1", "");
      intent.putExtra("param", "");
      intent.putExtra("baseurl", item.getOuturl());
      intent.putExtra("title", item.getTitle());
      intent.putExtra("etitle", item.getEtitle());
    } else {
      intent.putExtra("param1", item.getLinkUrl());
      intent.putExtra("param", item.getParam());
      intent.putExtra("baseurl", ApiConfig.getApiBaseUrl());
    }
    context.startActivity(intent);
  }
}
