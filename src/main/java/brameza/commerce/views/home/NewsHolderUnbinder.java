/*
 * Attaches a NewsHolder's icon, title, content and date views by id, and sends taps on the item
 * container to its news method through a debounced listener. unbind nulls those fields and removes
 * the listener. It throws IllegalStateException if called again after target has been cleared.
 */
package brameza.commerce.views.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import brameza.commerce.R;

public final class NewsHolderUnbinder implements Unbinder {
  private NewsHolder target;

  private View newsView;

  public NewsHolderUnbinder(NewsHolder target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredViewAsType(source, R.id.home_news_icon, "field 'iconView'",
        ImageView.class);
    target.iconView = (ImageView) view;
    view = finder.findRequiredViewAsType(source, R.id.home_news_title, "field 'titleView'",
        TextView.class);
    target.titleView = (TextView) view;
    view = finder.findRequiredViewAsType(source, R.id.home_news_content, "field 'contentView'",
        TextView.class);
    target.contentView = (TextView) view;
    view = finder.findRequiredViewAsType(source, R.id.home_news_date, "field 'dateView'",
        TextView.class);
    target.dateView = (TextView) view;
    // Only this object keeps the container, since the holder has no field for it, and unbind needs
    // it to remove the listener.
    view = finder.findRequiredView(source, R.id.home_news_view, "method 'news'");
    newsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.news();
      }
    });
  }

  @Override public void unbind() {
    NewsHolder target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    target.iconView = null;
    target.titleView = null;
    target.contentView = null;
    target.dateView = null;

    // Removing the listener leaves the container without the closure that references the holder.
    newsView.setOnClickListener(null);
    newsView = null;
    this.target = null;
  }
}
