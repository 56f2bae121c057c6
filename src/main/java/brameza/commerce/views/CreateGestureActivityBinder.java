/*
 * Binds the views of a CreateGestureActivity layout to its fields and routes two clicks to its
 * methods, then undoes it all in unbind. The constructor looks up each view in source through the
 * Butter Knife Finder and keeps the clicked views in this binder so their listeners can be removed
 * later. unbind clears the activity fields and those listeners, and it may run only once per
 * binding.
 */
package brameza.commerce.views;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import brameza.commerce.R;
import brameza.commerce.views.widget.LockPatternIndicator;
import brameza.commerce.views.widget.LockPatternView;

public class CreateGestureActivityBinder<T extends CreateGestureActivity> implements Unbinder {
  protected T target;

  private View headerBackView;

  private View resetBtnView;

  public CreateGestureActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field when the id is missing from
    // source or the view has another type, so a layout change shows up at bind time.
    target.lockPatternIndicator = finder.findRequiredViewAsType(source, R.id.lockPatterIndicator, "field 'lockPatternIndicator'", LockPatternIndicator.class);
    target.lockPatternView = finder.findRequiredViewAsType(source, R.id.createLockPatternView, "field 'lockPatternView'", LockPatternView.class);
    view = finder.findRequiredView(source, R.id.resetBtn, "field 'resetBtn' and method 'resetLockPattern'");
    target.resetBtn = finder.castView(view, R.id.resetBtn, "field 'resetBtn'", Button.class);
    resetBtnView = view;
    // The debouncing listener drops further clicks until the main thread has run once more, so a
    // quick double tap calls resetLockPattern once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetLockPattern();
      }
    });
    target.messageTv = finder.findRequiredViewAsType(source, R.id.messageTv, "field 'messageTv'", TextView.class);
    target.settingTitle = finder.findRequiredViewAsType(source, R.id.in_gesture_title, "field 'settingTitle'", RelativeLayout.class);
    target.settingGestureTitle = finder.findRequiredViewAsType(source, R.id.tv_header_title, "field 'settingGestureTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_header_back, "method 'closePage'");
    headerBackView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePage();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here, because the first one ends by setting this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lockPatternIndicator = null;
    target.lockPatternView = null;
    target.resetBtn = null;
    target.messageTv = null;
    target.settingTitle = null;
    target.settingGestureTitle = null;

    // Detaching the listeners drops the anonymous classes that hold the final target, so the two
    // views no longer reach the activity through this binder.
    resetBtnView.setOnClickListener(null);
    resetBtnView = null;
    headerBackView.setOnClickListener(null);
    headerBackView = null;

    this.target = null;
  }
}
