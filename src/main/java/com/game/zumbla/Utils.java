package com.game.zumbla;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {

	/**
	 * Fetches url with a GET and returns the body as UTF-8 text, or null when it can't be fetched.
	 */
	public static String getURLContent(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Each timeout is 10 s, so a server that stops answering ends in an exception and a
			// null return instead of a hang.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// This runs on success and on failure, after the return value is computed.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
