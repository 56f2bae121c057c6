/*
 * Binds the ten views of an IDCardBaiduActivity layout to its fields and routes four clicks to
 * close, frontPhoto, backPhoto and next. The constructor finds each view in source through the
 * Butter Knife Finder and keeps the four clicked views in this binder. unbind nulls the activity
 * fields, detaches those four listeners and clears target, so it can run only once per binding.
 */
package brameza.commerce.views;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import brameza.commerce.R;

public class IDCardBaiduActivityBinder<T extends IDCardBaiduActivity> implements Unbinder {
  protected T target;

  private View headerBackView;

  private View cameraFrontView;

  private View cameraBackView;

  private View idCardNextView;

  public IDCardBaiduActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // A view that is both a field and a click source is found once with findRequiredView and then
    // cast for the field; the lookup or cast throws an exception naming the quoted field if the id
    // is absent or the type differs.
    view = finder.findRequiredView(source, R.id.tv_header_back, "field 'tvHeaderBack' and method 'close'");
    target.tvHeaderBack = finder.castView(view, R.id.tv_header_back, "field 'tvHeaderBack'", TextView.class);
    headerBackView = view;
    // The debouncing listener ignores clicks until the main thread has run again, so a double tap
    // on the back header calls close once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.ivIdCardFront = finder.findRequiredViewAsType(source, R.id.iv_idCard_front, "field 'ivIdCardFront'", ImageView.class);
    view = finder.findRequiredView(source, R.id.btn_camera_front, "field 'btnCameraFront' and method 'frontPhoto'");
    target.btnCameraFront = finder.castView(view, R.id.btn_camera_front, "field 'btnCameraFront'", Button.class);
    cameraFrontView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.frontPhoto();
      }
    });
    target.llIdCardFront = finder.findRequiredViewAsType(source, R.id.ll_idCard_front, "field 'llIdCardFront'", LinearLayout.class);
    target.ivIdCardBack = finder.findRequiredViewAsType(source, R.id.iv_idCard_back, "field 'ivIdCardBack'", ImageView.class);
    view = finder.findRequiredView(source, R.id.btn_camera_back, "field 'btnCameraBack' and method 'backPhoto'");
    target.btnCameraBack = finder.castView(view, R.id.btn_camera_back, "field 'btnCameraBack'", Button.class);
    cameraBackView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPhoto();
      }
    });
    target.llIdCardBack = finder.findRequiredViewAsType(source, R.id.ll_idCard_back, "field 'llIdCardBack'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.btn_idCard_next, "field 'btnIdCardNext' and method 'next'");
    target.btnIdCardNext = finder.castView(view, R.id.btn_idCard_next, "field 'btnIdCardNext'", Button.class);
    idCardNextView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    // The two uploading layouts are bound without listeners, so unbind only nulls their fields.
    target.llFrontUploading = finder.findRequiredViewAsType(source, R.id.ll_front_uploading, "field 'llFrontUploading'", LinearLayout.class);
    target.llBackUploading = finder.findRequiredViewAsType(source, R.id.ll_back_uploading, "field 'llBackUploading'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here, because the first call ends by setting this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeaderBack = null;
    target.ivIdCardFront = null;
    target.btnCameraFront = null;
    target.llIdCardFront = null;
    target.ivIdCardBack = null;
    target.btnCameraBack = null;
    target.llIdCardBack = null;
    target.btnIdCardNext = null;
    target.llFrontUploading = null;
    target.llBackUploading = null;

    // Detaching the listeners drops the anonymous classes that capture target, so the four buttons
    // stop referencing the activity through this binder.
    headerBackView.setOnClickListener(null);
    headerBackView = null;
    cameraFrontView.setOnClickListener(null);
    cameraFrontView = null;
    cameraBackView.setOnClickListener(null);
    cameraBackView = null;
    idCardNextView.setOnClickListener(null);
    idCardNextView = null;

    this.target = null;
  }
}
