package brameza.commerce.views.message;

import android.support.design.widget.TabLayout;

import brameza.commerce.R;
import brameza.commerce.views.widget.NonScrollableViewPager;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/** Binds MessagePagerFragment's pager and tabs (message_pager_fragment). */
public final class MessagePagerFragment_ViewBinder implements ViewBinder<MessagePagerFragment> {
    @Override
    public Unbinder bind(Finder finder, final MessagePagerFragment target, Object source) {
        target.pagerView = finder.findRequiredViewAsType(source, R.id.message_pager, "field 'pagerView'", NonScrollableViewPager.class);
        target.tabView = finder.findRequiredViewAsType(source, R.id.message_tabs, "field 'tabView'", TabLayout.class);
        return () -> {
            target.pagerView = null;
            target.tabView = null;
        };
    }
}
