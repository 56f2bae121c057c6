package com.brameza.xuepay.ui.activity;

import android.content.res.Resources;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brameza.xuepay.ui.widget.CampusCardToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tmall.ultraviewpager.UltraViewPager;

import brameza.commerce.R;

/**
 * Binds CampusCardActivity's views (v3_activity_campus_card_3), the card indicator's sizes and
 * colours, and the close click; unbind() clears the views and may run only once.
 */
public final class CampusCardActivity_ViewBinder implements ViewBinder<CampusCardActivity> {
  @Override
  public Unbinder bind(Finder finder, final CampusCardActivity target, Object source) {
    Resources res = finder.getContext(source).getResources();
    target.campusAppbar = finder.findRequiredViewAsType(source, R.id.campus_appbar, "field 'campusAppbar'", AppBarLayout.class);
    target.campusCardsPager = finder.findRequiredViewAsType(source, R.id.campus_cards_pager, "field 'campusCardsPager'", RelativeLayout.class);
    target.campusToolbar = finder.findRequiredViewAsType(source, R.id.campus_toolbar, "field 'campusToolbar'", RelativeLayout.class);
    target.cardsAccountTab = finder.findRequiredViewAsType(source, R.id.cards_account_tab, "field 'cardsAccountTab'", TabLayout.class);
    target.cardsAccountVp = finder.findRequiredViewAsType(source, R.id.cards_account_vp, "field 'cardsAccountVp'", ViewPager.class);
    target.cardViewPager = finder.findRequiredViewAsType(source, R.id.card_view_pager, "field 'cardViewPager'", UltraViewPager.class);
    target.cardTitle = finder.findRequiredViewAsType(source, R.id.card_title, "field 'cardTitle'", TextView.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.toolbarBg = finder.findRequiredViewAsType(source, R.id.toolbar_bg, "field 'toolbarBg'", ImageView.class);
    target.toolbarLayout = finder.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CampusCardToolbarLayout.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.campus_apps, "field 'recyclerView'", RecyclerView.class);
    final View view0 = finder.findRequiredView(source, R.id.campus_close, "method 'close'");
    view0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.indicatorBottomMargin = res.getDimensionPixelSize(R.dimen.indicatorBottomMargin);
    target.indicatorPadding = res.getDimensionPixelSize(R.dimen.indicatorPadding);
    target.indicatorRadius = res.getDimensionPixelSize(R.dimen.indicatorRadius);
    target.indicatorFocusColor = res.getColor(R.color.indicatorFocusColor);
    target.indicatorNormalColor = res.getColor(R.color.indicatorNormalColor);
    return new Unbinder() {
      private CampusCardActivity bound = target;

      @Override
      public void unbind() {
        if (bound == null) throw new IllegalStateException("Bindings already cleared.");
        bound.campusAppbar = null;
        bound.campusCardsPager = null;
        bound.campusToolbar = null;
        bound.cardsAccountTab = null;
        bound.cardsAccountVp = null;
        bound.cardViewPager = null;
        bound.cardTitle = null;
        bound.refreshLayout = null;
        bound.toolbarBg = null;
        bound.toolbarLayout = null;
        bound.recyclerView = null;
        view0.setOnClickListener(null);
        bound = null;
      }
    };
  }
}
