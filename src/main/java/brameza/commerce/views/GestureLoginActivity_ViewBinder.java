/*
 * ButterKnife view binder for GestureLoginActivity: bind passes the activity, finder and source to
 * a GestureLoginActivityBinder and returns it as the Unbinder.
 */
package brameza.commerce.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GestureLoginActivity_ViewBinder
  implements ViewBinder<GestureLoginActivity>
{
  @Override
  public Unbinder bind(Finder finder, GestureLoginActivity activity, Object source)
  {
    return new GestureLoginActivityBinder<>(activity, finder, source);
  }
}
