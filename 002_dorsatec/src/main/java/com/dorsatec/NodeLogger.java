/*
 * Debug-logs node actions, taking either a node model or a bare path, formatted as target ->
 * action. Nothing is logged unless debug is enabled.
 */
package com.dorsatec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NodeLogger {

	private static final Logger log = LoggerFactory.getLogger(NodeLogger.class);

	public static void update(NodeModel node, String action) {
		if (log.isDebugEnabled()) {
			log.debug("{} -> {} ", node, action);
		}

	}

	public static void log(String path, String action) {
		if (log.isDebugEnabled()) {
			log.debug("{} -> {} ", path, action);
		}

	}
}
