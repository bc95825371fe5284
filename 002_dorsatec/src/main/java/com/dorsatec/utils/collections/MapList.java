package com.dorsatec.utils.collections;

/**
 * A map from a key to a list of values.
 */
public class MapList<K, V> {
}
