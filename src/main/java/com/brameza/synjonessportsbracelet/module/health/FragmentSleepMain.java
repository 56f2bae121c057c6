/*
 * Hosts seven daily sleep pages in a ViewPager bound to a TabLayout, ending on yesterday, plus a
 * button that opens the weekly sleep details screen. initViews builds the child fragments and
 * their date titles in matching order, hands the fragments to the adapter, binds the tabs and then
 * styles them. The titles must exist before initTabTitle reads them by position. Selecting a tab
 * shows its highlight image, marks its text selected and moves the pager to that page.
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
import com.brameza.synjonessportsbracelet.adapter.SleepVPAdapter;
import com.brameza.synjonessportsbracelet.module.base.BaseFragment;
import com.brameza.synjonessportsbracelet.module.util.TitleBar;
import com.brameza.synjonessportsbracelet.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠主界面
 */
public class FragmentSleepMain extends BaseFragment {


    TabLayout tabLayoutSleep;
    ViewPager viewpagerSleep;
    TextView tvWeekDetail;
    private SleepVPAdapter mPagerAdapter;
    private List<String> mTitles;

    public FragmentSleepMain() {
        // Required empty public constructor
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_sleep_main;
    }

    @Override
    protected void initViews(View view) {
        tabLayoutSleep = (TabLayout) view.findViewById(R.id.tab_layout_sleep);
        viewpagerSleep = (ViewPager) view.findViewById(R.id.viewpager_sleep);
        tvWeekDetail = (TextView) view.findViewById(R.id.tv_week_detail);
        //初始化 PagerAdapter
        FragmentManager fragmentManager = getChildFragmentManager();
        // Uses the child fragment manager so the day pages are nested under this fragment rather
        // than the activity.
        mPagerAdapter = new SleepVPAdapter(fragmentManager);
        List<Fragment> children = new ArrayList<>();
        mTitles = new ArrayList<>();
        //添加子视图
        initViewPager(children);
        //初始化ViewPager adapter
        mPagerAdapter.setItems(children);
        // The adapter is set before setupWithViewPager, which creates one tab per adapter page.
        viewpagerSleep.setAdapter(mPagerAdapter);
        //绑定
        tabLayoutSleep.setupWithViewPager(viewpagerSleep);
        //初始化选项卡标题
        initTabTitle();
    }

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
                    Intent intent = new Intent(getActivity(), WeekSleepDetailsActivity.class);
                    startActivity(intent);

                    // The button stays disabled until onResume, so a second tap cannot open
                    // another details screen while the first one starts.
                    tvWeekDetail.setEnabled(false);//显示之后，不能马上点击

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Re-enables the button that the click handler disabled, once this screen is shown again.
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
        // Page i carries index i. FragmentSleepContent turns that index into a day 7 - i days
        // back, so page 6 is yesterday.
        for (int i = 0; i < 7; i++) {
            FragmentSleepContent fragmentSleepContent = new FragmentSleepContent();
            Bundle bundle = new Bundle();
            bundle.putInt("date_key_for_sleep", i);
            fragmentSleepContent.setArguments(bundle);
            children.add(fragmentSleepContent);
        }


        // Builds six MM.dd titles for 7 down to 2 days ago, then adds the label for yesterday.
        // That gives seven titles in the same order as the pages. The product i * 86,400,000 stays
        // below the int limit for i up to 7.
        for (int i = 7; i > 1; i--) {
            long chooseTimeStamp = System.currentTimeMillis() - i * 24 * 60 * 60 * 1000;
            String s = TimeUtils.date2String(TimeUtils.millis2Date(chooseTimeStamp), "MM.dd");
            mTitles.add(s);
        }
        mTitles.add("昨天");
    }

    /**
     * 初始化选项卡标题
     */
    private void initTabTitle() {
        //当前ViewPager展示最后一项，也就是昨天的数据
        viewpagerSleep.setCurrentItem(6);

        // The selection listener is attached only after this loop. So the starting page 6 gets its
        // highlight image and selected text set by hand here.
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayoutSleep.getTabAt(i);
            //自定义显示方式，也可以其他方式
            tab.setCustomView(R.layout.item_tablayout_title);
            //初始化时需要对最后一项的text进行修改
            if (i == 6) {
                TextView tvTabLayoutTitleText = (TextView) tab.getCustomView().findViewById(R.id.tv_tablayout_title_text);
                ImageView ivTabLayoutTitleBg = (ImageView) tab.getCustomView().findViewById(R.id.iv_tablayout_title_bg);
                ivTabLayoutTitleBg.setVisibility(View.VISIBLE);
                tvTabLayoutTitleText.setSelected(true);
            }
            // The custom view replaces the default tab title, so each entry of mTitles is written
            // into the custom text view by position.
            TextView tvTabLayoutTitleText = (TextView) tab.getCustomView().findViewById(R.id.tv_tablayout_title_text);
            tvTabLayoutTitleText.setText(mTitles.get(i));
        }
        tabLayoutSleep.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tvTabLayoutTitleText = (TextView) tab.getCustomView().findViewById(R.id.tv_tablayout_title_text);
                ImageView ivTabLayoutTitleBg = (ImageView) tab.getCustomView().findViewById(R.id.iv_tablayout_title_bg);
                ivTabLayoutTitleBg.setVisibility(View.VISIBLE);
                tvTabLayoutTitleText.setSelected(true);
                // Keeps the pager in step with the tapped tab.
                viewpagerSleep.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tvTabLayoutTitleText = (TextView) tab.getCustomView().findViewById(R.id.tv_tablayout_title_text);
                ImageView ivTabLayoutTitleBg = (ImageView) tab.getCustomView().findViewById(R.id.iv_tablayout_title_bg);
                // INVISIBLE rather than GONE keeps the tab's layout size while the highlight is
                // hidden.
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
