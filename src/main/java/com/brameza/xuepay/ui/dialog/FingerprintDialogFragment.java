/*
 * Shows a non-cancelable dialog that starts a fingerprint scan as soon as its view exists. It
 * reports pass or fail to a parent fragment or activity that implements AuthResultListener. A
 * single CancellationSignal created in onCreate is shared by the scan, the cancel button and
 * onDestroyView. The cancelled flag keeps a user cancel from being reported twice. A lockout error
 * also posts ForceLoginEvent on the default EventBus.
 */
package com.brameza.xuepay.ui.dialog;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brameza.xuepay.app.BaseDaggerDialogFragment;
import com.brameza.xuepay.util.fingerprint.FingerprintLockStore;

import org.greenrobot.eventbus.EventBus;

import brameza.commerce.R;

public class FingerprintDialogFragment extends BaseDaggerDialogFragment {

  private Unbinder unbinder;
  private CancellationSignal cancellationSignal;

  @BindView(R.id.fingerprint_cancel)
  TextView mCancelView;

  /**
   * Package-private so FingerprintDialogHelper can assign it.
   */
  FingerprintLockStore callback;

  /**
   * Captured in onCreate so toasts from late sensor callbacks still have a Context.
   */
  private Context activity;
  /**
   * Stays 0 until the cancel button is tapped. Only cancel() sets it to 1, and the error callback
   * then skips its own result.
   */
  private int cancelled = 0;  // 是否主动取消指纹认证

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = getActivity();
    // Back presses and outside taps can't close the dialog. Within this class it is closed only
    // from the error and success callbacks.
    setCancelable(false);
    cancellationSignal = new CancellationSignal();
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.xp_dialog_fragment_fingerprint, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    unbinder = ButterKnife.bind(this, view);
    mCancelView.setTextColor(getPrimaryColor());
    FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(getContext().getApplicationContext());
    // No crypto object and flag 0, so any enrolled finger passes. Callbacks keep arriving until
    // success, an error, or cancellation of the signal.
    fingerprintManagerCompat.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
      @Override
      public void onAuthenticationError(int errMsgId, CharSequence errString) {
        super.onAuthenticationError(errMsgId, errString);
        // Example: after the cancel button, the cancel error arrives here with cancelled == 1, so
        // only the toast and dismiss run. A lockout code shows a toast, posts ForceLoginEvent and
        // reports false. Any other error shows the system text and reports false.
        if (cancelled == 1) {
          showToast("取消");
        } else if (errMsgId != FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
            && errMsgId != FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT) {
          showToast(errString);
        } else {
          showToast("指纹错误超限，请使用账户登录");
          EventBus.getDefault().post(new ForceLoginEvent());
        }
        // dismissAllowingStateLoss is used because the callback can arrive after the host has
        // saved its state, and there dismiss() would throw.
        dismissAllowingStateLoss();
        if (cancelled != 1) {
          notifyResult(false);
        }
      }

      @Override
      public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);
        // A help hint is no result: the sensor keeps listening.
      }

      @Override
      public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        showToast("指纹验证成功");
        dismissAllowingStateLoss();
        notifyResult(true);
      }

      @Override
      public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        // A non-matching finger is not final: the sensor keeps listening, so there is no dismiss
        // or result here.
        showToast("指纹不匹配，请重试");
      }
    }, null);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Stops the sensor when the view goes away, whichever path closed the dialog.
    cancellationSignal.cancel();
    unbinder.unbind();
  }

  @OnClick(R.id.fingerprint_cancel)
  void cancel() {
    // The listener hears false here; the error callback that follows does not notify again.
    cancelled = 1;
    notifyResult(false);
    cancellationSignal.cancel();
  }

  public interface AuthResultListener {
    void onResult(boolean success);
  }

  /**
   * Carries no data; posted to the default EventBus on lockout.
   */
  public static class ForceLoginEvent {}

  /**
   * The parent fragment wins over the activity. If neither implements the interface, results are
   * dropped.
   */
  private AuthResultListener getListener() {
    if (getParentFragment() instanceof AuthResultListener) {
      return (AuthResultListener) getParentFragment();
    } else if (getActivity() instanceof AuthResultListener) {
      return (AuthResultListener) getActivity();
    } else {
      return null;
    }
  }

  private void notifyResult(boolean success) {
    AuthResultListener listener = getListener();
    if (listener != null) {
      listener.onResult(success);
    }
  }

  private void showToast(CharSequence charSequence) {
    Toast.makeText(activity, charSequence, Toast.LENGTH_SHORT).show();
  }
}
