/*
 * Hosts seven daily sport pages in a ViewPager bound to a TabLayout, ending on today, plus a
 * button that opens the weekly sport details screen. initViews builds the day fragments and the
 * date titles in matching order, gives the fragments to the adapter, binds the tabs and then
 * styles them by position. Selecting a tab shows its highlight image, marks its title selected and
 * moves the pager to that page.
 */
package com.brameza.synjonessportsbracelet.module.health;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brameza.synjonessportsbracelet.R;
import com.brameza.synjonessportsbracelet.adapter.SportVPAdapter;
import com.brameza.synjonessportsbracelet.module.base.BaseFragment;
import com.brameza.synjonessportsbracelet.module.util.TitleBar;
import com.brameza.synjonessportsbracelet.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动主界面
 */
public class FragmentSportMain extends BaseFragment {


    TabLayout tabLayoutSport;
    ViewPager viewPagerSport;
    TextView tvWeekDetail;
    private SportVPAdapter mPagerAdapter;
    private List<String> titles;

    public FragmentSportMain() {
        // Required empty public constructor
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_sport_main;
    }

    @Override
    protected void initViews(View view) {
        tabLayoutSport = (TabLayout) view.findViewById(R.id.tab_layout_sport);
        viewPagerSport = (ViewPager) view.findViewById(R.id.view_pager_sport);
        tvWeekDetail = (TextView) view.findViewById(R.id.tv_week_detail);
        //初始化 PagerAdapter
        FragmentManager fragmentManager = getChildFragmentManager();
        // The child fragment manager keeps the day pages nested under this fragment.
        mPagerAdapter = new SportVPAdapter(fragmentManager);
        List<Fragment> children = new ArrayList<>();
        titles = new ArrayList<>();

        //添加子视图
        initViewPager(children);

        //初始化ViewPager adapter
        mPagerAdapter.setItems(children);
        // Set before setupWithViewPager, which creates one tab per adapter page.
        viewPagerSport.setAdapter(mPagerAdapter);

        //绑定
        tabLayoutSport.setupWithViewPager(viewPagerSport);

        //初始化选项卡标题
        initTabTitle();
    }

    /**
     * Each view update calls initData on a new background thread.
     */
    @Override
    protected void updateViews(boolean isRefresh) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }).start();
    }

    @Override
    protected void initListener() {
        //添加按钮点击监听
        tvWeekDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getActivity(), WeekSportsDetailsActivity.class);
                    startActivity(intent);

                    // Disabled until onResume, so repeated taps cannot start several details
                    // screens.
                    tvWeekDetail.setEnabled(false);//显示之后，不能马上点击

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Re-enables the button after returning from the details screen.
        tvWeekDetail.setEnabled(true);//跳转界面，在回来以后，又能点击
        super.onResume();
    }

    @Override
    protected void onTitleBarButtonClick(TitleBar.TitleBarButton butItem) {

    }

    /**
     * 初始化viewPager
     *
     * @param children 子Fragment列表
     */
    private void initViewPager(List<Fragment> children) {
        // Page i gets index i. FragmentSportContent maps that index to 6 - i days back, so page 6
        // is today and page 0 is six days ago.
        for (int i = 0; i < 7; i++) {
            FragmentSportContent sportContent = new FragmentSportContent();
            Bundle bundle = new Bundle();
            bundle.putInt("date_key_for_sport", i);
            sportContent.setArguments(bundle);
            children.add(sportContent);
        }

        /*标题显示为 MM.dd，最后两页显示为昨天、今天
        * 今天的界面是最后一页
        * */
        for (int i = 6; i > 1; i--) {
            // This loop covers 6 down to 2 days back and yields five MM.dd titles. With yesterday
            // and today added there are seven, one per page, in the same order. At i = 6 the
            // offset is 518,400,000 ms, well inside int range.
            long chooseTimeStamp = System.currentTimeMillis() - i * 24 * 60 * 60 * 1000;
            String s = TimeUtils.date2String(TimeUtils.millis2Date(chooseTimeStamp), "MM.dd");
            titles.add(s);
        }
        titles.add("昨天");
        titles.add("今天");
    }

    /**
     * 初始化选项卡标题
     */
    private void initTabTitle() {
        //当前ViewPager展示最后一项，也就是今天的数据
        viewPagerSport.setCurrentItem(6);

        // The selection listener is attached after this loop, so the starting page 6 has its
        // highlight image and selected text set here directly.
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayoutSport.getTabAt(i);
            //自定义显示方式，也可以其他方式
            tab.setCustomView(R.layout.item_tablayout_title);
            //初始化是今天时需要对text进行修改
            if (i == 6) {
                TextView tvTabLayoutTitleText = (TextView) tab.getCustomView().findViewById(R.id.tv_tablayout_title_text);
                ImageView ivTabLayoutTitleBg = (ImageView) tab.getCustomView().findViewById(R.id.iv_tablayout_title_bg);
                ivTabLayoutTitleBg.setVisibility(View.VISIBLE);
                tvTabLayoutTitleText.setSelected(true);
            }
            // The custom view replaces the default tab text, so each entry of titles is written
            // into it by position. titles must already hold seven entries at this point.
            TextView tvTabLayoutTitleText = (TextView) tab.getCustomView().findViewById(R.id.tv_tablayout_title_text);
            tvTabLayoutTitleText.setText(titles.get(i));
        }
        tabLayoutSport.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tvTabLayoutTitleText = (TextView) tab.getCustomView().findViewById(R.id.tv_tablayout_title_text);
                ImageView ivTabLayoutTitleBg = (ImageView) tab.getCustomView().findViewById(R.id.iv_tablayout_title_bg);
                ivTabLayoutTitleBg.setVisibility(View.VISIBLE);
                tvTabLayoutTitleText.setSelected(true);
                // Moves the pager to the tapped tab's page.
                viewPagerSport.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tvTabLayoutTitleText = (TextView) tab.getCustomView().findViewById(R.id.tv_tablayout_title_text);
                ImageView ivTabLayoutTitleBg = (ImageView) tab.getCustomView().findViewById(R.id.iv_tablayout_title_bg);
                // INVISIBLE keeps the tab's layout size while the highlight is hidden.
                ivTabLayoutTitleBg.setVisibility(View.INVISIBLE);
                tvTabLayoutTitleText.setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    private void initData() {

    }
}
