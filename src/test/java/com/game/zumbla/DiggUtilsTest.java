/*
 * Robolectric tests for the DiggUtils helpers. They check that promo values round-trip through the
 * "digg.preferences" file, and that the network counts as available only for a connected Wi-Fi
 * network. They also check that version code, install channel and installed-package checks come
 * from the app's own package data.
 */
package com.game.zumbla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DiggUtilsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void promoValuesAreKeptInDiggPreferences() {
		// -1 is what the getter returns before any time was stored.
		assertEquals(-1, DiggUtils.getLastDispalyTime(app));
		DiggUtils.setUUID(app, "uuid-1");
		DiggUtils.setLastDispalyTime(app, 1234L);
		DiggUtils.setLastDiggURL(app, "http://127.0.0.1/promo.png");
		assertEquals("uuid-1", DiggUtils.getUUID(app));
		assertEquals(1234L, DiggUtils.getLastDispalyTime(app));
		assertEquals("http://127.0.0.1/promo.png", DiggUtils.getLastDiggURL(app));
		// Reading the raw preference file pins both the file name and the "uuid" key, not just the
		// round trip.
		assertEquals("uuid-1", app.getSharedPreferences("digg.preferences", Context.MODE_PRIVATE).getString("uuid", null));
	}

	private boolean availableOn(int type, NetworkInfo.State state) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The detailed state is matched to the coarse state so that the fake NetworkInfo is
		// self-consistent.
		NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED
				? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		// newInstance(detailedState, type, subType, isAvailable, state): subtype 0, reported
		// available, and installed as the active network.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(detailed, type, 0, true, state));
		// Returns what DiggUtils reads from the network that was just made active.
		return DiggUtils.isNetWorkAvailable(app);
	}

	@Test
	public void networkCountsOnlyWhenWifiIsConnected() {
		assertTrue(availableOn(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED));
		// Wi-Fi that is present but disconnected must not count.
		assertFalse(availableOn(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED));
		// A connected mobile network must not count either.
		assertFalse(availableOn(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void appFactsComeFromTheManifest() {
		// The test pins version code 1 and channel "google" for the app as Robolectric loads it.
		assertEquals(1, DiggUtils.getVersionCode(app));
		assertEquals("google", DiggUtils.getInstallChannel(app));
		// The app's own package must count as installed, and an unknown name must not.
		assertTrue(DiggUtils.isInstalled(app, app.getPackageName()));
		assertFalse(DiggUtils.isInstalled(app, "com.example.unknown"));
	}
}
