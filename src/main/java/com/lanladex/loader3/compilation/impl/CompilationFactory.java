/*
 * Maps compilation names to ids and builds the zip-backed compilations stored as <base
 * path>/<name>.zip: a reader for any id, and a writer only for the configured compilation id.
 */
package com.lanladex.loader3.compilation.impl;

import com.lanladex.loader3.compilation.ICompilation;
import com.lanladex.loader3.compilation.IUpdatableCompilation;
import com.lanladex.loader3.compilation.IWritableCompilation;
import com.lanladex.loader3.configuration.LoaderConfiguration;

import java.io.File;

public class CompilationFactory {

	/**
	 * Linear search of ICompilation.NAMES in which the id is the array index, so "linux" gives 2;
	 * a null or unknown name matches nothing and gives -1.
	 */
	public static byte getCompilationId(final String name) {
		for (byte id = 0; id < ICompilation.COUNT; id++) {
			if (ICompilation.NAMES[id].equals(name)) {
				return id;
			}
		}
		return -1;
	}

	public static IUpdatableCompilation getLocalCompilation(final LoaderConfiguration config, final byte compilationId) {
		return new ZipCompilation(compilationId, getCompilationFile(config, compilationId));
	}

	public static IWritableCompilation getWritableCompilation(final LoaderConfiguration config) {
		final byte compilationId = config.getCompilationId();
		return new ZipWritableCompilation(compilationId, getCompilationFile(config, compilationId));
	}

	/**
	 * An id outside 0 to COUNT-1, including the -1 returned for an unknown name, throws
	 * ArrayIndexOutOfBoundsException here.
	 */
	private static File getCompilationFile(final LoaderConfiguration config, final byte compilationId) {
		return new File(config.getBasePath(), ICompilation.NAMES[compilationId] + ".zip");
	}

}
