package com.dorsatec.utils;

import java.util.Map;

/**
 * Resolves variables from a map; a leading "@", as in ${@year}, names the key "year".
 */
public class MapValueResolver implements ValueResolver {

	private Map map;

	public MapValueResolver(Map map) {
		this.map = map;
	}

	@Override
	public Object resolveVariable(String key) {
		if (map == null) {
			return null;
		}
		// Only one leading "@" is dropped, so "@@x" looks up "@x".
		return map.get(key.startsWith("@") ? key.substring(1) : key);
	}
}
