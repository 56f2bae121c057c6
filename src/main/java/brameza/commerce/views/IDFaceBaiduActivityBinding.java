/*
 * Wires an IDFaceBaiduActivity's view fields and click handlers to views looked up through a
 * Finder, and later takes that wiring down again. The constructor fetches each required view,
 * casts it to the field's type and stores it on the target. For three of the views it also keeps a
 * private reference and attaches a debounced click listener that calls close, takePhoto or
 * nextStep on the target. unbind may run only once after construction. It nulls the target's
 * fields, detaches the three listeners through the kept references, and then clears target.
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

public class IDFaceBaiduActivityBinding<T extends IDFaceBaiduActivity> implements Unbinder {
  protected T target;
  /**
   * These three references exist so that unbind can still reach the clickable views after it has
   * already nulled the matching fields on the target.
   */
  private View tvHeaderBackView;
  private View btnCameraFaceView;
  private View btnIdFaceNextView;

  public IDFaceBaiduActivityBinding(final T target, Finder f, Object source) {
    this.target = target;
    // Each of these views is looked up once and used twice: it is cast into the target's field,
    // and it also receives a click listener.
    View v_tvHeaderBack = f.findRequiredView(source, R.id.tv_header_back, "field 'tvHeaderBack' and method 'close'");
    target.tvHeaderBack = f.castView(v_tvHeaderBack, R.id.tv_header_back, "field 'tvHeaderBack'", TextView.class);
    this.tvHeaderBackView = v_tvHeaderBack;
    // Because the listener is a debouncing one, a burst of rapid taps does not trigger close
    // several times over.
    v_tvHeaderBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.close();
      }
    });
    // These views only get fields and no click handling, so the one-step typed lookup is enough.
    target.tvHeaderTitle = f.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvNotification = f.findRequiredViewAsType(source, R.id.tv_notification, "field 'tvNotification'", TextView.class);
    target.ivIdFace = f.findRequiredViewAsType(source, R.id.iv_id_face, "field 'ivIdFace'", CircleImageView.class);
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
    v_btnIdFaceNext.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.nextStep();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind fails here with a clear message, instead of failing on the view references
    // that were nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tvHeaderBack = null;
    target.tvHeaderTitle = null;
    target.tvNotification = null;
    target.ivIdFace = null;
    target.btnCameraFace = null;
    target.llIdFace = null;
    target.btnIdFaceNext = null;
    // The listeners are removed through this binding's own references, because the target's fields
    // were set to null just above.
    this.tvHeaderBackView.setOnClickListener(null);
    this.tvHeaderBackView = null;
    this.btnCameraFaceView.setOnClickListener(null);
    this.btnCameraFaceView = null;
    this.btnIdFaceNextView.setOnClickListener(null);
    this.btnIdFaceNextView = null;
    // Clearing target last marks this binding as used up, so any later unbind call throws.
    this.target = null;
  }
}
