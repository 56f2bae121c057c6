package com.brameza.xuepay.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brameza.xuepay.entity.MessageCategory;
import com.brameza.xuepay.ui.fragment.MessagePageFragment;

import java.util.List;

/** The message tab's pages: one MessagePageFragment per news column, titled with its name. */
public class MessagePagerAdapter extends FragmentStatePagerAdapter {
    private final List<MessageCategory> categories;

    public MessagePagerAdapter(FragmentManager fm, List<MessageCategory> categories) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        return MessagePageFragment.newInstance(categories.get(position).getId());
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getName();
    }
}
