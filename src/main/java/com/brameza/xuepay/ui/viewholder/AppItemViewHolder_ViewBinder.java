package com.brameza.xuepay.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.facebook.drawee.view.SimpleDraweeView;

import brameza.commerce.R;

/**
 * Binds AppItemViewHolder's views and clicks from the source; unbind() clears them and may run
 * only once.
 */
public final class AppItemViewHolder_ViewBinder implements ViewBinder<AppItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final AppItemViewHolder target, Object source) {
    target.mIconView = finder.findRequiredViewAsType(source, R.id.icon, "field 'mIconView'", SimpleDraweeView.class);
    target.mTextView = finder.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
    final View view0 = finder.findRequiredView(source, R.id.item, "method 'openApp'");
    view0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openApp();
      }
    });
    return new Unbinder() {
      private AppItemViewHolder bound = target;

      @Override
      public void unbind() {
        if (bound == null) throw new IllegalStateException("Bindings already cleared.");
        bound.mIconView = null;
        bound.mTextView = null;
        view0.setOnClickListener(null);
        bound = null;
      }
    };
  }
}
