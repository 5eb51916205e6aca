/*
 * Static helpers that read a zip entry fully into memory, and that store or read a two-byte,
 * high-byte-first version number in an entry's extra field.
 */
package com.lanladex.loader3.compilation.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class ZipUtil {

	public static byte[] readEntry(ZipFile zipFile, ZipEntry entry) throws IOException {
		InputStream is = zipFile.getInputStream(entry);
		int len = is.available();
		try {
			byte[] data = new byte[len];

			// read the whole thing into memory
			int pos = 0;
			while (pos < len) {
				pos += is.read(data, pos, len - pos);
			}
			return data;
		} finally {
			is.close();
		}
	}

	public static short extractVersion(final ZipEntry entry) {
		byte[] extra = entry.getExtra();
		if (extra == null || extra.length < 2) {
			return -1;
		}
		
		// High byte then low byte: extra {1, 2} gives 1*256 + 2 = 258. With fewer than two extra
		// bytes the result is -1.
		return (short) (extra[0] * 256 + (extra[1] & 0xFF));
	}

	public static byte[] encodeVersion(final short version) {
		byte[] b = new byte[2];
		// Inverse of extractVersion for non-negative values: 258 encodes as {1, 2}.
		b[0] = (byte) (version / 256);
		b[1] = (byte) (version & 0xFF);
		return b;
	}

}
