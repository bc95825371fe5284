package com.dorsatec.utils;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads beans as maps.
 */
public class BeanUtils {

	/**
	 * Each instance field's name and value.
	 */
	public static Map<String, Object> getFields(Object bean) {
		// A LinkedHashMap keeps the fields in the order Reflection.getFields returns them.
		Map<String, Object> values = new LinkedHashMap<>();
		try {
			for (Field field : Reflection.getFields(bean.getClass())) {
				values.put(field.getName(), field.get(bean));
			}
		} catch (IllegalAccessException e) {
			// A field that cannot be read stops the whole call rather than being skipped.
			throw new IllegalStateException(e);
		}
		return values;
	}
}
