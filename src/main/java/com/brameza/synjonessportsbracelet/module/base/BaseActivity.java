package com.brameza.synjonessportsbracelet.module.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.brameza.synjonessportsbracelet.R;
import com.brameza.synjonessportsbracelet.module.util.TitleBar;

/**
 * Base of the sports screens: the layout, the title bar (when the layout has one) routed to
 * onTitleBarButtonClick, then initViews, initListener and updateViews(false).
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(attachLayoutRes());
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        if (titleBar != null) {
            titleBar.setButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTitleBarButtonClick((TitleBar.TitleBarButton) v.getTag());
                }
            });
        }
        initViews();
        initListener();
        updateViews(false);
    }

    protected abstract int attachLayoutRes();

    protected abstract void initViews();

    protected abstract void initListener();

    protected abstract void updateViews(boolean isRefresh);

    protected abstract void onTitleBarButtonClick(TitleBar.TitleBarButton button);

    protected void setLeftButtonImage(int imgRes) {
        if (titleBar != null) {
            titleBar.showLeftImage(imgRes);
        }
    }

    /** The left button closes the screen. */
    protected void setLeftButtonBack() {
        if (titleBar != null) {
            titleBar.btnLeftImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            titleBar.findViewById(R.id.btnLeftImageBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected void setViewTitle(String title) {
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    protected void setRightButtonImage(int imgRes) {
        if (titleBar != null) {
            titleBar.showRightImage(imgRes);
        }
    }

    protected void setRightButton(String text) {
        if (titleBar != null) {
            titleBar.showRightText(text);
        }
    }

    protected void setRightBtnVisible() {
        if (titleBar != null) {
            titleBar.setRightBtnVisible(true);
        }
    }
}
