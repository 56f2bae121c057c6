/*
 * Binds a NavigationHolder's icon and text views and routes taps on the navigation container to
 * its nav method. unbind clears those fields and the listener, and throws IllegalStateException on
 * a second call.
 */
package brameza.commerce.views.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import brameza.commerce.R;

public final class NavigationHolderUnbinder implements Unbinder {
  private NavigationHolder target;

  private View navView;

  public NavigationHolderUnbinder(NavigationHolder target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredViewAsType(source, R.id.home_navigation_icon, "field 'iconView'",
        ImageView.class);
    target.iconView = (ImageView) view;
    view = finder.findRequiredViewAsType(source, R.id.home_navigation_text, "field 'textView'",
        TextView.class);
    target.textView = (TextView) view;
    // The container is bound for its click only, so this object keeps it in order to remove the
    // listener later.
    view = finder.findRequiredView(source, R.id.home_navigation_view, "method 'nav'");
    navView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nav();
      }
    });
  }

  @Override public void unbind() {
    NavigationHolder target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    target.iconView = null;
    target.textView = null;

    navView.setOnClickListener(null);
    navView = null;
    // A null target marks the bindings as cleared for the check at the start of unbind.
    this.target = null;
  }
}
