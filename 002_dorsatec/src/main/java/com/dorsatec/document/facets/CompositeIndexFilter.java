/*
 * Chains index filters so each one receives the previous filter's output.
 */
package com.dorsatec.document.facets;

import com.dorsatec.DocumentModel;
import com.dorsatec.document.IndexFilter;

public class CompositeIndexFilter implements IndexFilter {
	private final IndexFilter[] filters;
	
	public CompositeIndexFilter(IndexFilter ...filters){
		this.filters = filters;
	}

	@Override
	public String filter(String text, DocumentModel doc) {
		// With no filters the text comes back unchanged; filters A then B yield B(A(text)).
		String filtered = text;
		for(IndexFilter filter : filters){
			filtered = filter.filter(filtered, doc);
		}
		return filtered;
	}

}
