package com.dorsatec;

import java.util.List;
import java.util.Map;

/**
 * One page of query rows, each a map of column to value, and the total count of matches.
 */
public class QueryResults {

	private List<Map<String, String>> results;
	/**
	 * Counts every match, not only this page: three letters match while one row comes back.
	 */
	private int total;

	public List<Map<String, String>> getResults() {
		return results;
	}

	public void setResults(List<Map<String, String>> results) {
		this.results = results;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
