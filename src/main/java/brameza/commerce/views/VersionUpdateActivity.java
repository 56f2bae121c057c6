/*
 * Checks for an app update and lets the user download it. onCreate initializes ApkUpdater and, if
 * the network is available, asks AppConfigManager for version info. On success it stores the
 * VersionBean and passes its version code to ApkUpdater. When an update is available, a dialog
 * lists up to three description items and, on mobile data, the download size. Confirming opens a
 * full-screen progress popup and starts the download. Progress callbacks move a percentage label
 * along the seek bar, using positions captured on first layout.
 */
package brameza.commerce.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import brameza.commerce.R;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.config.ResultCallback;
import brameza.commerce.model.VersionBean;
import brameza.commerce.utils.ApkUpdater;
import brameza.commerce.utils.NetworkUtils;
import brameza.commerce.utils.ToastUtils2;

public class VersionUpdateActivity extends BaseActivity {
	private Dialog updateDialog;
	private PopupWindow progressPopup;
	private ImageButton closeButton;
	private SeekBar progressBar;
	private TextView progressText;
	/**
	 * progressWidth, progressLeft, progressTop and progressBottom are captured once from the
	 * percentage label's first layout in showProgressPopup; they stay 0 until then.
	 */
	protected int progressWidth;

    private VersionBean versionInfo = null;// 版本信息
	protected int progressLeft, progressTop, progressBottom;
	/**
	 * Usable seek bar track in pixels: width minus both paddings minus 20, set on the bar's first
	 * layout; onProgress scales it by the percentage.
	 */
	private int progressTrackWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version_update);


		// ApkUpdater is initialized before loadVersionInfo, whose callback chain goes straight
		// into ApkUpdater.getInstance().
		ApkUpdater.init(this);
		loadVersionInfo();
		// 检查并更新版本
	}
	
	
	/**
	 * Fetches version info only when the network is available; result 0 means data is the
	 * VersionBean, and any other result shows data's text as a toast.
	 */
	private void loadVersionInfo() {
		if(NetworkUtils.isNetworkAvailable(this)){
			AppConfigManager.getInstance().checkAppUpdate(new ResultCallback() {
				@Override public void onResult(int action, int result, Object data) {
					if(result == 0){
						versionInfo = (VersionBean) data;
						startDownload();
					}else{
						ToastUtils2.show(VersionUpdateActivity.this, data.toString());
					}
				}
			});
		}else{
			ToastUtils2.show(this,R.string.err_network_unaviliable);
		}
	}

    /**
     * Hands the server version code to ApkUpdater, whose listener drives the UI: an available
     * update opens the dialog, progress moves the label, and error or completion closes the
     * progress popup.
     */
    private void startDownload() {
        ApkUpdater.getInstance().checkUpdate(versionInfo.getVersionCode(), new ApkUpdater.UpdateListener() {
            @Override
            public void onUpdateAvailable() {
                if (versionInfo != null) {
                    showUpdateDialog(versionInfo);
                }
            }

            @Override
            public void onProgress(int percentage) {
				// progressBar and progressText are set only once showProgressPopup has run, so
				// progress reported before that is dropped.
				if(progressBar != null && progressText != null) {
					progressBar.setProgress(percentage);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Multiplying before dividing keeps integer precision: with progressLeft 10, a
					// 400 px track and 25 percent, the left margin is 10 + 400*25/100 = 110, so
					// the label slides along the track.
					params.setMargins(progressLeft + progressTrackWidth * percentage / 100,
							progressTop, 0, progressBottom);
					progressText.setText(percentage + "%");
					progressText.setLayoutParams(params);
				}
            }

            @Override
            public void onError(String msg) {
                if (progressPopup != null && progressPopup.isShowing()) {
                    progressPopup.dismiss();
                    // The error toast appears only when the popup was still showing.
                    ToastUtils2.show(VersionUpdateActivity.this, R.string.err_network_unaviliable);
                }
            }

            @Override
            public void onComplete() {
                if (progressPopup != null && progressPopup.isShowing()) {
                	progressPopup.dismiss();
                }
            }
        });
    }


	@Override
	protected void onDestroy() {
        // Cancels any running download and dismisses both windows so neither outlives the
        // activity.
        ApkUpdater.getInstance().cancelDownload();
		if (updateDialog != null && updateDialog.isShowing()) {
			updateDialog.dismiss();
		}
		if (progressPopup != null && progressPopup.isShowing()) {
			progressPopup.dismiss();
		}
		super.onDestroy();
	}

	@SuppressLint("ResourceAsColor")
	private void showUpdateDialog(final VersionBean version) {

		final View version_update = View.inflate(VersionUpdateActivity.this, R.layout.dialog_update, null);
		updateDialog = new Dialog(VersionUpdateActivity.this, R.style.Theme_Light_Dialog);
		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				// Consumes only the first Back key event (repeat count 0), so Back does not close
				// the dialog; with outside touches also disabled, it closes through its buttons.
				if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
					return true;
				}
				return false;
			}
		});
		Display display = getWindowManager().getDefaultDisplay();
		int display_width = display.getWidth();
		int display_height = display.getHeight();

		// The dialog content is sized to the full display width and height.
		ViewGroup.LayoutParams vp = new ViewGroup.LayoutParams(display_width, display_height);
		updateDialog.setContentView(version_update, vp);
		LinearLayout ll_container = (LinearLayout) version_update.findViewById(R.id.ll_update_des_container);
		Button dialog_btn_ok = (Button) version_update.findViewById(R.id.btn_update_Ok);
		Button dialog_btn_cancel = (Button) version_update.findViewById(R.id.btn_update_Cancel);
		Button dialog_btn_install = (Button) version_update.findViewById(R.id.btn_update_install);
		TextView warning_message = (TextView) version_update.findViewById(R.id.textView1);
		closeButton = (ImageButton) version_update.findViewById(R.id.img_close2);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For a forced update the close button does nothing, so the dialog stays up.
				if (version.isForce()) {
				} else {
					if (updateDialog != null && updateDialog.isShowing()) {
						updateDialog.dismiss();
					}
				}
			}
		});
		ll_container.setDividerPadding(5);
		// Description items are separated by ';' and at most three are listed, numbered from 1;
		// e.g. "a;b;c;d" yields 1.a, 2.b, 3.c. Without ';' the whole text is one item.
		if (version.getDescription().contains(";")) {
			String[] split = version.getDescription().split(";");
			for (int i = 0; i < split.length; i++) {
				TextView textView = new TextView(VersionUpdateActivity.this);
				textView.setText((i + 1) + "." + split[i]);
				textView.setTextSize(16);
				ll_container.addView(textView);
				if ((i + 1) >= 3) {
					break;
				}
			}
		} else {
			TextView textView = new TextView(VersionUpdateActivity.this);
			textView.setText("1." + version.getDescription());
			textView.setTextSize(16);
			ll_container.addView(textView);
		}

		// Off Wi-Fi, the warning states the download size in megabytes; dividing by 1024 twice
		// truncates, so 15,728,640 bytes shows as 15.
		if (!ApkUpdater.isWifiConnected(this)) {
			warning_message.setTextColor(getResources().getColor(R.color.green_text));
			warning_message.setText("您现在正处于移动流量环境，更新可能会消耗" + (int)(version.getTotal_size() / 1024L / 1024L) + "M流量");
		} else {
			warning_message.setTextColor(getResources().getColor(R.color.update_gprs));
		}
		dialog_btn_cancel.setVisibility(View.VISIBLE);
		dialog_btn_ok.setVisibility(View.VISIBLE);
		dialog_btn_install.setVisibility(View.GONE);
		dialog_btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is shown before the dialog is dismissed and before the download
				// starts, so progressBar and progressText exist when the first onProgress arrives.
				showProgressPopup(version);
				if (updateDialog != null && updateDialog.isShowing()) {
					updateDialog.dismiss();
				}
                ApkUpdater.getInstance().startDownload(version.getApkUrl());
			}
		});
		dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (updateDialog != null && updateDialog.isShowing()) {
					// As with the close button, Cancel is ignored for a forced update.
					if (version.isForce()) {    //强制更新时的处理

					} else {
						updateDialog.dismiss();
					}
				}
			}
		});
		updateDialog.show();
	}

	private void showProgressPopup(final VersionBean version) {
		final View popContainer = View.inflate(VersionUpdateActivity.this, R.layout.activity_updatenotice, null);
		// The popup is full-screen and non-focusable, and is anchored to the activity's root
		// content view rather than the dialog, so dismissing the dialog leaves it showing.
		progressPopup = new PopupWindow(popContainer, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, false);
		progressPopup.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),
				Gravity.CENTER, 0, 0);
		progressText = (TextView) popContainer.findViewById(R.id.iv_bird);
		progressText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				progressWidth = progressText.getWidth();
				progressLeft = progressText.getLeft();
				progressTop = progressText.getTop();
				progressBottom = progressText.getBottom();
				// Each layout listener removes itself after its first call; otherwise the label's
				// own layout changes from onProgress would overwrite the captured start position
				// and the offset would compound.
				progressText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
		progressBar = (SeekBar) popContainer.findViewById(R.id.pgb_pro);
		progressBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// e.g. a 480 px bar with 20 px padding on each side gives 480 - 20 - 20 - 20 = 420
				// px of track.
				progressTrackWidth = progressBar.getWidth() - progressBar.getPaddingLeft() -
						progressBar.getPaddingRight() - 20;
				progressBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
		((ImageButton) popContainer.findViewById(R.id.img_close3)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Forced updates keep the progress popup open; otherwise this button dismisses it
				// without cancelling the download.
				if (version.isForce()) {
				} else {
					if (progressPopup != null && progressPopup.isShowing()) {
						progressPopup.dismiss();
					}
				}
			}
		});
	}

}
