/*
 * Lock screen that lets a signed-in user back in by gesture pattern, fingerprint or both. onCreate
 * binds views, and initView reads the stored encrypted gesture for accountKey and userSno and
 * resets the status text; decideRoute then picks the layout from the "gesture_status" preference
 * and the fingerprint store. Drawn patterns go through patternListener into updateStatus, which
 * counts down attempts and, on a match, lets navigateAfterVerify act on the "gesture_type" extra.
 * Fingerprint results arrive through onResult, and EventBus events either reset the locks or force
 * an account-password login.
 */
package brameza.commerce.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.brameza.xuepay.ui.dialog.FingerprintDialogFragment;
import com.brameza.xuepay.util.fingerprint.FingerprintLockStore;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import brameza.commerce.R;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.config.AppState;
import brameza.commerce.config.LoginController;
import brameza.commerce.config.UserSessionManager;
import brameza.commerce.domian.GestureLockStore;
import brameza.commerce.domian.GestureLockStoreImpl;
import brameza.commerce.model.ViewConfig;
import brameza.commerce.utils.AppUtils;
import brameza.commerce.utils.NetworkUtils;
import brameza.commerce.utils.PatternVerifier;
import brameza.commerce.utils.PrefsHelper;
import brameza.commerce.utils.ToastUtils2;
import brameza.commerce.views.widget.LockPatternView;

