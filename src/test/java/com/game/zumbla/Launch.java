/*
 * Runs the whole promo flow on a fixed local port with files from the stubs directory. A request
 * path maps to a file under that directory, and any path without a regular file gets a 404. After
 * MainActivity starts, the main looper is polled for up to 10 s until a started Intent appears.
 * That Intent builds DiggActivity, whose countdown is stepped until the activity finishes. Its
 * download button is then clicked and the resulting Intent printed. Each screen's view tree is
 * printed depth-first, one indented line per view.
 */
package com.game.zumbla;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): serves stubs/ on 127.0.0.1:8765 as the promo server, launches
 * MainActivity through Robolectric as Android would and prints each screen it leads to.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void run() throws Exception {
		// The fixed port must be free and must match the one in URL_DIGG below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		server.createContext("/", exchange -> {
			// Paths.get("stubs", "/appdig/ad_check-v2.txt") joins to stubs/appdig/ad_check-v2.txt,
			// relative to the working directory.
			Path file = Paths.get("stubs", exchange.getRequestURI().getPath());
			byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
			// A length of -1 tells HttpServer that no body follows, as required for the 404.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			if (body != null) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
		try {
			DiggAPI.URL_DIGG = "http://127.0.0.1:8765/appdig/ad_check-v2.txt";
			Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			print("MainActivity", main);

			Intent promo = null;
			// The fetch runs off the main thread, so the loop idles the main looper every 50 ms
			// until an Intent appears or 10 s pass.
			for (long end = System.currentTimeMillis() + 10000; promo == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
				shadowOf(Looper.getMainLooper()).idle();
				promo = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			// Returning here still stops the server through finally.
			if (promo == null) {
				System.out.println("No promo screen was started.");
				return;
			}
			System.out.println("Started: " + promo);
			// The captured Intent is handed to DiggActivity, as the system would deliver it.
			Activity digg = Robolectric.buildActivity(DiggActivity.class, promo).setup().get();
			print("DiggActivity", digg);

			ViewGroup screen = (ViewGroup) ((ViewGroup) digg.findViewById(android.R.id.content)).getChildAt(0);
			TextView countdown = (TextView) screen.getChildAt(2);
			// After 300 ms the countdown shows its first value.
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
			System.out.println("Countdown: " + countdown.getText());
			// Each 1100 ms step covers one tick; the loop ends once reaching 0 has finished the
			// activity.
			while (!digg.isFinishing()) {
				ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
				System.out.println("Countdown: " + countdown.getText());
			}
			System.out.println("DiggActivity closed.");

			((ViewGroup) screen.getChildAt(1)).getChildAt(0).performClick();
			// The click's VIEW intent is recorded on the finished activity and read here.
			Intent store = shadowOf(digg).getNextStartedActivity();
			System.out.println("\"Free Download\" sends: " + store.getAction() + " " + store.getData());
		} finally {
			server.stop(0);
		}
	}

	private static void print(String title, Activity activity) {
		System.out.println("== " + title + " screen ==");
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		int[] xy = new int[2];
		// getLocationInWindow fills xy with x and y; only y is printed, to show vertical order.
		view.getLocationInWindow(xy);
		String line = indent + view.getClass().getSimpleName() + " at y=" + xy[1];
		if (view instanceof TextView) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		if (view instanceof WebView) {
			line += " loads " + shadowOf((WebView) view).getLastLoadedUrl();
		}
		System.out.println(line);
		// Children are printed depth-first, each level indented two more spaces.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
