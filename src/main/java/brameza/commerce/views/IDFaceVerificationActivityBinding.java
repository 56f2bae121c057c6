/*
 * Binds the views and click actions of an IDFaceVerificationActivity in the same way, and undoes
 * that binding. The constructor resolves every required view, stores each one on the target with
 * the right type, and keeps its own reference to the back, camera and next views. Those three
 * views each get a debounced listener that forwards to close, takePhoto or nextStep. unbind nulls
 * the target's fields, detaches the listeners through the kept references, and drops the target,
 * which makes the binding good for a single unbind.
 */
package brameza.commerce.views;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import brameza.commerce.R;
import brameza.commerce.views.widget.CircleImageView;

public class IDFaceVerificationActivityBinding<T extends IDFaceVerificationActivity> implements Unbinder {
  protected T target;
  /**
   * These are kept apart from the target's fields, which unbind clears before it removes the
   * listeners.
   */
  private View tvHeaderBackView;
  private View btnCameraFaceView;
  private View btnIdFaceNextView;

  public IDFaceVerificationActivityBinding(final T target, Finder f, Object source) {
    this.target = target;
    View v_tvHeaderBack = f.findRequiredView(source, R.id.tv_header_back, "field 'tvHeaderBack' and method 'close'");
    target.tvHeaderBack = f.castView(v_tvHeaderBack, R.id.tv_header_back, "field 'tvHeaderBack'", TextView.class);
    this.tvHeaderBackView = v_tvHeaderBack;
    // A debouncing listener turns quick repeated taps into a single close call.
    v_tvHeaderBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.close();
      }
    });
    target.tvHeaderTitle = f.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvNotification = f.findRequiredViewAsType(source, R.id.tv_notification, "field 'tvNotification'", TextView.class);
    target.ivIdFace = f.findRequiredViewAsType(source, R.id.iv_id_face, "field 'ivIdFace'", CircleImageView.class);
    // The camera button keeps its raw view for unbind, and it also gets the target's Button field.
    View v_btnCameraFace = f.findRequiredView(source, R.id.btn_camera_face, "field 'btnCameraFace' and method 'takePhoto'");
    target.btnCameraFace = f.castView(v_btnCameraFace, R.id.btn_camera_face, "field 'btnCameraFace'", Button.class);
    this.btnCameraFaceView = v_btnCameraFace;
    v_btnCameraFace.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.takePhoto();
      }
    });
    target.llIdFace = f.findRequiredViewAsType(source, R.id.ll_id_face, "field 'llIdFace'", LinearLayout.class);
    View v_btnIdFaceNext = f.findRequiredView(source, R.id.btn_idFace_next, "field 'btnIdFaceNext' and method 'nextStep'");
    target.btnIdFaceNext = f.castView(v_btnIdFaceNext, R.id.btn_idFace_next, "field 'btnIdFaceNext'", Button.class);
    this.btnIdFaceNextView = v_btnIdFaceNext;
    // nextStep runs on the target that was captured at construction, as long as this listener
    // stays attached.
    v_btnIdFaceNext.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.nextStep();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // The null check means a repeated unbind throws IllegalStateException instead of dereferencing
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvNotification = null;
    target.ivIdFace = null;
    target.btnCameraFace = null;
    target.llIdFace = null;
    target.btnIdFaceNext = null;
    // The clearing order matters: the target's fields are already null at this point, so only this
    // binding's references can still detach the listeners.
    this.tvHeaderBackView.setOnClickListener(null);
    this.tvHeaderBackView = null;
    this.btnCameraFaceView.setOnClickListener(null);
    this.btnCameraFaceView = null;
    this.btnIdFaceNextView.setOnClickListener(null);
    this.btnIdFaceNextView = null;
    // Once target is null, the guard above rejects every later unbind.
    this.target = null;
  }
}
