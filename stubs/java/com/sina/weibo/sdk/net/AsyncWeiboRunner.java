// Stand-in for the Sina Weibo SDK's request runner (the SDK is not had here): a real HTTP
// request on a worker thread. The system property weibo.api.base (for instance
// http://localhost:8080) takes the place of the URL's scheme and host; without it the URL is
// used as it is.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncWeiboRunner {

	public static void request(final String url, final WeiboParameters params, final String httpMethod,
			final RequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					listener.onComplete(openUrl(url, params, httpMethod));
				} catch (IOException e) {
					listener.onWeiboException(new WeiboException(e));
				} catch (WeiboException e) {
					listener.onWeiboException(e);
				}
			}
		}.start();
	}

	private static String openUrl(String url, WeiboParameters params, String httpMethod)
			throws IOException, WeiboException {
		String base = System.getProperty("weibo.api.base");
		if (base != null) {
			url = base + new URL(url).getFile();
		}
		// The code asks for GET alone: the parameters go into the query.
		HttpURLConnection conn = (HttpURLConnection) new URL(url + "?" + params.encodeUrl()).openConnection();
		conn.setRequestMethod(httpMethod);
		int code = conn.getResponseCode();
		InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
		}
		String text = body.toString("UTF-8");
		if (code != HttpURLConnection.HTTP_OK) {
			throw new WeiboException("HTTP " + code + ": " + text);
		}
		return text;
	}
}
