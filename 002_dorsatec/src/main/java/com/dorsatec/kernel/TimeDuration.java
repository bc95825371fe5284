package com.dorsatec.kernel;

/**
 * A length of time, such as an allocation timeout.
 */
public class TimeDuration {
}
