/*
 * Feeds a RecyclerView home list made of an optional single banner row, then one cell per app,
 * then the news items. The three setters replace or extend their backing lists and refresh the
 * whole list. The span lookup set in the constructor reads getItemViewType to size each row.
 * HomeItemDecoration reads getHeaderCount and getNewsCount to place its dividers.
 */
package brameza.commerce.views.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.R;
import brameza.commerce.model.AppBean;
import brameza.commerce.model.HomeContentInfo;

final class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  final static int TYPE_NAVIGATION = 100;
  final static int TYPE_BANNER = 101;
  final static int TYPE_NEWS = 102;

  final List<AppBean> apps = new ArrayList<>();
  private final List<String> banners = new ArrayList<>();
  private final List<HomeContentInfo> news = new ArrayList<>();

  private final LayoutInflater inflater;

  HomeAdapter(Context context, GridLayoutManager layout) {
    layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override public int getSpanSize(int position) {
        // Navigation cells take span 1 and every other row takes span 4, so a four-span grid puts
        // four apps on each row and stretches banner and news rows to full width.
        return TYPE_NAVIGATION == getItemViewType(position) ? 1 : 4;
      }
    });
    inflater = LayoutInflater.from(context);
  }

  void setApps(List<AppBean> apps) {
    this.apps.clear();
    this.apps.addAll(apps);
    notifyDataSetChanged();
  }

  void setBanners(List<String> banners) {
    this.banners.clear();
    this.banners.addAll(banners);
    notifyDataSetChanged();
  }

  /**
   * When setter is false the new items are appended after the existing ones; when it is true the
   * list is replaced.
   */
  void setNews(List<HomeContentInfo> news, boolean setter) {
    if (setter) {
      this.news.clear();
    }
    this.news.addAll(news);
    notifyDataSetChanged();
  }

  // Layout: optional banner first, then the navigation entries, then the news items.
  @Override public int getItemViewType(int position) {
    if (banners.size() > 0) {
      if (position == 0) {
        return TYPE_BANNER;
      }
      // With a banner at position 0, apps occupy positions 1 to apps.size(). For example, 3 apps
      // give navigation at positions 1 to 3 and news from position 4.
      return position <= apps.size() ? TYPE_NAVIGATION : TYPE_NEWS;
    }
    return position < apps.size() ? TYPE_NAVIGATION : TYPE_NEWS;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (viewType) {
      case TYPE_NAVIGATION:
        return new NavigationHolder(inflater.inflate(R.layout.home_item_navigation, parent, false));
      case TYPE_BANNER:
        return new BannerHolder(inflater.inflate(R.layout.home_item_banner, parent, false));
      case TYPE_NEWS:
        return new NewsHolder(inflater.inflate(R.layout.home_item_news, parent, false));
      default:
        throw new IllegalArgumentException("Unknown view type:" + viewType);
    }
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int type = getItemViewType(position);
    switch (type) {
      case TYPE_NAVIGATION: {
        NavigationHolder navHolder = (NavigationHolder) holder;
        // Skips the banner row so that adapter position 1 maps to apps index 0.
        if (banners.size() > 0) position--;
        navHolder.bind(apps.get(position));
        break;
      }
      case TYPE_BANNER:
        BannerHolder bannerHolder = (BannerHolder) holder;
        bannerHolder.setImageUrls(banners);
        break;
      case TYPE_NEWS:
        NewsHolder newsHolder = (NewsHolder) holder;
        // The news index is the position minus the header count: with a banner and 3 apps,
        // position 4 binds news.get(0).
        newsHolder.bind(news.get(position - getHeaderCount()));
        break;
      default:
        throw new IllegalArgumentException("Unknown view type:" + type);
    }
  }

  @Override public int getItemCount() {
    return news.size() + getHeaderCount();
  }

  int getHeaderCount() {
    // The banner adds one header row no matter how many banner URLs there are.
    return apps.size() + (banners.isEmpty() ? 0 : 1);
  }

  int getAppCount() {
    return apps.size();
  }

  int getNewsCount() {
    return news.size();
  }
}
