/*
 * Device and storage helpers for the promotion feature. Network and package checks go through the
 * system managers, and small values are kept in a private SharedPreferences file named
 * digg.preferences. Each getter reads the key its setter writes and returns a fixed default when
 * that key is absent, such as -1 for the last display time.
 */
package com.game.zumbla;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DiggUtils {
	
	private static final String DIGG_PREFERENCES = "digg.preferences";
	
	private static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	/**
	 * True only on Wi-Fi that is also available and connected; mobile data returns false from the
	 * first check.
	 */
	public static boolean isNetWorkAvailable(Context context) {
		if (!isWifi(context))
			return false;
		boolean isHaveNetwork = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable() && info.isConnected()) {
				isHaveNetwork = true;
			}
		}
		return isHaveNetwork;
	}
	
	/**
	 * PackageManager throws NameNotFoundException for an unknown package; that is caught, so an
	 * absent package yields false.
	 */
	public static boolean isInstalled(Context context, String packageName){
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(packageInfo == null){
			return false;
		}else{
			return true;
		}
	}
	
	public static boolean setUUID(Context context, String uuid) {
		// commit writes synchronously and returns whether the write succeeded, so it blocks the
		// calling thread until the file is written.
		return context.getSharedPreferences(DIGG_PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString("uuid", uuid).commit();
	}
	
	public static String getUUID(Context context) {
		return context.getSharedPreferences(DIGG_PREFERENCES, Context.MODE_PRIVATE).getString("uuid", "");
	}
	
	public static boolean setLastDispalyTime(Context context, long timestamp){
		return context.getSharedPreferences(DIGG_PREFERENCES, Context.MODE_PRIVATE).edit().putLong("last_dig_time", timestamp).commit();
	}
	
	public static long getLastDispalyTime(Context context){
		// The -1 default makes the elapsed-time check in DiggAPI pass on first run.
		return context.getSharedPreferences(DIGG_PREFERENCES, Context.MODE_PRIVATE).getLong("last_dig_time", -1);
	}
	
	public static boolean setLastDiggURL(Context context, String url){
		return context.getSharedPreferences(DIGG_PREFERENCES, Context.MODE_PRIVATE).edit().putString("last_dig_url", url).commit();
	}
	
	public static String getLastDiggURL(Context context){
		return context.getSharedPreferences(DIGG_PREFERENCES, Context.MODE_PRIVATE).getString("last_dig_url", "");
	}
	
	public static int getVersionCode(Context context){
		try {
			return context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Unreachable in practice for the app's own package, but it keeps the signature free
			// of checked exceptions.
			return 0;
		}
	}
	
	public static String getInstallChannel(Context context){
		String installChannel = "qq";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
			// A value stored as an integer makes getString return null, so it is read again with
			// getInt: meta-data 5 becomes "5", and an absent key becomes "0". If metaData itself
			// is null, the exception is caught and the default is returned.
			installChannel = appInfo.metaData.getString("InstallChannel");
			if(installChannel == null){
				installChannel = appInfo.metaData.getInt("InstallChannel") + "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return installChannel;
	}
	
}
