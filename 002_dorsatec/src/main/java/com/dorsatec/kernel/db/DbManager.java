package com.dorsatec.kernel.db;

/**
 * Database access of the host.
 */
public interface DbManager {
	/**
	 * Finds the entity of that type by its name, or null.
	 */
	<T> T resolve(Class<T> clazz, String name);
}
