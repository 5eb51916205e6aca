/*
 * Reads one compilation from its zip file, opening and closing the file on every call rather than
 * holding it open. Each entry's version comes from its extra field through ZipUtil, and the
 * compilation version is the maximum of those. A missing file counts as an empty compilation with
 * no entries and version 0.
 */
package com.lanladex.loader3.compilation.impl;

import com.lanladex.loader3.compilation.IUpdatableCompilation;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A compilation read from its zip file.
 */
class ZipCompilation implements IUpdatableCompilation {

	private final byte compilationId;
	private final File file;

	ZipCompilation(final byte compilationId, final File file) {
		this.compilationId = compilationId;
		this.file = file;
	}

	@Override
	public byte getCompilationId() {
		return compilationId;
	}

	@Override
	public int getVersion() {
		// Starting at 0 makes an empty or missing zip report 0; I/O errors are rethrown unchecked
		// because the interface method declares none.
		int version = 0;
		try {
			for (Short entryVersion : getEntryVersions().values()) {
				version = Math.max(version, entryVersion);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return version;
	}

	@Override
	public boolean isResolved() {
		return file.isFile();
	}

	@Override
	public byte[] getEntry(final String name) throws IOException {
		// Unlike getEntryVersions there is no isResolved check, so a missing file fails here with
		// the ZipFile constructor's IOException.
		final ZipFile zipFile = new ZipFile(file);
		try {
			// ZipFile.getEntry returns null for a name that is not in the zip, and that null is
			// handed to ZipUtil.readEntry as is.
			return ZipUtil.readEntry(zipFile, zipFile.getEntry(name));
		} finally {
			zipFile.close();
		}
	}

	@Override
	public Map<String, Short> getEntryVersions() throws IOException {
		final Map<String, Short> versions = new HashMap<String, Short>();
		if (!isResolved()) {
			return versions;
		}
		final ZipFile zipFile = new ZipFile(file);
		try {
			final Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				final ZipEntry entry = entries.nextElement();
				versions.put(entry.getName(), ZipUtil.extractVersion(entry));
			}
		} finally {
			zipFile.close();
		}
		return versions;
	}

}
