/*
 * Hosts four FragmentWeekSleepDetialContent pages in a ViewPager bound to a TabLayout whose tabs
 * show a week's date range as "MM.dd~MM.dd". initViews builds the fragments and titles through
 * initViewPager, attaches the adapter and opens page 3. It then links the tabs and only afterwards
 * styles them in initTabTitle, which needs both the tabs from setupWithViewPager and the filled
 * titlesDate. Titles are built from the current week backwards and then reversed, so index 3 is
 * the current week and index 0 is three weeks back.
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
import com.brameza.synjonessportsbracelet.adapter.SleepDetailVPAdapter;
import com.brameza.synjonessportsbracelet.module.base.BaseActivity;
import com.brameza.synjonessportsbracelet.module.util.TitleBar;
import com.brameza.synjonessportsbracelet.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 周睡眠最新详情
 */
public class WeekSleepDetailsActivity extends BaseActivity {

    TitleBar titleBar;
    TabLayout tabLayoutSleepDetails;
    ViewPager viewPagerSleepDetails;
    private SleepDetailVPAdapter mPagerAdapter;
    /**
     * Tab titles indexed like the fragments. They are filled by initViewPager and read by
     * initTabTitle.
     */
    private List<String> titlesDate;
    /**
     * First day of the current week as computed in initViewPager. The older week ranges are
     * offsets from it.
     */
    private long millisStartDate4;//本周周一的时间戳
    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_week_sleep_details;
    }

    @Override
    protected void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        tabLayoutSleepDetails = (TabLayout) findViewById(R.id.tab_layout_sleep_details);
        viewPagerSleepDetails = (ViewPager) findViewById(R.id.view_pager_sleep_details);

        //初始化
        initTitleBar();
        //设置ViewPager和TabLayout适配器
        FragmentManager fm = getSupportFragmentManager();
        //内容适配器
        mPagerAdapter = new SleepDetailVPAdapter(fm);

        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        //初始化ViewPager数据
        initViewPager(fragments);

        mPagerAdapter.setItems(fragments);
        viewPagerSleepDetails.setAdapter(mPagerAdapter);
        // A limit of 3 keeps all four pages alive, so swiping between them does not recreate them.
        viewPagerSleepDetails.setOffscreenPageLimit(3);
        // After the titles are reversed, page 3 is the current week, so the screen opens on it.
        viewPagerSleepDetails.setCurrentItem(3);

        // setupWithViewPager creates the tabs from the adapter. initTabTitle must come after it,
        // since getTabAt has no tabs to return before this.
        tabLayoutSleepDetails.setupWithViewPager(viewPagerSleepDetails);

        //初始化TabLayout标题样式
        initTabTitle();
    }

    @Override
    protected void initListener() {
    }

    /**
     * 初始化TitleBar
     */
    private void initTitleBar() {
        setLeftButtonImage(R.drawable.ic_title_back);
        setViewTitle("周睡眠详情");
        setLeftButtonBack();

    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager(List<Fragment> fragments) {
        //初始化ViewPager
        for (int i = 0; i <= 3; i++) {
            // Each page gets its index 0 to 3 under date_key_for_sleep_detail. The titles below
            // assume page i shows the week titled at index i.
            FragmentWeekSleepDetialContent fragmentWeekDetailsContent = new FragmentWeekSleepDetialContent();

            Bundle bundle = new Bundle();
            bundle.putInt("date_key_for_sleep_detail", i);
            fragmentWeekDetailsContent.setArguments(bundle);

            fragments.add(fragmentWeekDetailsContent);
        }

        long currentTimeMillis = System.currentTimeMillis();
        Date dateNow = TimeUtils.millis2Date(currentTimeMillis);
// 获取今天是周几
        int weekIndexToday = TimeUtils.getWeekIndex(dateNow);
// 获取本周周一日期
        long millisStartDate0 = currentTimeMillis - (weekIndexToday - 1) * 24 * 60 * 60 * 1000;


        //ViewPage页标题
        titlesDate = new ArrayList<>();
        //设置本周的开始日期和结束日期
        Date dateStart0 = TimeUtils.millis2Date(millisStartDate0);
        Date dateEnd0 = TimeUtils.millis2Date(currentTimeMillis + (7 - weekIndexToday) * 24 * 60 * 60 * 1000);
        //获取当前周日期
        millisStartDate4 = millisStartDate0;
        String dateStart0String = TimeUtils.date2String(dateStart0, "MM.dd");
        String dateEnd0String = TimeUtils.date2String(dateEnd0, "MM.dd");
        titlesDate.add(dateStart0String + "~" + dateEnd0String);

        //获取前一周的结束日期
        Date dateMonday4 = TimeUtils.millis2Date(millisStartDate4 - 24 * 60 * 60 * 1000);
        //获取前一周的开始日期和结束日期
        String dateStart4 = TimeUtils.date2String(TimeUtils.millis2Date(millisStartDate4 - 1 * 7 * 24 * 60 * 60 * 1000), "MM.dd");
        String dateEnd4 = TimeUtils.date2String(dateMonday4, "MM.dd");

        titlesDate.add(dateStart4 + "~" + dateEnd4);

        //获取前两周的结束日期
        Date dateMonday3 = TimeUtils.millis2Date(millisStartDate4 - 8 * 24 * 60 * 60 * 1000);
        //获取前两周的开始日期和结束日期
        String dateStart3 = TimeUtils.date2String(TimeUtils.millis2Date(millisStartDate4 - 2 * 7 * 24 * 60 * 60 * 1000), "MM.dd");
        String dateEnd3 = TimeUtils.date2String(dateMonday3, "MM.dd");

        titlesDate.add(dateStart3 + "~" + dateEnd3);

        //获取前三周的结束日期
        Date dateMonday2 = TimeUtils.millis2Date(millisStartDate4 - 15 * 24 * 60 * 60 * 1000);
        //获取前三周的开始日期和结束日期
        String dateStart2 = TimeUtils.date2String(TimeUtils.millis2Date(millisStartDate4 - 3 * 7 * 24 * 60 * 60 * 1000), "MM.dd");
        String dateEnd2 = TimeUtils.date2String(dateMonday2, "MM.dd");

        titlesDate.add(dateStart2 + "~" + dateEnd2);

        //重置标题顺序，让本周在最后
        Collections.reverse(titlesDate);
    }

    private void initTabTitle() {
        //设置TabLayout图标
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayoutSleepDetails.getTabAt(i);
            //取消内置默认的标题样式，设置自定义视图样式
            tab.setCustomView(R.layout.item_tablayout_title_sport_detail);

            // The initial selection from setCurrentItem(3) happened before the listener below was
            // set, so tab 3's highlight and dot are applied by hand here.
            if (i == 3) {
                tab.getCustomView().findViewById(R.id.tv_title_date).setSelected(true);
                //让一周的圆点明显
                ((ImageView) tab.getCustomView().findViewById(R.id.iv_title_circle)).setVisibility(View.VISIBLE);
            }
            ((TextView) tab.getCustomView().findViewById(R.id.tv_title_date)).setText(titlesDate.get(i));

        }

        //选择Tab时
        tabLayoutSleepDetails.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tv_title_date).setSelected(true);
                //让一周的圆点明显
                ((ImageView) tab.getCustomView().findViewById(R.id.iv_title_circle)).setVisibility(View.VISIBLE);

                //点击Tab去切换ViewPager内容
                viewPagerSleepDetails.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.tv_title_date).setSelected(false);
                //隐藏圆点
                ((ImageView) tab.getCustomView().findViewById(R.id.iv_title_circle)).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void updateViews(boolean isRefresh) {

    }

    @Override
    protected void onTitleBarButtonClick(TitleBar.TitleBarButton which) {

    }


}
