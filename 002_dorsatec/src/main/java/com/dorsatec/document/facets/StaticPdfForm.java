/*
 * Marks the static PDF variant of the form facet; it adds nothing to Form.
 */
package com.dorsatec.document.facets;

import com.dorsatec.Facet;

@Facet
public interface StaticPdfForm extends Form {
	
}
