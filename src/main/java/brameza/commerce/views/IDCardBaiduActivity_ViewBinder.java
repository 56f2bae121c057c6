/*
 * Hands ButterKnife's bind call for IDCardBaiduActivity to IDCardBaiduActivityBinder and returns
 * that object as the Unbinder.
 */
package brameza.commerce.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IDCardBaiduActivity_ViewBinder implements ViewBinder<IDCardBaiduActivity> {
  @Override
  public Unbinder bind(Finder finder, IDCardBaiduActivity target, Object source) {
    return new IDCardBaiduActivityBinder<>(target, finder, source);
  }
}
