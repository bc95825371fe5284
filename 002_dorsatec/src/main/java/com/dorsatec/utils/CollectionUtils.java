package com.dorsatec.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helpers to build collections.
 */
public class CollectionUtils {

	/**
	 * A new mutable map of the given key, value, key, value... pairs.
	 */
	public static <K, V> Map<K, V> toMap(Object... keyValuePairs) {
		Map map = new LinkedHashMap<>();
		// An odd last argument has no value and is dropped: (a, 1, b) gives {a=1}.
		for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
			map.put(keyValuePairs[i], keyValuePairs[i + 1]);
		}
		return map;
	}
}
