package com.dorsatec.utils.reflection;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Finds fields and methods of a class by name, inherited ones too.
 */
public class ClassWrapper {

	private Class clazz;

	public ClassWrapper(Class clazz) {
		this.clazz = clazz;
	}

	/**
	 * The field of that name, a subclass's before the one it hides; null when there is none.
	 */
	public FieldWrapper getField(String name) {
		FieldWrapper found = null;
		for (Field field : com.dorsatec.utils.Reflection.getFields(clazz)) {
			if (field.getName().equals(name)) {
				// There is no break, so the last match wins. The list puts subclass fields last,
				// so a hiding field wins over the one it hides.
				found = new FieldWrapper(field);
			}
		}
		return found;
	}

	/**
	 * The first public method of that name; null when there is none.
	 */
	public MethodWrapper getMethod(String name) {
		// getMethods gives no fixed order, so with overloads the one returned is not fixed.
		for (Method method : clazz.getMethods()) {
			if (method.getName().equals(name)) {
				return new MethodWrapper(method);
			}
		}
		return null;
	}
}
