package com.dorsatec;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Stored content, read through when made, so that its length is known.
 */
public class StorageStream extends FilterInputStream {

	/** The byte count **/
	public long length;

	public StorageStream(InputStream in) {
		// The source must be read before the buffer exists, so the filter starts on null and in is
		// set after.
		super(null);
		// The source is closed once read, even when reading fails.
		try (InputStream source = in) {
			byte[] bytes = source.readAllBytes();
			this.in = new ByteArrayInputStream(bytes);
			this.length = bytes.length;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
