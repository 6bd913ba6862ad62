package jp.co.ixvomex.ad.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a text file on a background thread and hands its body to callbackMethod on listener,
 * as (String body, Object userData), on the main thread. A failed fetch calls nothing.
 */
public class FileDownloader {
	public Object listener;
	public Method callbackMethod;

	public void download(final String url, final Context userData) {
		new Thread(new Runnable() {
			public void run() {
				final String body;
				try {
					HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
					con.setConnectTimeout(15000);
					con.setReadTimeout(15000);
					if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
						con.disconnect();
						return;
					}
					InputStream in = con.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					try {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) > 0;)
							out.write(buf, 0, n);
					} finally {
						in.close();
						con.disconnect();
					}
					body = out.toString("UTF-8");
				} catch (Exception e) {
					return;
				}
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						try {
							callbackMethod.invoke(listener, body, userData);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}).start();
	}
}
