package com.dorsatec.utils.http;

import com.dorsatec.PaperTrail;

import java.util.Map;
import java.util.StringJoiner;

/**
 * Builds URLs and form bodies.
 */
public class HttpUtils {

	/**
	 * The url with the parameters added to its query string.
	 */
	public static String appendParams(String url, Map params) {
		String query = encode(params);
		// Empty or all-null params leave the url as it is, with no stray "?".
		if (query.isEmpty()) {
			return url;
		}
		// Adds to an existing query with "&"; otherwise starts one with "?".
		return url + (url.contains("?") ? "&" : "?") + query;
	}

	/**
	 * "key=value&..." with keys and values encoded as PaperTrail does; null values are left out.
	 */
	public static String encode(Map params) {
		StringJoiner out = new StringJoiner("&");
		for (Object key : params.keySet()) {
			Object value = params.get(key);
			if (value != null) {
				out.add(PaperTrail.encode(key.toString()) + "=" + PaperTrail.encode(value.toString()));
			}
		}
		return out.toString();
	}
}
