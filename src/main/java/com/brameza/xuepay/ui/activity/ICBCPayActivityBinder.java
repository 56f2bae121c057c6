/*
 * Wires the payment screen's views to an ICBCPayActivity. It fills the header, amount and
 * shop-info text fields, three checkboxes with their clickable rows, and the submit button. It
 * then routes clicks on the three rows, the submit button and the back view to the activity's
 * handlers. The clicked views are also kept in this binder's own fields so unbind can detach their
 * listeners. unbind must run only once, and after it the activity's view fields are null.
 */
package com.brameza.xuepay.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import brameza.commerce.R;

/**
 * 工行聚合付
 */

public class ICBCPayActivityBinder<T extends ICBCPayActivity> implements Unbinder {
    protected T target;
    /**
     * Views that carry a click listener, kept only so unbind can remove it; the back view has no
     * matching field on the activity.
     */
    private View aliPayItem;
    private View weChatPayItem;
    private View icbcPayItem;
    private View submitButton;
    private View backButton;

    public ICBCPayActivityBinder(T target, Finder finder, Object source) {
        this.target = target;

        target.tvHeaderTitle = finder.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.tvIcbcPayAmount = finder.findRequiredViewAsType(source, R.id.tv_icbcPay_amount, "field 'tvIcbcPayAmount'", TextView.class);
        target.tvIcbcPayShopInfo = finder.findRequiredViewAsType(source, R.id.tv_icbcPay_shopInfo, "field 'tvIcbcPayShopInfo'", TextView.class);
        target.cbAliPay = finder.findRequiredViewAsType(source, R.id.cb_aliPay, "field 'cbAliPay'", CheckBox.class);
        // findRequiredView followed by castView is used where one view needs both a field and a
        // click handler: the untyped view gets the listener and the cast copy goes into the field.
        // The same local is reused for each such view below.
        View view = finder.findRequiredView(source, R.id.ll_icbc_pay_aliPay, "field 'llIcbcPayAliPay' and method 'aliChecked'");
        target.llIcbcPayAliPay = finder.castView(view, R.id.ll_icbc_pay_aliPay, "field 'llIcbcPayAliPay'", LinearLayout.class);
        this.aliPayItem = view;
        // The debouncing listener lets one click through and ignores further clicks until the main
        // thread has handled it, so a fast double tap calls aliChecked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.aliChecked();
            }
        });
        target.cbWeChatPay = finder.findRequiredViewAsType(source, R.id.cb_weChatPay, "field 'cbWeChatPay'", CheckBox.class);
        view = finder.findRequiredView(source, R.id.ll_icbc_pay_weChatPay, "field 'llIcbcPayWeChatPay' and method 'weChatChecked'");
        target.llIcbcPayWeChatPay = finder.castView(view, R.id.ll_icbc_pay_weChatPay, "field 'llIcbcPayWeChatPay'", LinearLayout.class);
        this.weChatPayItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.weChatChecked();
            }
        });
        target.cbIcbcPay = finder.findRequiredViewAsType(source, R.id.cb_icbcPay, "field 'cbIcbcPay'", CheckBox.class);
        view = finder.findRequiredView(source, R.id.ll_icbc_pay_icbcPay, "field 'llIcbcPayIcbcPay' and method 'icbcChecked'");
        target.llIcbcPayIcbcPay = finder.castView(view, R.id.ll_icbc_pay_icbcPay, "field 'llIcbcPayIcbcPay'", LinearLayout.class);
        this.icbcPayItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.icbcChecked();
            }
        });
        // Submit is wrapped the same way, so a quick double tap on it calls submit a single time.
        view = finder.findRequiredView(source, R.id.btn_icbcPay_submit, "field 'btnIcbcPaySubmit' and method 'submit'");
        target.btnIcbcPaySubmit = finder.castView(view, R.id.btn_icbcPay_submit, "field 'btnIcbcPaySubmit'", Button.class);
        this.submitButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        // The back view is looked up only for its handler; no activity field is set for it.
        view = finder.findRequiredView(source, R.id.tv_header_back, "method 'close'");
        this.backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.tvHeaderTitle = null;
        target.tvIcbcPayAmount = null;
        target.tvIcbcPayShopInfo = null;
        target.cbAliPay = null;
        target.llIcbcPayAliPay = null;
        target.cbWeChatPay = null;
        target.llIcbcPayWeChatPay = null;
        target.cbIcbcPay = null;
        target.llIcbcPayIcbcPay = null;
        target.btnIcbcPaySubmit = null;
        // Listeners are removed before the references are dropped, so these views stop calling
        // into the activity after unbind.
        this.aliPayItem.setOnClickListener(null);
        this.aliPayItem = null;
        this.weChatPayItem.setOnClickListener(null);
        this.weChatPayItem = null;
        this.icbcPayItem.setOnClickListener(null);
        this.icbcPayItem = null;
        this.submitButton.setOnClickListener(null);
        this.submitButton = null;
        this.backButton.setOnClickListener(null);
        this.backButton = null;
        this.target = null;
    }
}
