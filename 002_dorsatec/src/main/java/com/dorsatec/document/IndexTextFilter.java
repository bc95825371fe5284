/*
 * Adapts a plain text filter to the index filter contract, passing the value through and ignoring
 * the document model.
 */
package com.dorsatec.document;

import com.dorsatec.DocumentModel;
import com.dorsatec.utils.text.TextFilter;

public class IndexTextFilter implements IndexFilter {

	public IndexTextFilter(TextFilter filter) {
		this.filter = filter;
	}
	
	private TextFilter filter;
	
	@Override
	public String filter(String value, DocumentModel model) {
		return filter.filter(value);
	}

	

}
