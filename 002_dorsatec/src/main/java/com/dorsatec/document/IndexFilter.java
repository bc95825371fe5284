/*
 * Transforms a string value for indexing, with the document model available as context.
 */
package com.dorsatec.document;

import com.dorsatec.DocumentModel;

public interface IndexFilter {
	public String filter(String value, DocumentModel model);
}
