package com.dorsatec.utils.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The status and body of an answer.
 */
public class HttpResponse {

	private int status;
	private byte[] body;

	HttpResponse(int status, byte[] body) {
		this.status = status;
		this.body = body;
	}

	/**
	 * Throws, with the body's errorMessage when it has one, on a status of 400 or more.
	 */
	public HttpResponse maybeThrowError() {
		if (status >= 400) {
			String message = getString();
			try {
				// The raw body stays the message when parsing fails: when it is not JSON, not an
				// object, or has no errorMessage.
				message = JsonParser.parseString(message).getAsJsonObject().get("errorMessage").getAsString();
			} catch (RuntimeException notJson) {
				// the body itself is the message
			}
			// An empty body falls back to text such as "HTTP 404".
			throw new RuntimeException(message.isEmpty() ? "HTTP " + status : message);
		}
		return this;
	}

	public JsonElement getJson() {
		return JsonParser.parseString(getString());
	}

	public String getString() {
		return new String(body, StandardCharsets.UTF_8);
	}

	public InputStream getInputStream() {
		// Each call gives a fresh stream over the same bytes.
		return new ByteArrayInputStream(body);
	}

	public void close() {
	}
}
