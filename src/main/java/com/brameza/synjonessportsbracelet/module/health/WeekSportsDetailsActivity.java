/*
 * Shows a four-week sports detail screen: a ViewPager with four FragmentWeekSportDetailsContent
 * pages, each given its position 0–3 as the "date_key_for_sport_detail" argument, linked to a
 * TabLayout whose custom tab views show a "MM.dd~MM.dd" week range. initViews fills the fragment
 * list and titlesDate in one pass through initViewPager. It then attaches the adapter, opens page
 * 3 and links the tabs. Only after that does initTabTitle style the tabs, since it needs both the
 * tabs made by setupWithViewPager and the filled titlesDate. Titles run earliest to latest, so the
 * last page and tab stand for the week containing today.
 */
package com.brameza.synjonessportsbracelet.module.health;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameza.synjonessportsbracelet.R;
import com.brameza.synjonessportsbracelet.adapter.SportDetailVPAdapter;
import com.brameza.synjonessportsbracelet.module.base.BaseActivity;
import com.brameza.synjonessportsbracelet.module.util.TitleBar;
import com.brameza.synjonessportsbracelet.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class WeekSportsDetailsActivity extends BaseActivity {

    TitleBar titleBar;


    TabLayout tabLayoutSportDetails;
    ViewPager viewPagerSportDetails;
    /**
     * Holds the four pages; its getCount bounds the tab loop in initTabTitle.
     */
    private SportDetailVPAdapter mPagerAdapter;

    /**
     * Week range labels, one per page, built in initViewPager and read by position in
     * initTabTitle; after the reverse, index 3 is the current week.
     */
    private List<String> titlesDate;

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_week_sports_details;
    }

    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.titleBar);
        tabLayoutSportDetails = findViewById(R.id.tab_layout_sport_details);
        viewPagerSportDetails = findViewById(R.id.view_pager_sport_details);

        initTitleBar();


        FragmentManager supportFragmentManager = getSupportFragmentManager();
        mPagerAdapter = new SportDetailVPAdapter(supportFragmentManager);

        ArrayList<Fragment> fragments = new ArrayList<>();
        initViewPager(fragments);

        mPagerAdapter.setItems(fragments);
        viewPagerSportDetails.setAdapter(mPagerAdapter);
        // A limit of 3 with only four pages keeps every page alive from any position, so no
        // fragment is torn down while swiping.
        viewPagerSportDetails.setOffscreenPageLimit(3);

        // Opens on the last page, whose title is the current week; set before setupWithViewPager
        // so the tabs start on the same position.
        viewPagerSportDetails.setCurrentItem(3);
        tabLayoutSportDetails.setupWithViewPager(viewPagerSportDetails);
        // Must follow setupWithViewPager, since getTabAt returns the tabs it created, and
        // initViewPager, since titlesDate is read here.
        initTabTitle();
    }

    @Override
    protected void initListener() {

    }


    private void initTitleBar() {
        setLeftButtonImage(R.drawable.ic_title_back);
        setViewTitle("周运动详情");
        setLeftButtonBack();
    }

    @Override
    protected void onTitleBarButtonClick(TitleBar.TitleBarButton titleBarButton) {

    }

    @Override
    protected void updateViews(boolean isRefresh) {

    }


    /**
     * Fills the caller's list with the pages and also builds titlesDate from the current clock
     * time.
     */
    private void initViewPager(List<Fragment> fragments) {
        // Four pages at positions 0 to 3; each fragment receives its own position as the argument,
        // so argument i lines up with tab title i after the reverse below.
        for (int i = 0; i <= 3; ++i) {//fragment持有
            FragmentWeekSportDetailsContent fragmentWeekSportDetailsContent = new FragmentWeekSportDetailsContent();
            Bundle bundle = new Bundle();
            bundle.putInt("date_key_for_sport_detail", i);
            fragmentWeekSportDetailsContent.setArguments(bundle);
            fragments.add(fragmentWeekSportDetailsContent);
        }

        long timeMillis = System.currentTimeMillis();


        //activity持有
        int weekIndex = TimeUtils.getWeekIndex(TimeUtils.millis2Date(timeMillis));
        titlesDate = new ArrayList<>();

        // Steps back to the first day of this week, with weekIndex as today's 1-based day of the
        // week: weekIndex 3 subtracts 2 × 86,400,000 ms. The time of day is kept; only the MM.dd
        // part is printed.
        long firstDayOfWeek = timeMillis - (weekIndex - 1) * 60 * 60 * 24 * 1000L;
        Date firstDate = TimeUtils.millis2Date(firstDayOfWeek);
        // The end of this week lies 7 − weekIndex days ahead; for weekIndex 3 that is 4 days,
        // which with the 2 days back gives a 7-day span.
        Date lastDate = TimeUtils.millis2Date(timeMillis + (7 - weekIndex) * 60 * 60 * 24 * 1000L);
        String dateFirst = TimeUtils.date2String(firstDate, "MM.dd");
        String dateLast = TimeUtils.date2String(lastDate, "MM.dd");
        titlesDate.add(dateFirst + "~" + dateLast);

        // Previous week: ends one day before this week's first day and starts seven days before
        // it.
        Date lastD = TimeUtils.millis2Date(firstDayOfWeek - 60 * 60 * 24 * 1000L);
        Date firstD = TimeUtils.millis2Date(firstDayOfWeek - 60 * 60 * 24 * 1000L * 7);
        dateFirst = TimeUtils.date2String(firstD, "MM.dd");
        dateLast = TimeUtils.date2String(lastD, "MM.dd");
        titlesDate.add(dateFirst + "~" + dateLast);

        // Two weeks back: from 14 to 8 days before this week's first day.
        Date lastD2 = TimeUtils.millis2Date(firstDayOfWeek - 60 * 60 * 24 * 1000L * 8);
        Date firstD3 = TimeUtils.millis2Date(firstDayOfWeek - 60 * 60 * 24 * 1000L * 14);
        dateFirst = TimeUtils.date2String(firstD3, "MM.dd");
        dateLast = TimeUtils.date2String(lastD2, "MM.dd");
        titlesDate.add(dateFirst + "~" + dateLast);

        // Three weeks back: from 21 to 15 days before this week's first day.
        Date lastD3 = TimeUtils.millis2Date(firstDayOfWeek - 60 * 60 * 24 * 1000L * 15);
        Date firstD4 = TimeUtils.millis2Date(firstDayOfWeek - 60 * 60 * 24 * 1000L * 21);
        dateFirst = TimeUtils.date2String(firstD4, "MM.dd");
        dateLast = TimeUtils.date2String(lastD3, "MM.dd");
        titlesDate.add(dateFirst + "~" + dateLast);

        Collections.reverse(titlesDate);//翻转为从早到晚的顺序
    }

    private void initTabTitle() {
        // Assumes titlesDate has an entry for every page; initViewPager sizes both lists at four.
        for (int i = 0; i < mPagerAdapter.getCount(); ++i) {
            TabLayout.Tab tab = tabLayoutSportDetails.getTabAt(i);
            tab.setCustomView(R.layout.item_tablayout_title_sport_detail);
            // The pager's starting tab was already selected before the listener below exists, so
            // its selected look is applied here by hand.
            if (i == 3) {
                //默认选中
                tab.getCustomView().findViewById(R.id.tv_title_date).setSelected(true);
                ((ImageView) tab.getCustomView().findViewById(R.id.iv_title_circle)).setVisibility(View.VISIBLE);
            }
            ((TextView) tab.getCustomView().findViewById(R.id.tv_title_date)).setText( titlesDate.get(i));
        }

        // Moves the selected state of the date text and the circle marker between tabs; on
        // unselect the circle becomes INVISIBLE, so it keeps its space in the layout.
        tabLayoutSportDetails.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tv_title_date).setSelected(true);
                ((ImageView) tab.getCustomView().findViewById(R.id.iv_title_circle)).setVisibility(View.VISIBLE);
                viewPagerSportDetails.setCurrentItem(tab.getPosition());//与ViewPager联动
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tv_title_date).setSelected(false);
                ((ImageView) tab.getCustomView().findViewById(R.id.iv_title_circle)).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

}
