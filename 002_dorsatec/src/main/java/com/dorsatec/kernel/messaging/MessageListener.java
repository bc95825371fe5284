package com.dorsatec.kernel.messaging;

/**
 * Receives the events it is registered for.
 */
public interface MessageListener {
}
