/*
 * Downloads a URL into a file on a new thread and calls the listener on that same thread. The
 * query is built from params plus appId and authKey, with null values skipped. It is joined with
 * "?", or with "&" when the URL already contains "?". The body goes to savePath plus ".part" and
 * is renamed to savePath only after a complete copy. A non-200 status or any exception ends in
 * onError with the last status code, which is 0 if no answer came back; success ends in onResponse
 * with savePath.
 */
package jp.co.ixvomex.awapi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Downloads a URL into a file on a background thread. The parameters, with appId and authKey when
 * set, go into the query string. onResponse gets the status code and the saved path; onError gets
 * the status code (0 when there was no answer) and -1.
 */
public class AWapiRequestDownloader {
	public String appId;
	public String authKey;

	public void download(final String url, final Map<String, String> params, final String savePath,
			final AWapiOnRequestResultListener<String> listener) {
		new Thread(new Runnable() {
			public void run() {
				int code = 0;
				try {
					StringBuilder query = new StringBuilder();
					if (params != null)
						for (Map.Entry<String, String> e : params.entrySet())
							append(query, e.getKey(), e.getValue());
					append(query, "appId", appId);
					append(query, "authKey", authKey);
					String target = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
					HttpURLConnection con = (HttpURLConnection) new URL(target).openConnection();
					code = con.getResponseCode();
					if (code != HttpURLConnection.HTTP_OK) {
						con.disconnect();
						listener.onError(code, -1);
						return;
					}
					File tmp = new File(savePath + ".part");
					InputStream in = null;
					OutputStream out = null;
					try {
						in = con.getInputStream();
						out = new FileOutputStream(tmp);
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) > 0;)
							out.write(buf, 0, n);
						out.close();
						// Clearing out marks a finished copy; if out is still set in finally, the
						// copy failed and the partial file is closed and deleted.
						out = null;
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (java.io.IOException ignored) {
							}
							tmp.delete();
						}
						if (in != null)
							try {
								in.close();
							} catch (java.io.IOException ignored) {
							}
						con.disconnect();
					}
					if (!tmp.renameTo(new File(savePath)))
						throw new java.io.IOException("rename failed: " + savePath);
				} catch (Exception e) {
					listener.onError(code, -1);
					return;
				}
				listener.onResponse(code, savePath);
			}
		}).start();
	}

	private static void append(StringBuilder query, String key, String value) throws java.io.UnsupportedEncodingException {
		if (value == null)
			return;
		if (query.length() > 0)
			query.append('&');
		query.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
	}
}
