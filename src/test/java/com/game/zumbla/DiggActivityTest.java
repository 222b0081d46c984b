/*
 * Robolectric tests for DiggActivity, built from an Intent carrying a DiggInfo under "digg". They
 * rely on the root layout's child order: index 0 is a WebView, index 1 is a group whose first
 * child is the download button, and index 2 is the countdown TextView. The countdown must run from
 * 5 down to 0 about once a second and finish the activity at 0. A tap must open the promoted
 * package through a market: URI, falling back to the https store page when nothing handles
 * market:.
 */
package com.game.zumbla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DiggActivityTest {
	/**
	 * Expected fallback URI for the package set in launch().
	 */
	private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.example.promoted";

	private DiggActivity activity;
	private ViewGroup screen;

	private void launch() {
		DiggInfo info = new DiggInfo();
		info.gamePackage = "com.example.promoted";
		info.gamePictureUrl = "http://127.0.0.1/promo.png";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiggActivity.class).putExtra("digg", info);
		activity = Robolectric.buildActivity(DiggActivity.class, intent).setup().get();
		// The content frame's first child is the activity's root view, which the child indexes
		// below depend on.
		screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private Uri storeUriAfterTap() {
		((ViewGroup) screen.getChildAt(1)).getChildAt(0).performClick();
		// getData is the URI of the VIEW intent that the tap sent.
		return shadowOf(activity).getNextStartedActivity().getData();
	}

	@Test
	public void loadsPictureAndClosesAfterCountdown() {
		launch();
		// The WebView must have loaded the gamePictureUrl from the DiggInfo.
		assertEquals("http://127.0.0.1/promo.png", shadowOf((WebView) screen.getChildAt(0)).getLastLoadedUrl());
		TextView countdown = (TextView) screen.getChildAt(2);
		// Shortly after start, the countdown shows 5.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertEquals("5", countdown.getText().toString());
		// Four steps of 1100 ms, each a little over one tick, take the display from 5 to 1.
		for (int tick = 0; tick < 4; tick++) {
			ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		}
		assertEquals("1", countdown.getText().toString());
		// At 1 the activity is still open; only reaching 0 finishes it.
		assertFalse(activity.isFinishing());
		// The fifth step reaches 0 and must finish the activity.
		ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
		assertEquals("0", countdown.getText().toString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tapOrReleasedTouchOpensStorePage() {
		launch();
		assertEquals("market://details?id=com.example.promoted", storeUriAfterTap().toString());
		// MotionEvent.obtain(downTime, eventTime, action, x, y, metaState): releasing a touch on
		// the WebView must also open the store page.
		screen.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("market://details?id=com.example.promoted",
				shadowOf(activity).getNextStartedActivity().getData().toString());

		// No app takes market: here; a browser takes the https page.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "com.example.browser.Browser";
		// Only the https VIEW intent resolves, to a browser activity.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), browser);
		assertEquals(STORE_PAGE, storeUriAfterTap().toString());
	}
}
