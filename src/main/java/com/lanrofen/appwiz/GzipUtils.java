package com.lanrofen.appwiz;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Gzip helpers for the server's compressed answers.
 */
public final class GzipUtils {

	private GzipUtils() {
	}

	/**
	 * Gunzips the given bytes.
	 * 
	 * @param data
	 *            - gzip-compressed bytes
	 * @return the uncompressed bytes
	 */
	public static byte[] decompress(byte[] data) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
