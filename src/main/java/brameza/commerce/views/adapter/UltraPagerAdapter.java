/*
 * Pages through advert images. Each page inflates an item layout and loads its image with Glide,
 * showing a placeholder until it arrives. Taps are forwarded to a listener, and the page is fixed
 * at 180×400 dp. Pages are added to the container in instantiateItem and removed again in
 * destroyItem.
 */
package brameza.commerce.views.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.List;

import brameza.commerce.R;
import brameza.commerce.api.ApiConfig;
import brameza.commerce.model.AdvertInfo;
import brameza.commerce.utils.AppUtils;

public class UltraPagerAdapter extends PagerAdapter {

    /**
     * This must be set before any image is tapped, because onClick calls it with no null check.
     */
    private OnAdvertClickListener clickListener = null;
    private Context context;
    private List<AdvertInfo> adverts;

    public UltraPagerAdapter(Context context, List<AdvertInfo> data) {
        this.adverts = data;
        this.context = context;
    }

    public void setClickListener(OnAdvertClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return adverts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(
                container.getContext()).inflate(R.layout.item_ad_pager, null);
        final ImageView imageView = (ImageView) linearLayout
                .findViewById(R.id.iv);
        // The parts are joined with no separator, so a base B, a PATH of "p/" and a NAME of
        // "x.png" give "Bp/x.png". PATH has to carry its own slashes.
        String url = ApiConfig.getApiBaseUrl() + adverts.get(position).PATH
                + adverts.get(position).NAME;

        Glide.with(context).load(url).placeholder(R.drawable.em_default_image).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickListener.onAdvertClick(v);
                if (!AppUtils.isEmpty(adverts.get(position).PARAM1)) {

                }
            }
        });

        // The view is added first because it was inflated with a null parent and so has no layout
        // params. addView gives it default params, which the next lines then change.
        container.addView(linearLayout);
        // applyDimension turns dp into pixels using the screen density. At density 2.0, 180 dp
        // becomes 360 px, and the int cast drops any fraction.
        linearLayout.getLayoutParams().width = (int) TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP,180,
                        container.getContext().getResources().getDisplayMetrics());
        linearLayout.getLayoutParams().height= (int) TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_DIP,400,
                        container.getContext().getResources().getDisplayMetrics());
        // The page view itself is the key object, which is why isViewFromObject compares by
        // identity.
        return linearLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    public interface OnAdvertClickListener {
        void onAdvertClick(View v);
    }
}
