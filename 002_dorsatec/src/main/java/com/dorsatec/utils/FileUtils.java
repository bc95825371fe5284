package com.dorsatec.utils;

/**
 * File helpers.
 */
public class FileUtils {

	/**
	 * A byte count for people: "512 bytes", "1.5 KB", "2.0 MB".
	 */
	public static String formatBytes(long bytes) {
		if (bytes < 1024) {
			return bytes + " bytes";
		}
		String[] units = { "KB", "MB", "GB", "TB" };
		double value = bytes / 1024.0;
		int unit = 0;
		// Stops at TB, so 2048 TB prints as "2048.0 TB". The decimal mark follows the default
		// locale.
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format("%.1f %s", value, units[unit]);
	}
}
