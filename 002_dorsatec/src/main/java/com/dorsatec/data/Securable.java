package com.dorsatec.data;

/**
 * Anything that permissions can be granted on.
 */
public interface Securable {
}
