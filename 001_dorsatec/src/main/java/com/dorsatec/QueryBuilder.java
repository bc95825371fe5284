package com.dorsatec;

/**
 * Builds a document query: the PQL text, the columns to return, the page and the sort; execute()
 * runs it.
 */
public class QueryBuilder {

	private PaperTrail client;
	private String query;
	/**
	 * By default only docId comes back, sorted ascending on docId, and at most 50 rows from row 0.
	 */
	private String columns = "docId";
	private int start = 0;
	private int limit = 50;
	private String sortColumn = "docId";
	private String sortDir = "ASC";

	public QueryBuilder(PaperTrail client) {
		this.client = client;
	}

	public QueryBuilder query(String query) {
		this.query = query;
		return this;
	}

	/**
	 * Comma-separated column names, in the order each row's values come back.
	 */
	public QueryBuilder columns(String columns) {
		this.columns = columns;
		return this;
	}

	/**
	 * Counts rows skipped, not pages: start(1) with limit(1) gives the second row.
	 */
	public QueryBuilder start(int start) {
		this.start = start;
		return this;
	}

	public QueryBuilder limit(int limit) {
		this.limit = limit;
		return this;
	}

	/**
	 * Sorts on the column, "ASC" or "DESC".
	 */
	public QueryBuilder sort(String column, String dir) {
		this.sortColumn = column;
		this.sortDir = dir;
		return this;
	}

	public QueryResults execute() {
		// The builder itself is handed to the client, which reads its settings through the
		// getters.
		return client.query(this);
	}

	public String getQuery() {
		return query;
	}

	public String getColumns() {
		return columns;
	}

	public int getStart() {
		return start;
	}

	public int getLimit() {
		return limit;
	}

	public String getSortColumn() {
		return sortColumn;
	}

	public String getSortDir() {
		return sortDir;
	}
}
