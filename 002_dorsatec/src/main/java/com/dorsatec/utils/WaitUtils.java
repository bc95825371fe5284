package com.dorsatec.utils;

import java.util.function.BooleanSupplier;

/**
 * Waits for a condition.
 */
public class WaitUtils {

	/**
	 * Polls the check until it is true or the time is up; gives its last answer.
	 */
	public static boolean untilTrue(BooleanSupplier check, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		// The check runs before the deadline is tested, so even a zero timeout checks it once.
		while (!check.getAsBoolean()) {
			if (System.currentTimeMillis() >= end) {
				return false;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set for the caller.
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return true;
	}
}
