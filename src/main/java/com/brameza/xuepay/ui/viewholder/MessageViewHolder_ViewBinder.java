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
 * Binds MessageViewHolder's views and clicks from the source; unbind() clears them and may run
 * only once.
 */
public final class MessageViewHolder_ViewBinder implements ViewBinder<MessageViewHolder> {
  @Override
  public Unbinder bind(Finder finder, final MessageViewHolder target, Object source) {
    target.mImageView = finder.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", SimpleDraweeView.class);
    target.mTitleView = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    target.mDateView = finder.findRequiredViewAsType(source, R.id.date, "field 'mDateView'", TextView.class);
    final View view0 = finder.findRequiredView(source, R.id.item, "method 'openMessage'");
    view0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openMessage();
      }
    });
    return new Unbinder() {
      private MessageViewHolder bound = target;

      @Override
      public void unbind() {
        if (bound == null) throw new IllegalStateException("Bindings already cleared.");
        bound.mImageView = null;
        bound.mTitleView = null;
        bound.mDateView = null;
        view0.setOnClickListener(null);
        bound = null;
      }
    };
  }
}
