package com.lanladex.loader3.compilation;

import java.io.Closeable;
import java.io.IOException;

/**
 * Use it with try-with-resources and call finish on success. The later close then deletes nothing,
 * because the file was already moved.
 */
public interface IWritableCompilation extends Closeable {

	void putEntry(String name, short version, byte[] data) throws IOException;

	/** Closes it, puts it in place of the compilation and returns that. */
	IUpdatableCompilation finish() throws IOException;

	/** Closes it and drops what was written, unless it was finished. */
	@Override
	void close() throws IOException;

}
