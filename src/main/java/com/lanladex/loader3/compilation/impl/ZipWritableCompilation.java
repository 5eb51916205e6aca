package com.lanladex.loader3.compilation.impl;

import com.lanladex.loader3.compilation.IUpdatableCompilation;
import com.lanladex.loader3.compilation.IWritableCompilation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a compilation into a file beside its zip file, and moves it over that file when finished.
 */
class ZipWritableCompilation implements IWritableCompilation {

	private final byte compilationId;
	private final File file;
	private final File newFile;
	private FileOutputStream out;
	private ZipOutputStream zos;

	ZipWritableCompilation(final byte compilationId, final File file) {
		this.compilationId = compilationId;
		this.file = file;
		newFile = new File(file.getPath() + ".new");
	}

	/**
	 * Creates the parent directories and the streams once, and later calls reuse them; finish also
	 * comes through here, so finishing with no entries still writes an empty zip.
	 */
	private ZipOutputStream getOutputStream() throws IOException {
		if (zos == null) {
			newFile.getAbsoluteFile().getParentFile().mkdirs();
			out = new FileOutputStream(newFile);
			zos = new ZipOutputStream(out);
		}
		return zos;
	}

	@Override
	public void putEntry(final String name, final short version, final byte[] data) throws IOException {
		final ZipEntry entry = new ZipEntry(name);
		// The version travels in the entry's extra field, which ZipCompilation reads back through
		// ZipUtil.extractVersion.
		entry.setExtra(ZipUtil.encodeVersion(version));
		final ZipOutputStream out = getOutputStream();
		out.putNextEntry(entry);
		out.write(data);
		out.closeEntry();
	}

	@Override
	public IUpdatableCompilation finish() throws IOException {
		getOutputStream().close();
		// REPLACE_EXISTING lets the new zip overwrite the previous compilation; on a first install
		// there is no file to replace.
		Files.move(newFile.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return new ZipCompilation(compilationId, file);
	}

	@Override
	public void close() throws IOException {
		// out is null when nothing was written. Closing the FileOutputStream directly frees the
		// file so the delete can go ahead, but leaves the zip unfinished, and that zip is
		// discarded anyway.
		if (out != null) {
			out.close();
		}
		newFile.delete();
	}

}
