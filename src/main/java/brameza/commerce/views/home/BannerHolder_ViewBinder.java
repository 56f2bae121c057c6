package brameza.commerce.views.home;

import android.content.res.Resources;

import com.tmall.ultraviewpager.UltraViewPager;

import brameza.commerce.R;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** Binds BannerHolder's pager (home_item_banner) and its indicator's sizes and colours. */
public final class BannerHolder_ViewBinder implements ViewBinder<BannerHolder> {
    @Override
    public Unbinder bind(Finder finder, final BannerHolder target, Object source) {
        Resources res = finder.getContext(source).getResources();
        target.pagerView = finder.findRequiredViewAsType(source, R.id.home_banner_pager, "field 'pagerView'", UltraViewPager.class);
        target.indicatorRadius = res.getDimensionPixelSize(R.dimen.indicatorRadius);
        target.indicatorPadding = res.getDimensionPixelSize(R.dimen.indicatorPadding);
        target.indicatorBottomMargin = res.getDimensionPixelSize(R.dimen.indicatorBottomMargin);
        target.indicatorFocusColor = res.getColor(R.color.indicatorFocusColor);
        target.indicatorNormalColor = res.getColor(R.color.indicatorNormalColor);
        return () -> target.pagerView = null;
    }
}