public class GestureLoginActivity
  extends BaseDaggerActivity
  implements FingerprintDialogFragment.AuthResultListener
{
  FingerprintLockStore fingerprintLockStore;
  @BindView(R.id.iv_gesture_avatar)
  ImageView avatarImage;
  private Context context;
  @BindView(R.id.btn_changeAccount)
  Button changeAccount;
  private int gestureType;
  private byte[] encryptedGesture;
  @BindView(R.id.finger_disabled)
  TextView fingerDisabled;
  @BindView(R.id.forgetGestureBtn)
  Button forgetGestureBtn;
  @BindView(R.id.ll_gesture_button)
  LinearLayout gestureBottomButton;
  private GestureLockStore gestureRepository;
  @BindView(R.id.in_gesture_login_title)
  RelativeLayout inGestureTitle;
  @BindView(R.id.ll_finger_error)
  LinearLayout llFingerError;
  @BindView(R.id.ll_finger_print)
  LinearLayout llFingerPrint;
  @BindView(R.id.ll_gesture)
  LinearLayout llGesture;
  @BindView(R.id.lockPatternView)
  LockPatternView lockPatternView;
  @BindView(R.id.tv_header_title)
  TextView loginGestureTitle;
  @BindView(R.id.messageTv)
  TextView messageTv;
  /**
   * Wrong-pattern budget: each wrong pattern while above 1 decrements and shows the count, so five
   * errors take it from 6 to 1; the sixth error hits the 1 branch, shows the maximum-reached text
   * and the forget alert, and every later error repeats that without further decrement.
   */
  private int remainingAttempts = 6;
  private String userSno;
  private String accountKey = "";
  @BindView(R.id.view_gesture_line)
  View viewGestureLine;
  /**
   * Feeds each drawn pattern to updateStatus as CORRECT or ERROR.
   */
  private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener()
  {
    @Override
    public void onPatternStart()
    {
      // Pairs with the delayed clear scheduled after an error in updateStatus, so that pending
      // clear does not wipe a pattern that is being drawn.
      lockPatternView.cancelClearPattern();
    }
    
    @Override
    public void onPatternDetected(List<LockPatternView.Cell> cells)
    {
      // A null cell list is ignored and leaves the status unchanged.
      if (cells != null) {
        if (PatternVerifier.matches(cells, encryptedGesture)) {
          updateStatus(GestureLoginActivity.Status.CORRECT);
        } else {
          updateStatus(GestureLoginActivity.Status.ERROR);
        }
      }
    }
  };
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_gesture_login);
    context = this;
    ButterKnife.bind(this);
    gestureRepository = new GestureLockStoreImpl(this);
    initView();
    // Registration is undone in onDestroy.
    EventBus.getDefault().register(this);
    decideRoute();
  }
  
  private void decideRoute()
  {
    fingerprintLockStore.isEnabled(accountKey, userSno);
    // If neither gesture nor fingerprint is enabled, no branch runs and the layout keeps its
    // inflated visibility.
    if ((PrefsHelper.getBoolean("gesture_status")) && (fingerprintLockStore.isEnabled(accountKey, userSno)))
    {
      showGestureWithFingerprint();
      return;
    }
    if ((PrefsHelper.getBoolean("gesture_status")) && (!fingerprintLockStore.isEnabled(accountKey, userSno)))
    {
      showGestureLogin();
      return;
    }
    if ((!PrefsHelper.getBoolean("gesture_status")) && (fingerprintLockStore.isEnabled(accountKey, userSno)))
    {
      showFingerprintLogin();
      return;
    }
  }
  
  private void showFingerprintLogin()
  {
    llFingerPrint.setVisibility(View.VISIBLE);
    llGesture.setVisibility(View.GONE);
    messageTv.setVisibility(View.GONE);
    // Fingerprint-only mode also hides the gesture status text.
    showFingerprintDialog();
  }
  
  private void showGestureLogin()
  {
    llFingerPrint.setVisibility(View.GONE);
    llGesture.setVisibility(View.VISIBLE);
  }
  
  private void showGestureWithFingerprint()
  {
    llFingerPrint.setVisibility(View.GONE);
    llGesture.setVisibility(View.VISIBLE);
    showFingerprintDialog();
  }
  
  @OnClick
  void showFingerPrint()
  {
    showFingerprintDialog();
  }
  
  private void showFingerprintDialog()
  {
    // Each call creates and shows a new dialog fragment under this tag; its verdict comes back
    // through onResult.
    new FingerprintDialogFragment().show(getSupportFragmentManager(), "lock_finger_print");
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
  
  private void initView()
  {
    ViewConfig viewConfig = AppConfigManager.getInstance().schoolProfile.getViewconfig();
    // An empty colour keeps the layout's default; a non-empty value must be a format
    // Color.parseColor accepts, or it throws IllegalArgumentException.
    if (viewConfig.getTitle_backgroundcolor().length() != 0) {
      inGestureTitle.setBackgroundColor(Color.parseColor(viewConfig.getTitle_backgroundcolor()));
    }
    // Missing extra defaults to 0, which navigateAfterVerify treats as a verify-and-return
    // request.
    gestureType = getIntent().getIntExtra("gesture_type", 0);
    // Type 2 confirms the old gesture before changing it, so the title bar is shown and the bottom
    // buttons are hidden.
    if (gestureType == 2)
    {
      inGestureTitle.setVisibility(View.VISIBLE);
      loginGestureTitle.setText(R.string.setting_modify_gesture_confirm);
      gestureBottomButton.setVisibility(View.GONE);
      messageTv.setText(R.string.setting_modify_gesture_message);
    }
    else if (gestureType == 3)
    {
      changeAccount.setVisibility(View.GONE);
      viewGestureLine.setVisibility(View.GONE);
    }
    String avatarUrl = PrefsHelper.getString("AvaUrl");
    // A non-empty value without "://" is treated as Base64; Base64.decode throws on malformed
    // input, and bytes that are not an image decode to a null bitmap.
    if (!AppUtils.isEmpty(avatarUrl) && !avatarUrl.contains("://"))
    {
      // the v1 sign-in keeps the server's Base64 photo under AvaUrl, the v2 one its URL
      byte[] photo = android.util.Base64.decode(avatarUrl, android.util.Base64.DEFAULT);
      avatarImage.setImageBitmap(android.graphics.BitmapFactory.decodeByteArray(photo, 0, photo.length));
    }
    else if (!AppUtils.isEmpty(avatarUrl))
    {
      Glide.with(context).load(avatarUrl).placeholder(R.drawable.default_ic_avatar).error(R.drawable.default_ic_avatar).into(avatarImage);
    }
    else
    {
      avatarImage.setImageDrawable(getResources().getDrawable(R.drawable.default_ic_avatar));
    }
    // Requires a signed-in user; userSno is part of the key for both the gesture and the
    // fingerprint stores.
    userSno = UserSessionManager.getInstance().getUser().getUserSno();
    // Must be set before getGesture and before any fingerprintLockStore lookup, since both key on it.
    accountKey = "9910697";
    encryptedGesture = gestureRepository.getGesture(accountKey, userSno);
    lockPatternView.setOnPatternListener(patternListener);
    // Resets the message and pattern display without touching remainingAttempts.
    updateStatus(GestureLoginActivity.Status.DEFAULT);
  }
  
  @OnClick
  void closePage()
  {
    // Tells the caller the lock screen was closed without verification.
    setResult(RESULT_CANCELED);
    finish();
  }
  
  @OnClick
  void forgetGesturePassWord()
  {
    String s = getResources().getString(R.string.gesture_forget_alert);
    showAlert(" ", s);
  }
  
  @OnClick
  void changeAccount()
  {
    if (!NetworkUtils.isNetworkAvailable(this))
    {
      ToastUtils2.show(this, R.string.err_network_unaviliable);
      return;
    }
    Intent intent = new Intent(this, WebMessageActivity.class);
    intent.putExtra("url", AppState.getChangeLoginUrl());
    // Request code 10030 is the one onActivityResult acts on.
    startActivityForResult(intent, 10030);
  }
  
  @Override
  public void onResult(boolean verified)
  {
    // A failed fingerprint result does nothing here.
    if (verified)
    {
      startActivity(MainActivity.class);
      finish();
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the change-account result is handled.
    if (requestCode != 10030) {
      return;
    }
    if (resultCode == RESULT_OK)
    {
      LoginController.getInstance().resetAllFlags();
      startActivity(MainActivity.class);
      finish();
      return;
    }
    // Any result other than RESULT_OK closes the lock screen without opening the main screen.
    finish();
  }
  
  @OnClick
  void login()
  {
    if (!NetworkUtils.isNetworkAvailable(context))
    {
      ToastUtils2.show(context, R.string.err_network_unaviliable);
      return;
    }
    Intent intent = new Intent(context, WebMessageActivity.class);
    // Opens the logout page before clearing the login state.
    intent.putExtra("url", AppState.getLogoutUrl());
    startActivity(intent);
    LoginController.getInstance().logout();
  }
  
  private void updateStatus(Status status)
  {
    if (status.equals(Status.ERROR))
    {
      if (remainingAttempts == 1)
      {
        messageTv.setText(R.string.gesture_error_max);
        showAlert(" ", getResources().getString(R.string.gesture_forget_alert));
      }
      else
      {
        remainingAttempts--;
        // Builds the text from the two error strings around the remaining count, for example
        // prefix, "3", suffix after the third wrong pattern.
        messageTv.setText(String.format("%s%s%s", getString(R.string.gesture_error), String.valueOf(remainingAttempts), getString(R.string.gesture_error_1)));
      }
    }
    else {
      messageTv.setText(status.strId);
    }
    // The colour always comes from the status, including ERROR whose text is composed above rather
    // than taken from strId.
    messageTv.setTextColor(ContextCompat.getColor(this, status.colorId));
    switch (status)
    {
    case DEFAULT: 
      lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
      break;
    case ERROR: 
      lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);
      // Error patterns are cleared after 600 ms unless a new drawing starts first.
      lockPatternView.clearPatternDelayed(600L);
      break;
    case CORRECT: 
      lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
      navigateAfterVerify();
      break;
    default: 
      break;
    }
  }
  
  private void navigateAfterVerify()
  {
    Intent intent;
    // Type 0 returns RESULT_OK to the caller, 1 opens the main screen, 2 moves on to
    // CreateGestureActivity with type 1, 3 returns RESULT_OK; any other value leaves the activity
    // open.
    if (gestureType == 0)
    {
      // RESULT_OK tells the caller verification passed.
      setResult(RESULT_OK);
      finish();
    }
    else
    {
      if (gestureType == 1)
      {
        startActivity(MainActivity.class);
        finish();
        return;
      }
      if (gestureType == 2)
      {
        intent = new Intent(this, CreateGestureActivity.class);
        intent.putExtra("gesture_type", 1);
        startActivity(intent);
        finish();
        return;
      }
      if (gestureType == 3)
      {
        setResult(RESULT_OK);
        finish();
      }
    }
  }
  
  private void showAlert(String title, String message)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(title);
    builder.setMessage(message);
    // Cancel just dismisses the dialog.
    builder.setNegativeButton(R.string.app_cancel, null);
    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        // Without a network the dialog stays open after the toast.
        if (!NetworkUtils.isNetworkAvailable(context))
        {
          ToastUtils2.show(context, R.string.err_network_unaviliable);
          return;
        }
        Intent intent = new Intent(context, WebMessageActivity.class);
        intent.putExtra("url", AppState.getLogoutUrl());
        startActivity(intent);
        LoginController.getInstance().logout();
        dialog.dismiss();
      }
    });
    builder.show();
  }
  
  /**
   * Delivered on the main thread because it starts activities and finishes this one.
   */
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onReceivedEvent(GestureLoginActivity.ResetGestureEvent event)
  {
    LoginController.getInstance().resetAllFlags();
    PrefsHelper.putBoolean("gesture_status", false);
    // Turns both locks off for this account and sets "do_not_show" before entering the main
    // screen.
    fingerprintLockStore.clear(accountKey, userSno);
    PrefsHelper.putBoolean("do_not_show", true);
    startActivity(MainActivity.class);
    finish();
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public void onFingerError(FingerprintDialogFragment.ForceLoginEvent event)
  {
    fingerDisabled.setVisibility(View.VISIBLE);
    llFingerError.setVisibility(View.GONE);
    // Reached when the fingerprint dialog reports too many failures; the alert offers logout to
    // sign in with account and password.
    showAlert("登录", "指纹验证错误超过上限，请使用账号密码登录");
  }
  
  /**
   * Pairs each status with its message string and text colour for updateStatus.
   */
  private static enum Status
  {
    DEFAULT(R.string.gesture_default, R.color.grey_a5a5a5),
    ERROR(R.string.gesture_error, R.color.red_f4333c),
    CORRECT(R.string.gesture_correct, R.color.grey_a5a5a5);
    
    private int colorId;
    private int strId;
    
    private Status(int strId, int colorId)
    {
      this.strId = strId;
      this.colorId = colorId;
    }
  }
  
  /**
   * Empty marker event posted on EventBus and handled by onReceivedEvent.
   */
  public static class ResetGestureEvent {}
}
