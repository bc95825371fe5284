package com.dorsatec.utils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.concurrent.TimeUnit;

/**
 * Runs system commands.
 */
public class ExecutorUtils {

	/**
	 * Starts the command and waits for it at most the given time.
	 */
	public static void execute(String[] command, long timeoutMillis) {
		try {
			// On timeout the process keeps running; the method returns without checking the exit
			// code.
			new ProcessBuilder(command).inheritIO().start().waitFor(timeoutMillis, TimeUnit.MILLISECONDS);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers still see it.
			Thread.currentThread().interrupt();
		}
	}
}
