/*
 * ButterKnife's binder for NavigationHolder: it looks up no resources and simply returns a
 * NavigationHolderUnbinder for the target, finder and source.
 */
package brameza.commerce.views.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NavigationHolder_ViewBinder implements ViewBinder<NavigationHolder> {
    @Override
    public Unbinder bind(Finder finder, NavigationHolder target, Object source) {
        return new NavigationHolderUnbinder(target, finder, source);
    }
}
