/*
 * Static helpers for empty-text checks, cutting a host out of a URL, grouping characters for
 * display, reading the app version name, and producing a hex digest of a device identifier.
 */
package brameza.commerce.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.logging.AppLogger;
import brameza.commerce.application.XuePayApplication;

public class AppUtils {

	public static boolean isEmpty(String str) {
		// Whitespace-only text counts as empty, e.g. "  " is empty.
		return str == null || str.trim().length() == 0;
	}
	public static boolean isEmpty(CharSequence str) {
		// An argument whose static type is String picks the overload above; here the "null" text
		// test matches only when the runtime object is a String, because String.equals returns
		// false for other CharSequence types.
		return str == null || str.length() == 0 || "null".equals(str);
	}

	public static String extractHost(String fullHost) {
		if (fullHost == null) return "";
		if (fullHost.contains("//")) fullHost = fullHost.substring(fullHost.indexOf("//") + 2);
		if (fullHost.contains(":")) fullHost = fullHost.substring(0, fullHost.indexOf(":"));
		else if (fullHost.contains("/")) fullHost = fullHost.substring(0, fullHost.indexOf("/"));
		return fullHost;
	}

	public static String formatWithSpaces(String s) {
		int step = 4;
		// n counts whole 4-character groups and the last group takes the rest, e.g. 1234567890
		// gives "1234  567890"; input shorter than 4 characters gives an empty string.
		int n = s.length() / step;
		StringBuilder builder = new StringBuilder();
		for (int i =0; i < n; i++) {
			if (i < n - 1)
				builder.append(s.substring(i * step, (i + 1) * step) + "  ");
			else
				builder.append(s.substring(i * step));
		}
		return builder.toString();
	}
	public static String getVersionName(Context context){
		try {
			String packageName = context.getPackageName();
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		}
		catch (Exception e){
			// Any lookup failure gives an empty string.
			return "";
		}
	}
	/**
	 * 获取设备Id
	 */
	public static String getDeviceId() {
		TelephonyManager telephonyManager = (TelephonyManager) XuePayApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId;
		try {
			deviceId = telephonyManager.getDeviceId();
		} catch (SecurityException e) {
			// the app may not read it (no phone-state permission): the ANDROID_ID below
			deviceId = null;
		}
		// Falls back to ANDROID_ID when the telephony id is null or cannot be read.
		if(deviceId == null)
		{
			deviceId = Settings.Secure.getString(XuePayApplication.getInstance().getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
		}
		// Only the digest is returned; the raw id goes to the debug log.
		String hashedId = hashString(deviceId);
		AppLogger.debug("IMEI----->%s", deviceId);
		return hashedId;
	}
	private static String hashString(String your_string) {
		String my_hash = "";

		try {
			MessageDigest my_digest = MessageDigest.getInstance("");
			my_digest.update(your_string.getBytes("UTF-8"));
			byte[] digest_hash = my_digest.digest();

			my_hash = toHex(digest_hash);

		} catch (NoSuchAlgorithmException e) {
			// Invalid algorithm
		} catch (UnsupportedEncodingException e) {
			// Invalid encoding
		}

		// Stays empty when either caught exception is thrown.
		return my_hash;
	}

	private static String toHex(byte[] bytes) {
		StringBuilder hex_string_builder = new StringBuilder();

		for (int i = 0; i < bytes.length; i++) {
			// Masking turns a signed byte into 0..255, e.g. -1 becomes ff; one-digit results get a
			// leading zero, so 10 becomes 0a.
			String hex_string = Integer.toHexString(0x00FF & bytes[i]);
			if (hex_string.length() == 1) {
				hex_string_builder.append('0');
			}
			hex_string_builder.append(hex_string);
		}

		return hex_string_builder.toString();
	}
}
