package com.dorsatec.data.document;

/**
 * Where a document stands in its life.
 */
public enum DocumentStatus {
	/**
	 * DocumentDetail.getStatus holds these names as text, so renaming one breaks that match.
	 */
	Current, Filed, Out, Record, Diarized
}
