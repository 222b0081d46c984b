/*
 * Robolectric tests for DiggAPI's promo check, run against a local HTTP server on a free port.
 * Each check sets the static DiggAPI.URL_DIGG, serves one fixed reply, joins the background fetch
 * threads and drains the main looper. It then reads which activity Intent, if any, was started.
 * Preferences such as the last display time persist across checks within one test, so the order of
 * checks inside a test matters. Utils.getURLContent is also checked for a body and for a refused
 * connection.
 */
package com.game.zumbla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiggAPITest {
	/**
	 * Reply template: %s fills the "digg" field, and the diggTime and gamePackage values are
	 * asserted on the resulting DiggInfo.
	 */
	static final String REPLY = "{\"digg\":\"%s\",\"diggTime\":60000,\"gamePackage\":\"com.example.promoted\","
			+ "\"gamePictureUrl\":\"http://127.0.0.1/promo.png\",\"updateUrl\":\"\",\"updateDesc\":\"\",\"isForce\":\"0\"}";

	private final Application app = RuntimeEnvironment.getApplication();

	static HttpServer serve(String body) throws IOException {
		// Port 0 lets the system pick a free port, which url() reads back; a backlog of 0 means
		// the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The "/" context matches every path, so any request gets the same body.
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// Content length is set to the exact byte count of the UTF-8 body.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		return server;
	}

	static String url(HttpServer server) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/appdig/ad_check-v2.txt";
	}

	/** Points URL_DIGG at a local server giving reply, runs start, waits for its fetch and returns the activity Intent sent. */
	static Intent promoStartedBy(String reply, Runnable start) throws Exception {
		HttpServer server = serve(reply);
		try {
			DiggAPI.URL_DIGG = url(server);
			// Snapshot of live threads, so that only threads created by start are waited on.
			Set<Thread> before = Thread.getAllStackTraces().keySet();
			start.run();
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				// Unnamed java.lang.Thread objects get names like "Thread-3"; each such new thread
				// is joined for at most 10 s.
				if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
					thread.join(10000);
				}
			}
		} finally {
			// Stopped in finally, so a failing start still frees the port.
			server.stop(0);
		}
		// Runs work posted to the main looper before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when nothing was started, which is how the tests detect that no promo was
		// shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private Intent check(String reply) throws Exception {
		return promoStartedBy(reply, () -> DiggAPI.startDiggApp(app));
	}

	@Test
	public void promotionStartsDiggActivityWithItsInfo() throws Exception {
		long before = System.currentTimeMillis();
		Intent intent = check(String.format(REPLY, "yes"));
		assertEquals(DiggActivity.class.getName(), intent.getComponent().getClassName());
		DiggInfo info = (DiggInfo) intent.getSerializableExtra("digg");
		assertEquals("com.example.promoted", info.gamePackage);
		assertEquals(60000, info.diggTime);
		assertEquals("http://127.0.0.1/promo.png", info.gamePictureUrl);
		assertTrue(intent.getBooleanExtra(DiggConstant.IS_AUTO_CLOSE_KEY, false));
		// The stored display time must be no earlier than the start of this test.
		assertTrue(DiggUtils.getLastDispalyTime(app) >= before);
	}

	@Test
	public void repliesWithoutPromotionStartNothing() throws Exception {
		// Three replies that must not promote: a bare "0", "digg" set to "no", and a yes reply
		// with its isForce field removed.
		assertNull(check("0"));
		assertNull(check(String.format(REPLY, "no")));
		assertNull(check(String.format(REPLY, "yes").replace(",\"isForce\":\"0\"", "")));
		// -1 is the value before any display time was stored, so none of the three replies
		// recorded one.
		assertEquals(-1, DiggUtils.getLastDispalyTime(app));
	}

	@Test
	public void installedPackageOrRecentDisplayStartsNothing() throws Exception {
		PackageInfo promoted = new PackageInfo();
		promoted.packageName = "com.example.promoted";
		shadowOf(app.getPackageManager()).installPackage(promoted);
		// With the promoted package installed, a yes reply starts nothing.
		assertNull(check(String.format(REPLY, "yes")));

		shadowOf(app.getPackageManager()).removePackage("com.example.promoted");
		assertNotNull(check(String.format(REPLY, "yes")));
		// Right after a shown promo, the same yes reply starts nothing, because the display time
		// was just stored.
		assertNull(check(String.format(REPLY, "yes")));
	}

	@Test
	public void getURLContentGivesBodyOrNull() throws Exception {
		HttpServer server = serve("body");
		String url = url(server);
		assertEquals("body", Utils.getURLContent(url));
		server.stop(0);
		// After stop the connection fails, and the method returns null instead of throwing.
		assertNull(Utils.getURLContent(url));
	}
}
