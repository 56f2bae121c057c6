/*
 * Base fragment that resolves the same primary color as the activity base, from the school
 * profile's title background color or else the app theme color. It keeps its host activity from
 * onAttach to onDetach. The start helpers build explicit intents against that host and launch them
 * through it, so they need the fragment to be attached; after onDetach hostActivity is null.
 */
package brameza.commerce.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.logging.AppLogger;

import brameza.commerce.R;
import brameza.commerce.config.AppConfigManager;
import brameza.commerce.model.SchoolProfileModel;

public class BaseFragment extends Fragment {
	protected Activity hostActivity = null;

	@ColorInt
	private int primaryColor;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTheme();
	}

	private void initTheme() {
		boolean success = false;
		SchoolProfileModel schoolProfileModel = AppConfigManager.getInstance().schoolProfile;
		if (schoolProfileModel != null) {
			String colorString = schoolProfileModel
					.getViewconfig().getTitle_backgroundcolor();
			Throwable cause = null;
			try {
				primaryColor = Color.parseColor(colorString);
				success = true;
			} catch (Throwable e) {
				cause = e;
			}
			if (!success) {
				AppLogger.errorWithCause(cause, "", colorString);
			}
		}
		if (!success) {
			// getContext is available here because onCreate runs after the fragment has been
			// attached.
			primaryColor = ContextCompat.getColor(
					getContext(), R.color.app_theme_color);
		}
	}

	/**
	 * 获取主色调
	 */
	@ColorInt
	public int getPrimaryColor() {
		return primaryColor;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The default support Fragment returns no view here, so a subclass must override this to
		// show anything.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as the context and launcher for the start helpers below.
		hostActivity = activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		hostActivity = null;
	}

	@Override
	public void startActivity(Intent intent) {
		// Launches through the host activity rather than the fragment, which needs the fragment to
		// be attached.
		hostActivity.startActivity(intent);
	}


	public void startTargetActivity(Class<?> targetActivity) {
		Intent intent = new Intent();
		intent.setClass(hostActivity, targetActivity);
		hostActivity.startActivity(intent);
	}

	public void startTargetActivityForResult(Class<?> targetActivity, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(hostActivity, targetActivity);
		// Because the host starts it, the result is delivered to the activity's onActivityResult
		// and not to this fragment's.
		hostActivity.startActivityForResult(intent, requestCode);
	}

	public boolean isCacheEnabled() {
		// Subclasses override this to opt in; the base gives false.
		return false;
	}

	public void refreshData() {

	}

	/**
	 * Lets a fragment hand back a request code, result code and value; the callback field stays
	 * null unless a subclass assigns it.
	 */
	public interface Callback {
		void onResult(int requestCode, int resultCode, Object returnValue);
	}

	protected Callback callback;
}
