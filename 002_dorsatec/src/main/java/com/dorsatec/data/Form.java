package com.dorsatec.data;

/**
 * A form definition kept by the server.
 */
public class Form {
}
