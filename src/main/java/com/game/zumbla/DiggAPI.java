/*
 * Fetches a JSON promotion record from a remote text file on a background thread. When the record
 * names a package that is not installed and its digg field is "yes", it posts a message to a
 * handler, which opens DiggActivity at most once per diggTime milliseconds. startDiggApp must be
 * called first, because it stores the context that both threads use. The parsed record lives in
 * the static diggAppItem, written by the download thread and read in the handler.
 */
package com.game.zumbla;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

public class DiggAPI implements DiggConstant {

	public static final String TAG = "GameDiggAPI";

	public static final boolean DEBUG = false;

	public static final int UPDATE_MESSAGE = 0;
	public static final int DIGG_MESSAGE = 1;

	public static final boolean DEBUG_IN_LOCAL = false;

	public static String URL_DIGG = "https://www.game-studio.example/appdig/ad_check-v2.txt";

	public static Context mContext = null;
	public static DiggInfo diggAppItem;

	/**
	 * The no-argument Handler binds to the looper of the thread that initialises DiggAPI, so the
	 * class must first be touched on a thread that has a looper, such as the main thread.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_MESSAGE:
				showUpdateActivity();
				break;
			case DIGG_MESSAGE:
				showDiggActivity();
				break;
			}
		}

	};

	private static void showDiggActivity() {
		if (mContext == null || diggAppItem == null) {
			return;
		}
		String pck = diggAppItem.gamePackage;
		boolean isInstalled = false;
		if (pck != null && !pck.equals("")) {
			isInstalled = DiggUtils.isInstalled(mContext, pck);
		}
		boolean isTime = false;
		long currentTime = System.currentTimeMillis();
		long lastDisplayTime = DiggUtils.getLastDispalyTime(mContext);

		// Example: with diggTime 14400000 (4 h) and a last display 3 h ago, the difference
		// 10800000 is not greater, so nothing is shown. On first run the stored time is -1, so the
		// difference exceeds any normal diggTime.
		if (((currentTime - lastDisplayTime) > diggAppItem.diggTime)) {
			isTime = true;
		}

		if (isInstalled || !isTime) {
			return;
		}
		// The time is stored before the launch, so a repeated message within diggTime returns
		// early.
		DiggUtils.setLastDispalyTime(mContext, currentTime);

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("digg", diggAppItem);
		intent.putExtras(bundle);
		// NEW_TASK is required because mContext may be a non-Activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(mContext, DiggActivity.class);
		intent.putExtra(IS_AUTO_CLOSE_KEY, true);
		mContext.startActivity(intent);
	}

	private static void showUpdateActivity() {
	}

	public static void startDiggApp(Context context) {
		mContext = context;
		new Thread(downloadRun).start();
	}

	private static Runnable downloadRun = new Runnable() {
		public void run() {
			try {
				String result = Utils.getURLContent(URL_DIGG);
				// An empty, blank or "0" response means there is no promotion.
				if (result == null || result.trim().equals("") || result.trim().equals("0")) {
					return;
				}
				// A missing key makes getString or getLong throw, and the catch ends the run with
				// no message sent, although diggAppItem already points to the new, partly filled
				// object.
				JSONObject jsonObj = new JSONObject(result);
				diggAppItem = new DiggInfo();
				diggAppItem.digg = jsonObj.getString("digg");
				diggAppItem.diggTime = jsonObj.getLong("diggTime");
				diggAppItem.gamePackage = jsonObj.getString("gamePackage");
				diggAppItem.gamePictureUrl = jsonObj.getString("gamePictureUrl");
				diggAppItem.updateUrl = jsonObj.getString("updateUrl");
				diggAppItem.updateDesc = jsonObj.getString("updateDesc");
				// True only for the exact string "1".
				diggAppItem.isForce = jsonObj.getString("isForce").equals("1");

				if (diggAppItem.digg == null || diggAppItem.digg.equals("no")) {
					return;
				}

				// show digg dialog
				if (diggAppItem.gamePackage != null && !diggAppItem.gamePackage.equals("")
						&& (diggAppItem.digg != null && diggAppItem.digg.equals("yes")) && (!DiggUtils.isInstalled(mContext, diggAppItem.gamePackage))) {
					mHandler.sendEmptyMessage(DIGG_MESSAGE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
