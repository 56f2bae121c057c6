/*
 * Supplies one full-size ImageView per image URL to a ViewPager. instantiateItem builds the page
 * and attaches it to the container, and destroyItem detaches it. The page view itself is the key
 * object the pager hands back to the other methods.
 */
package brameza.commerce.views.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

final class BannerPagerAdapter extends PagerAdapter {
  private final Context context;
  private final List<String> images;

  BannerPagerAdapter(Context context, List<String> images) {
    this.context = context;
    this.images = images;
  }

  @NonNull @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    ImageView view = new ImageView(container.getContext());
    // The image loads through the context given to the constructor rather than the container's,
    // and is center-cropped into the new view; position must be a valid index into images.
    Glide.with(context).load(images.get(position)).centerCrop().into(view);
    container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    return view;
  }

  @Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    container.removeView((View) object);
  }

  @Override public int getCount() {
    return images.size();
  }

  @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    // A plain identity check is enough because instantiateItem returns the very view it added to
    // the container.
    return view == object;
  }
}
