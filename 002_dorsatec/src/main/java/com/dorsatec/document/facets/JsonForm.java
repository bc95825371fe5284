/*
 * Form facet backed by a JSON template, whose index values can be updated from a JSON object.
 */
package com.dorsatec.document.facets;

import com.dorsatec.Facet;
import com.google.gson.JsonObject;

import java.io.InputStream;

@Facet
public interface JsonForm extends Form {
	
	public InputStream getTemplate();
	
	public void updateIndexes(JsonObject params);

	
}
