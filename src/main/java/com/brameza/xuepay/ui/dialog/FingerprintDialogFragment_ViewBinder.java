package com.brameza.xuepay.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import brameza.commerce.R;

/**
 * Binds FingerprintDialogFragment's cancel text and its click; unbind() detaches both and may run
 * only once.
 */
public final class FingerprintDialogFragment_ViewBinder implements ViewBinder<FingerprintDialogFragment> {
  @Override
  public Unbinder bind(Finder finder, final FingerprintDialogFragment target, Object source) {
    View view = finder.findRequiredView(source, R.id.fingerprint_cancel, "field 'mCancelView' and method 'cancel'");
    target.mCancelView = finder.castView(view, R.id.fingerprint_cancel, "field 'mCancelView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    return new Unbinder() {
      private FingerprintDialogFragment bound = target;

      @Override
      public void unbind() {
        if (bound == null) throw new IllegalStateException("Bindings already cleared.");
        bound.mCancelView.setOnClickListener(null);
        bound.mCancelView = null;
        bound = null;
      }
    };
  }
}
