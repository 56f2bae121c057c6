/*
 * Implements ButterKnife's ViewBinder for IDCardVerificationActivity by returning a new
 * IDCardVerificationActivityBinder built from the target, finder and source.
 */
package brameza.commerce.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IDCardVerificationActivity_ViewBinder implements ViewBinder<IDCardVerificationActivity> {
  @Override
  public Unbinder bind(final Finder finder, final IDCardVerificationActivity target, Object source) {
    return new IDCardVerificationActivityBinder<>(target, finder, source);
  }
}
