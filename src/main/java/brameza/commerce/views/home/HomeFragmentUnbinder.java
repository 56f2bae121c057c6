/*
 * Wires a HomeFragment to its layout. The constructor looks up each required view by id and stores
 * it in the fragment's fields. It attaches debounced click listeners that forward to the
 * fragment's handler methods, and fills the colour, dimension and text fields from resources using
 * the supplied theme. The views that carry listeners are also kept in this object's own fields, so
 * unbind can detach those listeners after clearing the fragment's view references. unbind may run
 * only once: a second call throws IllegalStateException because target is already null.
 */
package brameza.commerce.views.home;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import brameza.commerce.R;

public final class HomeFragmentUnbinder implements Unbinder {
  /**
   * unbind sets this to null, and its null check is what detects a repeated call.
   */
  private HomeFragment target;

  /**
   * These views are kept only so their click listeners can be removed on unbind. That does not
   * depend on the fragment's fields, which are cleared first.
   */
  private View languageView;
  private View menu1Button;
  private View menu2Button;
  private View menu3Button;
  private View menu4Button;
  private View settingsView;
  private View personView;

  public HomeFragmentUnbinder(HomeFragment target, Finder finder, Object source, Resources res,
      Resources.Theme theme) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found in source, and the quoted description names
    // the missing field in that error.
    view = finder.findRequiredView(source, R.id.home_title_container, "field 'titleContainerView'");
    target.titleContainerView = view;
    view = finder.findRequiredViewAsType(source, R.id.home_title_text, "field 'titleTextView'",
        TextView.class);
    target.titleTextView = (TextView) view;
    view = finder.findRequiredViewAsType(source, R.id.home_title_icon, "field 'titleIconView'",
        ImageView.class);
    target.titleIconView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.home_language,
        "field 'languageView' and method 'onLanguageChanged'");
    // The view is looked up once as a plain View for the click handler, then cast to ImageView for
    // the field; the uncast reference is kept for unbinding.
    target.languageView = finder.castView(view, R.id.home_language, "field 'languageView'",
        ImageView.class);
    languageView = view;
    // The listener is debounced, so a tap that arrives before the previous one has been processed
    // is dropped instead of calling onLanguageChanged twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLanguageChanged();
      }
    });
    view = finder.findRequiredViewAsType(source, R.id.home_refresh, "field 'refreshView'",
        SmartRefreshLayout.class);
    target.refreshView = (SmartRefreshLayout) view;
    view = finder.findRequiredViewAsType(source, R.id.home_content, "field 'contentView'",
        RecyclerView.class);
    target.contentView = (RecyclerView) view;
    view = finder.findRequiredViewAsType(source, R.id.home_menu_container, "field 'menuContainerView'",
        ViewGroup.class);
    target.menuContainerView = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.home_menu_1, "field 'menu1View' and method 'onMenu1Clicked'");
    target.menu1View = view;
    menu1Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenu1Clicked();
      }
    });
    view = finder.findRequiredView(source, R.id.home_menu_2, "field 'menu2View' and method 'onMenu2Clicked'");
    target.menu2View = view;
    menu2Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenu2Clicked();
      }
    });
    view = finder.findRequiredView(source, R.id.home_menu_3, "field 'menu3View' and method 'onMenu3Clicked'");
    target.menu3View = view;
    menu3Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenu3Clicked();
      }
    });
    view = finder.findRequiredView(source, R.id.home_menu_4, "field 'menu4View' and method 'onMenu4Clicked'");
    target.menu4View = view;
    menu4Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenu4Clicked();
      }
    });
    // The person and settings views are bound for clicks only. No fragment field receives them, so
    // only this object holds them.
    view = finder.findRequiredView(source, R.id.home_person, "method 'onPersonClicked'");
    personView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPersonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.home_settings, "method 'onSettingsClicked'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClicked();
      }
    });

    // Colours are resolved against the given theme, while the dimensions below are converted to
    // whole pixels by getDimensionPixelSize.
    target.cardDividerColor = Utils.getColor(res, theme, R.color.home_card_divider);
    target.lineDividerColor = Utils.getColor(res, theme, R.color.home_line_divider);
    target.cardDividerHeight =
            res.getDimensionPixelSize(R.dimen.home_card_divider_height);
    target.lineDividerHeight =
            res.getDimensionPixelSize(R.dimen.home_line_divider_height);
    target.lineDividerLeft =
            res.getDimensionPixelSize(R.dimen.home_line_divider_left);
    target.navAllText = res.getString(R.string.all_text);
  }

  /**
   * Clears the fragment's view fields first, then detaches each stored listener, so the views no
   * longer reach the fragment through the handler closures.
   */
  @Override public void unbind() {
    HomeFragment target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");

    target.titleContainerView = null;
    target.titleTextView = null;
    target.titleIconView = null;
    target.languageView = null;
    target.refreshView = null;
    target.contentView = null;
    target.menuContainerView = null;
    target.menu1View = null;
    target.menu2View = null;
    target.menu3View = null;
    target.menu4View = null;

    languageView.setOnClickListener(null);
    languageView = null;
    menu1Button.setOnClickListener(null);
    menu1Button = null;
    menu2Button.setOnClickListener(null);
    menu2Button = null;
    menu3Button.setOnClickListener(null);
    menu3Button = null;
    menu4Button.setOnClickListener(null);
    menu4Button = null;
    personView.setOnClickListener(null);
    personView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
    // Nulling target last marks this unbinder as spent for the check above.
    this.target = null;
  }
}
