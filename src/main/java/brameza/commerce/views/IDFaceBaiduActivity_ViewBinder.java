/*
 * ButterKnife binder that returns a new IDFaceBaiduActivityBinding built from the target, finder
 * and source as its Unbinder.
 */
package brameza.commerce.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IDFaceBaiduActivity_ViewBinder implements ViewBinder<IDFaceBaiduActivity> {
    @Override
    public Unbinder bind(Finder finder, IDFaceBaiduActivity target, Object source) {
        return new IDFaceBaiduActivityBinding<>(target, finder, source);
    }
}
