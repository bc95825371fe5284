package com.dorsatec.data;

/**
 * A notification definition kept by the server.
 */
public class Notification {
}
