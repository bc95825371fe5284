package com.dorsatec.utils.reflection;

import com.dorsatec.utils.DateUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A field that is read and set without checked exceptions.
 */
public class FieldWrapper {

	private Field field;

	public FieldWrapper(Field field) {
		this.field = field;
		field.setAccessible(true);
	}

	public String getName() {
		return field.getName();
	}

	public Class getType() {
		return field.getType();
	}

	public Object get(Object target) {
		try {
			return field.get(target);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Sets the value, turning text into the field's type (numbers, boolean, Date in DateUtils'
	 * format); the field keeps its value when the value cannot be set.
	 */
	public void safeSet(Object target, Object value) {
		try {
			field.set(target, convert(value));
		} catch (Exception e) {
			// the value does not fit: the field stays as it was
		}
	}

	private Object convert(Object value) throws Exception {
		Class type = field.getType();
		// Values that are not text pass through untouched; only Strings are converted.
		if (!(value instanceof String) || type == String.class || type == Object.class) {
			return value;
		}
		String text = (String) value;
		if (type == Integer.class || type == int.class) {
			return Integer.valueOf(text);
		} else if (type == Long.class || type == long.class) {
			return Long.valueOf(text);
		} else if (type == Double.class || type == double.class) {
			return Double.valueOf(text);
		} else if (type == Float.class || type == float.class) {
			return Float.valueOf(text);
		} else if (type == Boolean.class || type == boolean.class) {
			// Boolean.valueOf gives false for any text but "true" in any case, so this step never
			// fails.
			return Boolean.valueOf(text);
		} else if (type == Date.class) {
			return new SimpleDateFormat(DateUtils.DATE_FORMAT).parse(text);
		}
		return value;
	}
}
