package com.dorsatec;

import java.util.function.Consumer;

/**
 * A bulk process for documents, handling one document at a time
 */
public interface DocumentProcessor extends Consumer<DocumentModel> {

	/**
	 * Lets a processor be passed wherever a Consumer is expected; each document goes to process.
	 */
	@Override
	default void accept(DocumentModel doc) {
		process(doc);
	}

	public void process(DocumentModel doc);
}
