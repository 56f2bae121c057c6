package com.brameza.synjonessportsbracelet.module.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import brameza.commerce.R;

/**
 * The sports screens' title bar: the app's title bar (its layout and TitleBarButton), with the
 * left image button open to the screens and setters that also show the button they set.
 */
public class TitleBar extends brameza.commerce.component.TitleBar {
    public ImageButton btnLeftImage;

    public TitleBar(Context context) {
        super(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        btnLeftImage = (ImageButton) findViewById(R.id.btnLeftImage);
    }

    public void showLeftImage(int imgRes) {
        setLeftBtnImg(imgRes);
        btnLeftImage.setVisibility(View.VISIBLE);
    }

    public void showRightImage(int imgRes) {
        setRightBtnImg(imgRes);
        findViewById(R.id.btnRight).setVisibility(View.GONE);
        findViewById(R.id.btnRightImage).setVisibility(View.VISIBLE);
    }

    public void showRightText(String text) {
        Button right = (Button) findViewById(R.id.btnRight);
        right.setText(text);
        right.setVisibility(View.VISIBLE);
        findViewById(R.id.btnRightImage).setVisibility(View.GONE);
    }
}
