/*
 * Sends form fields and one file as a multipart/form-data POST over HttpURLConnection and returns
 * the response body as UTF-8 text.
 */
package com.quaralia.xc.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class XC_HttpUtil {
	/**
	 * A multipart/form-data POST of the fields and the base64-decoded file; returns the body.
	 */
	public static String post(String url, Map<String, String> fields, String base64Content, String fileName) throws IOException {
		// The timestamp makes the boundary differ between calls; each part opens with two dashes
		// and the boundary, and the body ends with the boundary followed by two dashes.
		String boundary = "----xc" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Waits up to 10 s to connect and 30 s for each read; a timeout surfaces as an IOException
		// subclass.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try {
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (Map.Entry<String, String> f : fields.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey() + "\"\r\n\r\n"
						+ f.getValue() + "\r\n").getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			// Base64.decode throws IllegalArgumentException for bad input, which the catch below
			// rethrows as IOException, so callers handle one exception type.
			out.write(Base64.decode(base64Content, Base64.DEFAULT));
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream res = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reading stops when read returns -1 at end of stream.
			for (int n; (n = in.read(buf)) > 0; ) {
				res.write(buf, 0, n);
			}
			in.close();
			return res.toString("UTF-8");
		} catch (IllegalArgumentException ex) {
			throw new IOException(ex);
		} finally {
			// Runs after success and failure alike, releasing the connection.
			conn.disconnect();
		}
	}
}
