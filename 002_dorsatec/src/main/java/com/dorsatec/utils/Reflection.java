package com.dorsatec.utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Reflection helpers that throw unchecked exceptions.
 */
public class Reflection {

	/**
	 * A new instance through the no-argument constructor, accessible or not.
	 */
	public static <T> T create(Class<T> clazz) {
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + clazz.getName(), e);
		}
	}

	public static Class forName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("No class " + name, e);
		}
	}

	/**
	 * The instance fields of the class and of its superclasses, the superclasses' first.
	 */
	public static List<Field> getFields(Class clazz) {
		List<Field> fields = new ArrayList<>();
		for (Class c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			List<Field> own = new ArrayList<>();
			for (Field field : c.getDeclaredFields()) {
				// Synthetic fields, such as an inner class's reference to its outer instance, are
				// left out.
				if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
					field.setAccessible(true);
					own.add(field);
				}
			}
			// Each class's fields go to the front, so the root superclass comes first: for B
			// extends A, A's fields come before B's.
			fields.addAll(0, own);
		}
		return fields;
	}
}
