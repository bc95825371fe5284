package com.dorsatec.kernel;

import com.dorsatec.kernel.di.In;
import com.dorsatec.kernel.service.Singleton;
import com.dorsatec.utils.Reflection;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The service registry: one instance for each type. A @Singleton class is created on first use,
 * with its @In fields filled from the registry.
 */
public class Kernel {

	private static final Map<Class, Object> services = new ConcurrentHashMap<>();

	/**
	 * Registers the instance for the type; a null instance removes the type.
	 */
	public static <T> void register(Class<T> type, T instance) {
		if (instance == null) {
			services.remove(type);
		} else {
			services.put(type, instance);
		}
	}

	/**
	 * The instance registered for the type; throws when there is none.
	 */
	public static <T> T get(Class<T> type) {
		T instance = safeGet(type);
		if (instance == null) {
			throw new IllegalStateException("No service registered for " + type.getName());
		}
		return instance;
	}

	/**
	 * The instance registered for the type, or null.
	 */
	public static <T> T safeGet(Class<T> type) {
		Object instance = services.get(type);
		// A registered instance always wins; only a @Singleton type missing from the map is
		// created.
		if (instance == null && type.isAnnotationPresent(Singleton.class)) {
			instance = create(type);
		}
		return (T) instance;
	}

	/**
	 * Synchronized and checked again, so threads racing on first use get one instance.
	 */
	private static synchronized <T> T create(Class<T> type) {
		Object instance = services.get(type);
		if (instance == null) {
			instance = Reflection.create(type);
			try {
				for (Field field : Reflection.getFields(type)) {
					if (field.isAnnotationPresent(In.class)) {
						// Each @In type must be obtainable through get, else creation throws; @In
						// types must not form a cycle, as the instance is stored only after its
						// fields are filled.
						field.set(instance, get(field.getType()));
					}
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			// Stored only once fully filled, so no caller gets an instance with empty @In fields.
			services.put(type, instance);
		}
		return (T) instance;
	}
}
