/*
 * A RecyclerView holder for the home banner. It binds the pager and the indicator size and color
 * resources, then sets up an infinitely looping, auto-scrolling horizontal pager with a
 * bottom-centred indicator. New image lists install a fresh BannerPagerAdapter only when they
 * differ from the current one.
 */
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import brameza.commerce.R;

final class BannerHolder extends RecyclerView.ViewHolder {
    private final Context context;
    @BindView(R.id.home_banner_pager) UltraViewPager pagerView;
    @BindDimen(R.dimen.indicatorRadius) int indicatorRadius;
    @BindDimen(R.dimen.indicatorPadding) int indicatorPadding;
    @BindDimen(R.dimen.indicatorBottomMargin) int indicatorBottomMargin;
    @BindColor(R.color.indicatorFocusColor) int indicatorFocusColor;
    @BindColor(R.color.indicatorNormalColor) int indicatorNormalColor;


    /**
     * An empty list to start with means that a first call with an empty list changes nothing.
     */
    private List<String> imageUrls = Collections.emptyList();

    BannerHolder(View view) {
        super(view);
        this.context = view.getContext();
        // bind has to run before the pager setup below, because it fills in pagerView and the
        // dimension and color fields.
        ButterKnife.bind(this, view);

        pagerView.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);//设置方向
        pagerView.setInfiniteLoop(true);//设置是否循环
        // The pager turns pages automatically every 4000 ms.
        pagerView.setAutoScroll(4000);//设置滚动间隔时间

        //创建任意方向的指示器(Indicator)
        pagerView.initIndicator().
                setRadius(indicatorRadius).  //设置半径大小
                setFocusColor(indicatorFocusColor).  //设置选中颜色
                setNormalColor(indicatorNormalColor).  //设置未选中颜色
                setIndicatorPadding(indicatorPadding).
                setOrientation(UltraViewPager.Orientation.HORIZONTAL).   //设置方向
                setMargin(0, 0, 0, indicatorBottomMargin).
                setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM).
                build();

        // This keeps RecyclerView from recycling this holder, so its configured pager is not
        // handed to another position.
        setIsRecyclable(false);
    }

    void setImageUrls(List<String> imageUrls) {
        // Passing an equal list keeps the current adapter and page. The argument must not be null,
        // because the copy below reads it.
        if (this.imageUrls.equals(imageUrls)) return;
        // The copy shields the adapter and the next equality check from later changes to the
        // caller's list.
        this.imageUrls = new ArrayList<>(imageUrls);
        pagerView.setAdapter(new BannerPagerAdapter(context,this.imageUrls));
    }
}
