package brameza.commerce.views.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.tmall.ultraviewpager.UltraViewPager;

import java.util.Collections;
import java.util.List;

/**
 * Row holding the auto-scrolling, looping banner pager with a horizontal indicator.
 */
final class BannerHolder extends RecyclerView.ViewHolder {
    private final Context context;
    @BindView UltraViewPager pagerView;
    @BindDimen int indicatorRadius;
    @BindDimen int indicatorPadding;
    @BindDimen int indicatorBottomMargin;
    @BindColor int indicatorFocusColor;
    @BindColor int indicatorNormalColor;


    private List<String> imageUrls = Collections.emptyList();

    BannerHolder(View view) {
        super(view);
        this.context = view.getContext();
        ButterKnife.bind(this, view);

        pagerView.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);//设置方向
        pagerView.setInfiniteLoop(true);//设置是否循环
        // Pages advance every 4000 ms, that is every 4 seconds.
        pagerView.setAutoScroll(4000);//设置滚动间隔时间

        //创建任意方向的指示器(Indicator)
        pagerView.a().
                d(indicatorRadius).  //设置半径大小
                a(indicatorFocusColor).  //设置选中颜色
                b(indicatorNormalColor).  //设置未选中颜色
                c(indicatorPadding).
                a(UltraViewPager.Orientation.HORIZONTAL).   //设置方向
                a(0, 0, 0, indicatorBottomMargin).
                e(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM).
                a();

        // Not recyclable, so the pager and its auto scroll stay tied to this one row.
        setIsRecyclable(false);
    }

    void setImageUrls(List<String> imageUrls) {
        // Skips rebuilding the adapter when the list is equal, which avoids resetting the banner
        // position on rebinds with the same URLs.
        if (this.imageUrls.equals(imageUrls)) return;
        this.imageUrls = imageUrls;
        pagerView.setAdapter(new BannerPagerAdapter(context,imageUrls));
    }
}
