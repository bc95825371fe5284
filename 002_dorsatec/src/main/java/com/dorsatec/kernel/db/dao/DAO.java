package com.dorsatec.kernel.db.dao;

/**
 * Creates and removes entities of one type.
 */
public interface DAO<T> {
	T create(T item);

	T remove(T item);
}
