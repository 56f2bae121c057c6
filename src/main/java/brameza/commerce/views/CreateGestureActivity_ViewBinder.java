/*
 * ButterKnife view binder for CreateGestureActivity: bind passes the activity, finder and source
 * to a CreateGestureActivityBinder and returns it as the Unbinder.
 */
package brameza.commerce.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CreateGestureActivity_ViewBinder
  implements ViewBinder<CreateGestureActivity>
{
  @Override
  public Unbinder bind(Finder finder, CreateGestureActivity activity, Object source)
  {
    return new CreateGestureActivityBinder<>(activity, finder, source);
  }
}
