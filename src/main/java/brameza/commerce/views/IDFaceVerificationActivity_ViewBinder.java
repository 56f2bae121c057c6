/*
 * ButterKnife binder whose bind returns a new IDFaceVerificationActivityBinding, created from the
 * target, finder and source, as the Unbinder.
 */
package brameza.commerce.views;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IDFaceVerificationActivity_ViewBinder implements ViewBinder<IDFaceVerificationActivity> {
    @Override
    public Unbinder bind(Finder finder, IDFaceVerificationActivity target, Object source) {
        return new IDFaceVerificationActivityBinding<>(target, finder, source);
    }
}
