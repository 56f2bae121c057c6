/*
 * Sets up shared services when the process starts: it records the instance, reads any stored crash
 * log, initialises the helper and preference singletons, routes Glide's URL loads through a Volley
 * request queue, and starts push messaging. attachBaseContext installs MultiDex before onCreate
 * runs, so classes from secondary dex files can load when this setup needs them.
 */
package calbenor.application;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.volley.VolleyUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.brameza.synjonessportsbracelet.MyApplication;

import java.io.InputStream;
import java.util.ArrayList;

import brameza.commerce.network.VolleyQueue;
import brameza.commerce.utils.AppHelper;
import brameza.commerce.utils.BitmapPrefs;
import brameza.commerce.utils.PrefsHelper;

public class CALBENORApplication extends MyApplication {

	public static ArrayList<Activity> activities = new ArrayList<Activity>();
	private static CALBENORApplication instance;
	private String crashLog;

	private Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = this.getApplicationContext();
		checkCrashLog();
		AppHelper.getInstance().init(this, "");
		PrefsHelper.init(this);
		// Registering a Volley-backed loader for GlideUrl makes Glide fetch images over the queue
		// built by VolleyQueue.initRequestQueue rather than its default network stack.
		Glide.get(this).register(GlideUrl.class, InputStream.class, new VolleyUrlLoader.Factory(VolleyQueue.initRequestQueue(this)));
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	/**
	 * 检测崩溃日志
	 */
	private void checkCrashLog() {
		BitmapPrefs bPrefs = new BitmapPrefs(this, "crash");
		crashLog = bPrefs.getString("crash");
		if (crashLog != null) {
			BitmapPrefs preferences = new BitmapPrefs(this, "setting");
			StringBuilder sb = new StringBuilder();

		}
	}

}
