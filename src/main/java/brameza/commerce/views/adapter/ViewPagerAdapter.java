/*
 * Pages through prebuilt views, adding the view at each position and loading imageUrls at that
 * position into the view's picture ImageView with Glide.
 */
package brameza.commerce.views.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import brameza.commerce.R;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> pageViews;
    private List<String> imageUrls;
    private Context context;

    public ViewPagerAdapter(Context context, List<View> pageViews, List<String> imageUrls) {
        this.context = context;
        this.pageViews = pageViews;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        // The count comes from imageUrls, so pageViews needs at least as many entries as there are
        // URLs.
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(pageViews.get(position));
    }


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ((ViewPager) container).addView(pageViews.get(position));
        // The same view that was added is returned, which lets the identity check in
        // isViewFromObject match it.
        View view = pageViews.get(position);

        // Errors in this block, such as a view without the picture id, are printed to the log. The
        // page is still returned, just without an image.
        try {
            final String url = imageUrls.get(position);
            ImageView pictureView = (ImageView) view.findViewById(R.id.iv_item_picture);
            Glide.with(context).load(imageUrls.get(position)).into(pictureView);

            pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

}
