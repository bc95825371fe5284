package com.dorsatec.kernel.serialize;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.persistence.Transient;

/**
 * Which fields are saved, and JSON read into objects.
 */
public class SerializeUtils {

	/**
	 * LONG_OR_DOUBLE reads 3 as Long 3 and 3.5 as Double 3.5, where Gson's default gives Double
	 * 3.0 for both.
	 */
	private static final Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	/**
	 * A field is saved unless it is static, transient or marked @Transient.
	 */
	public static boolean isSerializable(Field field) {
		int modifiers = field.getModifiers();
		return !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isAnnotationPresent(Transient.class);
	}

	/**
	 * Reads the JSON as the class; whole numbers in untyped values come back as Longs.
	 */
	public static <T> T deserialize(Class<T> clazz, String json) {
		return gson.fromJson(json, clazz);
	}
}
