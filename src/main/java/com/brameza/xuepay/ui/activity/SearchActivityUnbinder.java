/*
 * Looks up and assigns every bound view of SearchActivity when constructed, failing on any missing
 * required id, and nulls them all in unbind. No listeners are set here; the activity registers its
 * own in onCreate.
 */
package com.brameza.xuepay.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brameza.xuepay.ui.widget.FlowTagGroup;

import brameza.commerce.R;

public class SearchActivityUnbinder<T extends SearchActivity> implements Unbinder {
  protected T target;
  public SearchActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup also checks the view's type, so a view of a different class fails here rather
    // than later in the activity.
    target.ftgAttribute = finder.findRequiredViewAsType(source, R.id.ftgAttribute, "field 'ftgAttribute'", FlowTagGroup.class);
    target.ftgAttribute_hot = finder.findRequiredViewAsType(source, R.id.ftgAttribute_hot, "field 'ftgAttribute_hot'", FlowTagGroup.class);
    target.et_search = finder.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.mtv_cancel = finder.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mtv_cancel'", TextView.class);
    target.ll_history = finder.findRequiredViewAsType(source, R.id.ll_history, "field 'll_history'", LinearLayout.class);
    target.iv_del = finder.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
    target.searchNone = finder.findRequiredViewAsType(source, R.id.search_none, "field 'searchNone'", TextView.class);
    target.search_result = finder.findRequiredViewAsType(source, R.id.search_result, "field 'search_result'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ftgAttribute = null;
    target.ftgAttribute_hot = null;
    target.et_search = null;
    target.mtv_cancel = null;
    target.ll_history = null;
    target.iv_del = null;
    target.searchNone = null;
    target.search_result = null;

    this.target = null;
  }
}
