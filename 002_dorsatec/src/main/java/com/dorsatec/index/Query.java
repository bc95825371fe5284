package com.dorsatec.index;

/**
 * A typed query on the index.
 */
public class Query<T> {
}
