package com.dorsatec.utils.reflection;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Annotation lookups and wrapped access to classes and fields.
 */
public class Reflection {

	/**
	 * The annotation on the class or on its nearest superclass that has it, or null.
	 */
	public static <A extends Annotation> A getAnnotation(Class<A> annotation, Class clazz) {
		// Walks superclasses only; annotations on interfaces are not found.
		for (Class c = clazz; c != null; c = c.getSuperclass()) {
			A found = (A) c.getAnnotation(annotation);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The fields, inherited ones too, that carry the annotation.
	 */
	public static List<FieldWrapper> getFields(Class clazz, Class<? extends Annotation> annotation) {
		List<Field> fields = com.dorsatec.utils.Reflection.getFields(clazz);
		// Uses the same walk as com.dorsatec.utils.Reflection, so superclass fields come first.
		return fields.stream()
				.filter(f -> f.isAnnotationPresent(annotation))
				.map(FieldWrapper::new)
				.collect(Collectors.toList());
	}

	public static ClassWrapper getClazz(Class clazz) {
		return new ClassWrapper(clazz);
	}
}
