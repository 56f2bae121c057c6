/*
 * Wraps page content in a FrameLayout so the page can be swapped for loading, empty, error or
 * network-error views and back. Each addView override sends children, including those declared
 * inside it in XML, into a private contentLayout. Status views are attached directly through
 * super.addView. showView hides contentLayout and puts the new status view in front; showContent
 * removes status views and reveals contentLayout again, so the content is never rebuilt. The
 * default status screens tint a spinner or a pill button with a colour made 10% lighter.
 */
package com.brameza.xuepay.ui.widget.status;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.math.MathUtils;
import android.support.v4.widget.CircularProgressDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brameza.xuepay.util.DensityUtils;

import brameza.commerce.R;

/**
 * 切换状态布局（有加载、空、错误、内容、断网等视图）
 */
public class StatusLayout extends FrameLayout {

    /**
     * Holds the real page content. It is the only direct child that a state switch hides instead
     * of removing, so its children and their state stay in place for showContent.
     */
    private final FrameLayout contentLayout;

    public StatusLayout(@NonNull Context context) {
        this(context, null);
    }

    public StatusLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // 内容视图
        contentLayout = new FrameLayout(context);
        // Must go through addContentView, because the overridden addView would try to add
        // contentLayout into itself.
        addContentView(contentLayout);
    }

    /**
     * 显示自定义布局
     *
     * @param layoutResId 自定义布局的资源id
     * @param callback    自定义布局inflate后的回调函数
     */
    public void showLayout(@LayoutRes int layoutResId, @Nullable InflateCallback callback) {
        // Inflated against this so the layout params of the root are honoured, but left
        // unattached; showView attaches it.
        View layoutView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        showView(layoutView, callback);
    }

    /**
     * 显示自定义视图
     *
     * @param contentView 要显示的视图
     * @param callback    自定义布局inflate后的回调函数
     */
    public void showView(@NonNull View contentView, @Nullable InflateCallback callback) {
        // 移除旧布局
        int childCount = getChildCount();
        // The content container is only hidden. Other status views that the loop reaches are
        // removed, so the previous status screen does not remain under the new one.
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView == contentLayout) {
                childView.setVisibility(GONE);
            } else {
                removeView(childView);
            }
        }

        // 添加新视图
        addContentView(contentView);
        // Added full-size on top of the hidden content, then made visible explicitly in case the
        // inflated root was declared gone or invisible.
        contentView.setVisibility(VISIBLE);
        // 添加视图回调
        if (callback != null) {
            // Runs after attachment, so the callback can look up child views and style them.
            callback.onInflated(contentView);
        }
    }

    /**
     * 显示内容视图
     */
    public void showContent() {
        // Removes the status views that the loop reaches and reveals the content container;
        // contentLayout itself is never removed.
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (childView != contentLayout) {
                removeView(childView);
            }
        }
        contentLayout.setVisibility(VISIBLE);
    }

    private void addContentView(View contentView) {
        // Calling super bypasses the redirecting overrides. Index -1 appends the view last, so it
        // draws on top, and -1, -1 make it match the parent in both dimensions.
        super.addView(contentView, -1, new LayoutParams(-1, -1));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every public addView variant forwards to contentLayout, so XML children and code-added
        // children end up in the content area.
        contentLayout.addView(child, index, params);
    }

    @Override
    public void addView(View child, int width, int height) {
        contentLayout.addView(child, width, height);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        contentLayout.addView(child, params);
    }

    @Override
    public void addView(View child, int index) {
        contentLayout.addView(child, index);
    }

    @Override
    public void addView(View child) {
        contentLayout.addView(child);
    }

    /**
     * 显示默认加载视图
     */
    public void showLoading(@ColorInt int color) {
        // The spinner and text use the colour lightened by 10%; the arrow is off and the stroke is
        // 4dp wide.
        showLayout(R.layout.xp_default_status_loading, view -> {
            ProgressBar progressBar = view.findViewById(R.id.xp_default_status_layout_loading_progress);
            TextView loadingText = view.findViewById(R.id.xp_default_status_layout_loading_text);
            int lightColor = lightenColor(color);
            CircularProgressDrawable progressDrawable = new CircularProgressDrawable(getContext());
            progressDrawable.setColorSchemeColors(lightColor);
            progressDrawable.setArrowEnabled(false);
            progressDrawable.setStrokeWidth(DensityUtils.dpToPx(4.0f));
            progressBar.setIndeterminate(true);
            progressBar.setIndeterminateDrawable(progressDrawable);
            loadingText.setText(R.string.xp_default_status_loading_text);
            loadingText.setTextColor(lightColor);
        });
    }

    /**
     * 显示默认错误视图
     */
    public void showError(@ColorInt int color, @NonNull View.OnClickListener refreshListener) {
        // The button background is a rounded pill in the lightened colour, and refreshListener is
        // attached to that button.
        showLayout(R.layout.xp_default_status_error, view -> {
            ImageView errorIcon = view.findViewById(R.id.xp_default_status_layout_error_icon);
            TextView errorText = view.findViewById(R.id.xp_default_status_layout_error_text);
            TextView errorSummary = view.findViewById(R.id.xp_default_status_layout_error_summary);
            TextView errorButton = view.findViewById(R.id.xp_default_status_layout_error_button);

            errorIcon.setImageResource(R.drawable.web_load_failed);
            errorText.setText(R.string.xp_default_status_error_text);
            errorSummary.setText(R.string.xp_default_status_error_summary);
            errorButton.setText(R.string.xp_refresh);

            errorButton.setBackground(createButtonBackground(color));
            errorButton.setOnClickListener(refreshListener);
        });
    }

    /**
     * 显示默认空内容视图
     */
    public void showEmpty(@ColorInt int color, @NonNull View.OnClickListener refreshListener) {
        // Reuses the error layout and only swaps its icon and text for the empty-content wording.
        showLayout(R.layout.xp_default_status_error, view -> {
            ImageView errorIcon = view.findViewById(R.id.xp_default_status_layout_error_icon);
            TextView errorText = view.findViewById(R.id.xp_default_status_layout_error_text);
            TextView errorSummary = view.findViewById(R.id.xp_default_status_layout_error_summary);
            TextView errorButton = view.findViewById(R.id.xp_default_status_layout_error_button);

            errorIcon.setImageResource(R.drawable.web_content_delete);
            errorText.setText(R.string.xp_default_status_empty_text);
            errorSummary.setText(R.string.xp_default_status_empty_summary);
            errorButton.setText(R.string.xp_refresh);

            errorButton.setBackground(createButtonBackground(color));
            errorButton.setOnClickListener(refreshListener);
        });
    }

    /**
     * 显示默认断网视图
     */
    public void showNetworkError(@ColorInt int color, @NonNull View.OnClickListener refreshListener) {
        // Same error layout again, with the network-error icon and text.
        showLayout(R.layout.xp_default_status_error, view -> {
            ImageView errorIcon = view.findViewById(R.id.xp_default_status_layout_error_icon);
            TextView errorText = view.findViewById(R.id.xp_default_status_layout_error_text);
            TextView errorSummary = view.findViewById(R.id.xp_default_status_layout_error_summary);
            TextView errorButton = view.findViewById(R.id.xp_default_status_layout_error_button);

            errorIcon.setImageResource(R.drawable.web_net_error);
            errorText.setText(R.string.xp_default_status_network_error_text);
            errorSummary.setText(R.string.xp_default_status_network_error_summary);
            errorButton.setText(R.string.xp_refresh);

            errorButton.setBackground(createButtonBackground(color));
            errorButton.setOnClickListener(refreshListener);
        });
    }

    /**
     * 获取baseColor处理后的按钮背景
     */
    private Drawable createButtonBackground(@ColorInt int baseColor) {
        // A 24dp corner radius rounds the short ends of a typical button into a pill; the fill is
        // the lightened base colour.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(lightenColor(baseColor));
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DensityUtils.dpToPx(24.0f));
        return drawable;
    }

    /**
     * 获取由baseColor输入亮度处理后的颜色
     */
    @ColorInt
    private int lightenColor(@ColorInt int baseColor) {
        // Lightness is raised by 0.1 and clamped to the range 0 to 1, keeping hue and saturation.
        // For example, lightness 0.5 becomes 0.6, and 0.95 is capped at 1.0, which is white.
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(baseColor, hsl);// RGB转HSL颜色
        hsl[2] = MathUtils.clamp(hsl[2] + 0.1f, 0.0f, 1.0f);// 亮度加10%
        return ColorUtils.HSLToColor(hsl);
    }

    /**
     * View inflate视图后的回调
     */
    public interface InflateCallback {
        /**
         * Receives the root of the status view once it is attached.
         */
        void onInflated(View view);
    }

}
