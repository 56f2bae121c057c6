package com.brameza.xuepay.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brameza.xuepay.ui.widget.status.StatusLayout;

import brameza.commerce.R;

/**
 * Binds LoginActivity's views and clicks from the source; unbind() clears them and may run
 * only once.
 */
public final class LoginActivity_ViewBinder implements ViewBinder<LoginActivity> {
  @Override
  public Unbinder bind(Finder finder, final LoginActivity target, Object source) {
    target.loginEtAccount = finder.findRequiredViewAsType(source, R.id.login_et_account, "field 'loginEtAccount'", EditText.class);
    target.loginEtPwd = finder.findRequiredViewAsType(source, R.id.login_et_pwd, "field 'loginEtPwd'", EditText.class);
    final View view0 = finder.findRequiredView(source, R.id.login_iv_yzm, "field 'loginIvYzm' and method 'getValidateCode'");
    target.loginIvYzm = finder.castView(view0, R.id.login_iv_yzm, "field 'loginIvYzm'", ImageView.class);
    final View view1 = finder.findRequiredView(source, R.id.login_btn_lg, "field 'loginBtnLg' and method 'login'");
    target.loginBtnLg = finder.castView(view1, R.id.login_btn_lg, "field 'loginBtnLg'", Button.class);
    target.loginCbRemPwd = finder.findRequiredViewAsType(source, R.id.login_cb_rem_pwd, "field 'loginCbRemPwd'", CheckBox.class);
    target.loginScrollView = finder.findRequiredViewAsType(source, R.id.login_scroll_view, "field 'loginScrollView'", ScrollView.class);
    target.loginIvLogo = finder.findRequiredViewAsType(source, R.id.login_iv_logo, "field 'loginIvLogo'", ImageView.class);
    target.loginIvScrollBg = finder.findRequiredViewAsType(source, R.id.login_iv_scroll_bg, "field 'loginIvScrollBg'", ImageView.class);
    target.loginLlYzm = finder.findRequiredViewAsType(source, R.id.login_ll_yzm, "field 'loginLlYzm'", LinearLayout.class);
    target.webView = finder.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.webViewParent = finder.findRequiredViewAsType(source, R.id.web_view_parent, "field 'webViewParent'", FrameLayout.class);
    final View view2 = finder.findRequiredView(source, R.id.h5_login_close, "field 'h5LoginClose' and method 'closeWeb'");
    target.h5LoginClose = finder.castView(view2, R.id.h5_login_close, "field 'h5LoginClose'", ImageView.class);
    target.loginEtYzm = finder.findRequiredViewAsType(source, R.id.login_et_yzm, "field 'loginEtYzm'", EditText.class);
    target.loginStatusLayout = finder.findRequiredViewAsType(source, R.id.login_status_layout, "field 'loginStatusLayout'", StatusLayout.class);
    final View view3 = finder.findRequiredView(source, R.id.close, "method 'close'");
    view0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getValidateCode();
      }
    });
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeWeb();
      }
    });
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    return new Unbinder() {
      private LoginActivity bound = target;

      @Override
      public void unbind() {
        if (bound == null) throw new IllegalStateException("Bindings already cleared.");
        bound.loginEtAccount = null;
        bound.loginEtPwd = null;
        bound.loginIvYzm = null;
        bound.loginBtnLg = null;
        bound.loginCbRemPwd = null;
        bound.loginScrollView = null;
        bound.loginIvLogo = null;
        bound.loginIvScrollBg = null;
        bound.loginLlYzm = null;
        bound.webView = null;
        bound.webViewParent = null;
        bound.h5LoginClose = null;
        bound.loginEtYzm = null;
        bound.loginStatusLayout = null;
        view0.setOnClickListener(null);
        view1.setOnClickListener(null);
        view2.setOnClickListener(null);
        view3.setOnClickListener(null);
        bound = null;
      }
    };
  }
}
