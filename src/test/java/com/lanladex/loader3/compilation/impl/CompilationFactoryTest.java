/*
 * Checks the name-to-id lookup, a write-then-read round trip through the zip compilations, and the
 * empty state of a compilation that has no file.
 */
package com.lanladex.loader3.compilation.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanladex.LoaderTestCase;
import com.lanladex.loader3.compilation.IUpdatableCompilation;
import com.lanladex.loader3.compilation.IWritableCompilation;
import com.lanladex.loader3.configuration.LoaderConfiguration;

import org.junit.Test;

public class CompilationFactoryTest extends LoaderTestCase {

	@Test
	public void findsCompilationIds() {
		assertEquals(0, CompilationFactory.getCompilationId("windows"));
		// updater is the last of the ten names, at index 9, and any name that is not listed maps
		// to -1.
		assertEquals(9, CompilationFactory.getCompilationId("updater"));
		assertEquals(-1, CompilationFactory.getCompilationId("nosuch"));
	}

	@Test
	public void readsBackWrittenEntries() throws Exception {
		// The base path is the temporary root, so linux.zip and its .new file are written directly
		// into it.
		final LoaderConfiguration config = load("compilation=linux", "basepath=" + folder.getRoot());
		final IWritableCompilation writable = CompilationFactory.getWritableCompilation(config);
		writable.putEntry("a.txt", (short) 1, new byte[] { 1, 2 });
		// An empty entry under a subdirectory path must survive the round trip; its version 3 is
		// the highest, so the compilation reports 3.
		writable.putEntry("dir/b.txt", (short) 3, new byte[0]);
		// finish moves linux.zip.new over linux.zip; the compilation it returns is ignored, and a
		// fresh one is read from the factory instead.
		writable.finish();

		final IUpdatableCompilation compilation = CompilationFactory.getLocalCompilation(config, config.getCompilationId());
		assertTrue(compilation.isResolved());
		assertEquals(3, compilation.getVersion());
		assertArrayEquals(new byte[] { 1, 2 }, compilation.getEntry("a.txt"));
		assertArrayEquals(new byte[0], compilation.getEntry("dir/b.txt"));
		assertEquals(Short.valueOf((short) 1), compilation.getEntryVersions().get("a.txt"));
	}

	@Test
	public void missingCompilationIsNotResolved() throws Exception {
		// No zip exists for id 2 under the fresh home's default base path, so the compilation is
		// unresolved and its version falls back to 0.
		final IUpdatableCompilation compilation = CompilationFactory.getLocalCompilation(load(), (byte) 2);
		assertFalse(compilation.isResolved());
		assertEquals(0, compilation.getVersion());
	}

}
