/*
 * Writes one debug line per document action, joining the extra params with no separator. Nothing
 * is built when debug logging is off.
 */
package com.dorsatec;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentLogger {

	private static final Logger log = LoggerFactory.getLogger(DocumentLogger.class);

	public static void update(DocumentModel doc, String action, Object... params) {
		if (log.isDebugEnabled()) {
			log.debug("{}/{} {}", doc, action, StringUtils.join(params,""));
		}

	}

}
