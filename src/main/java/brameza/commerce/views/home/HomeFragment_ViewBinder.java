/*
 * ButterKnife's binder for HomeFragment: it resolves the Context, Resources and Theme from the
 * source so that colors, dimensions and strings can be looked up, then returns a
 * HomeFragmentUnbinder built from them and the target.
 */
package brameza.commerce.views.home;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeFragment_ViewBinder implements ViewBinder<HomeFragment> {
    /**
     * 绑定对象到视图
     * 
     * @param finder 查找器
     * @param target 目标对象
     * @param source 源对象
     * @return 绑定解除器
     */
    @Override
    public Unbinder bind(Finder finder, HomeFragment target, Object source) {
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        return new HomeFragmentUnbinder(target, finder, source, res, theme);
    }
}
