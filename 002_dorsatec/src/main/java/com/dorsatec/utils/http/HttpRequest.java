/*
 * Builds one HTTP call through the get and post factories and optional basic() credentials.
 * execute() then opens an HttpURLConnection, writes the body and reads the status and the whole
 * answer into an HttpResponse. The body's type decides how it is sent: a Map is form-encoded
 * through HttpUtils.encode, an InputStream is copied raw, and anything else sends no body.
 */
package com.dorsatec.utils.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * One HTTP request: a Map body goes as form fields, an InputStream as raw bytes.
 */
public class HttpRequest {

	private String method;
	private String url;
	private Object body;
	private String authorization;

	private HttpRequest(String method, String url, Object body) {
		this.method = method;
		this.url = url;
		this.body = body;
	}

	public static HttpRequest get(String url) {
		return new HttpRequest("GET", url, null);
	}

	public static HttpRequest post(String url, Object body) {
		return new HttpRequest("POST", url, body);
	}

	/**
	 * The credentials are joined as "user:password", encoded in UTF-8 and then base64 for the
	 * header value; returning this lets the call chain after get or post.
	 */
	public HttpRequest basic(String user, String password) {
		authorization = "Basic " + Base64.getEncoder()
				.encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		return this;
	}

	/**
	 * Sends the request and reads the whole answer, whatever its status.
	 */
	public HttpResponse execute() {
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setRequestMethod(method);
			if (authorization != null) {
				con.setRequestProperty("Authorization", authorization);
			}
			if (body instanceof Map) {
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = con.getOutputStream()) {
					out.write(HttpUtils.encode((Map) body).getBytes(StandardCharsets.UTF_8));
				}
			} else if (body instanceof InputStream) {
				con.setDoOutput(true);
				con.setRequestProperty("Content-Type", "application/octet-stream");
				// The caller's stream is closed here once its bytes have been copied.
				try (InputStream in = (InputStream) body; OutputStream out = con.getOutputStream()) {
					in.transferTo(out);
				}
			}
			int status = con.getResponseCode();
			// A status of 400 or more is read from the error stream, which can be null; an empty
			// body is used then, so the caller still gets the status.
			InputStream in = status >= 400 ? con.getErrorStream() : con.getInputStream();
			byte[] bytes = in == null ? new byte[0] : in.readAllBytes();
			con.disconnect();
			return new HttpResponse(status, bytes);
		} catch (IOException e) {
			throw new UncheckedIOException(method + " " + url, e);
		}
	}
}
