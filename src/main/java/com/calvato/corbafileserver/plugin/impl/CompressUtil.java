package com.calvato.corbafileserver.plugin.impl;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Compresses and expands the blocks of the Default Transport Plugin. Each block is compressed on
 * its own (zlib format), so client and server can expand them one by one.
 */
public class CompressUtil {

	public static byte[] compress(byte[] data) {
		Deflater deflater = new Deflater();
		try {
			deflater.setInput(data);
			deflater.finish();
			ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 64);
			byte[] buffer = new byte[8192];
			while( !deflater.finished()) {
				int n = deflater.deflate(buffer);
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			deflater.end();
		}
	}

	public static byte[] uncompress(byte[] data) throws DataFormatException {
		Inflater inflater = new Inflater();
		try {
			inflater.setInput(data);
			ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2 + 64);
			byte[] buffer = new byte[8192];
			while( !inflater.finished()) {
				int n = inflater.inflate(buffer);
				if( n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					throw new DataFormatException("Incomplete compressed block");
				}
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			inflater.end();
		}
	}
}
