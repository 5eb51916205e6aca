package com.lanladex.loader3.compilation;

import java.io.IOException;

public interface IWritableCompilation {

	void putEntry(String name, short version, byte[] data) throws IOException;

	/** Closes it, puts it in place of the compilation and returns that. */
	IUpdatableCompilation finish() throws IOException;

}
