/*
 * Binds the views of a GestureLoginActivity layout to its fields and wires five clicks to its
 * methods. The constructor looks each view up in source through the Butter Knife Finder, failing
 * fast on a missing id or wrong type. Views that only receive clicks, or that are both a field and
 * a click source, are also kept in this binder's own fields so that unbind can detach their
 * listeners. unbind nulls the thirteen activity fields and those five listeners, and it may be
 * called only once.
 */
package brameza.commerce.views;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import brameza.commerce.R;
import brameza.commerce.views.widget.LockPatternView;

public class GestureLoginActivityBinder<T extends GestureLoginActivity> implements Unbinder {
  protected T target;

  private View forgetGestureBtnView;

  private View changeAccountView;

  private View lockFingerView;

  private View fingerDisabledView;

  private View headerBackView;

  public GestureLoginActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each quoted description becomes part of the exception message when the lookup fails, naming
    // the field that could not be bound.
    target.lockPatternView = finder.findRequiredViewAsType(source, R.id.lockPatternView, "field 'lockPatternView'", LockPatternView.class);
    target.messageTv = finder.findRequiredViewAsType(source, R.id.messageTv, "field 'messageTv'", TextView.class);
    // forgetGestureBtn is both a field and a click source: the view is found once, cast to Button
    // for the field, and kept in forgetGestureBtnView so unbind can detach its listener.
    view = finder.findRequiredView(source, R.id.forgetGestureBtn, "field 'forgetGestureBtn' and method 'forgetGesturePassWord'");
    target.forgetGestureBtn = finder.castView(view, R.id.forgetGestureBtn, "field 'forgetGestureBtn'", Button.class);
    forgetGestureBtnView = view;
    // The debouncing listener ignores clicks that arrive before the main thread has run again, so
    // a double tap calls forgetGesturePassWord once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetGesturePassWord();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_changeAccount, "field 'changeAccount' and method 'changeAccount'");
    target.changeAccount = finder.castView(view, R.id.btn_changeAccount, "field 'changeAccount'", Button.class);
    changeAccountView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAccount();
      }
    });
    target.avatarImage = finder.findRequiredViewAsType(source, R.id.iv_gesture_avatar, "field 'avatarImage'", ImageView.class);
    target.gestureBottomButton = finder.findRequiredViewAsType(source, R.id.ll_gesture_button, "field 'gestureBottomButton'", LinearLayout.class);
    target.inGestureTitle = finder.findRequiredViewAsType(source, R.id.in_gesture_login_title, "field 'inGestureTitle'", RelativeLayout.class);
    target.loginGestureTitle = finder.findRequiredViewAsType(source, R.id.tv_header_title, "field 'loginGestureTitle'", TextView.class);
    target.llFingerPrint = finder.findRequiredViewAsType(source, R.id.ll_finger_print, "field 'llFingerPrint'", LinearLayout.class);
    target.llGesture = finder.findRequiredViewAsType(source, R.id.ll_gesture, "field 'llGesture'", LinearLayout.class);
    // viewGestureLine is bound as a plain View, so no type check is made for it.
    target.viewGestureLine = finder.findRequiredView(source, R.id.view_gesture_line, "field 'viewGestureLine'");
    // A click on fingerDisabled calls login on the activity, not a method named after the view.
    view = finder.findRequiredView(source, R.id.finger_disabled, "field 'fingerDisabled' and method 'login'");
    target.fingerDisabled = finder.castView(view, R.id.finger_disabled, "field 'fingerDisabled'", TextView.class);
    fingerDisabledView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.llFingerError = finder.findRequiredViewAsType(source, R.id.ll_finger_error, "field 'llFingerError'", LinearLayout.class);
    // lock_finger and tv_header_back only carry click handlers; no activity field receives them,
    // so this binder holds the only references used to detach them.
    view = finder.findRequiredView(source, R.id.lock_finger, "method 'showFingerPrint'");
    lockFingerView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFingerPrint();
      }
    });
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
    // A second unbind fails here, because the first one ends by setting this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lockPatternView = null;
    target.messageTv = null;
    target.forgetGestureBtn = null;
    target.changeAccount = null;
    target.avatarImage = null;
    target.gestureBottomButton = null;
    target.inGestureTitle = null;
    target.loginGestureTitle = null;
    target.llFingerPrint = null;
    target.llGesture = null;
    target.viewGestureLine = null;
    target.fingerDisabled = null;
    target.llFingerError = null;

    // Removing the listeners drops the anonymous classes that each capture target, so none of the
    // five clicked views keeps the activity reachable through this binder.
    forgetGestureBtnView.setOnClickListener(null);
    forgetGestureBtnView = null;
    changeAccountView.setOnClickListener(null);
    changeAccountView = null;
    fingerDisabledView.setOnClickListener(null);
    fingerDisabledView = null;
    lockFingerView.setOnClickListener(null);
    lockFingerView = null;
    headerBackView.setOnClickListener(null);
    headerBackView = null;

    this.target = null;
  }
}
