package com.brameza.synjonessportsbracelet.module.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brameza.synjonessportsbracelet.module.util.TitleBar;

/**
 * Base of the home tabs: inflates the layout, then initViews, initListener and updateViews(false).
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(attachLayoutRes(), container, false);
        initViews(view);
        initListener();
        updateViews(false);
        return view;
    }

    protected abstract int attachLayoutRes();

    protected abstract void initViews(View view);

    protected abstract void initListener();

    protected abstract void updateViews(boolean isRefresh);

    protected abstract void onTitleBarButtonClick(TitleBar.TitleBarButton button);
}
