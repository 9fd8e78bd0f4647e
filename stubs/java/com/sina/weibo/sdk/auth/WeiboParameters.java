// Stand-in for the Sina Weibo SDK's request parameters (the SDK is not had here).
package com.sina.weibo.sdk.auth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public void add(String key, String value) {
		values.put(key, value);
	}

	/** The parameters, in the order they were added, URL-encoded as a query. */
	public String encodeUrl() throws UnsupportedEncodingException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return query.toString();
	}
}
