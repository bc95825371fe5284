/*
 * Turns Gson's parse tree into plain Java values held in this map. The string and stream
 * constructors parse the input, the private element constructor copies an object's members, and
 * value() converts each member recursively. Only a JSON object fills the map; any other top-level
 * value leaves it empty. toString() writes the map back out through Gson.
 */
package com.dorsatec.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A JSON object as a map: nested objects are JSON, arrays are lists, whole numbers are Longs.
 */
public class JSON extends LinkedHashMap<String, Object> {

	public JSON() {
	}

	public JSON(String json) {
		this(JsonParser.parseString(json));
	}

	public JSON(InputStream in) {
		this(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
	}

	private JSON(JsonElement json) {
		if (json.isJsonObject()) {
			json.getAsJsonObject().entrySet().forEach(e -> put(e.getKey(), value(e.getValue())));
		}
	}

	private static Object value(JsonElement el) {
		if (el.isJsonObject()) {
			return new JSON(el);
		}
		if (el.isJsonArray()) {
			List<Object> list = new ArrayList<>();
			el.getAsJsonArray().forEach(it -> list.add(value(it)));
			return list;
		}
		if (el.isJsonNull()) {
			return null;
		}
		JsonPrimitive p = el.getAsJsonPrimitive();
		if (p.isBoolean()) {
			return p.getAsBoolean();
		}
		if (p.isNumber()) {
			String n = p.getAsString();
			// A number made only of digits with an optional minus sign, such as "-12", becomes a
			// Long, while "1.5" or "1e3" becomes a Double.
			return n.matches("-?[0-9]+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
		}
		return p.getAsString();
	}

	/**
	 * The value as text, or null.
	 */
	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	@Override
	public String toString() {
		return new Gson().toJson(this, Map.class);
	}
}
