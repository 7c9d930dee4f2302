/*
 * Builds a multipart/form-data POST by hand over HttpURLConnection. Each part is a boundary line,
 * its headers, a blank line and its content. The body ends with a closing boundary. The request
 * body is written and closed before the reply is read.
 */
package com.zl.shop.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Posts a multipart form: every text param, then groups of files, group i under the form name
 * fileKeys.get(i), each file with its map key as file name. Blocking: callers run it on their
 * own thread. Returns the reply body as text; a reply other than 2xx throws IOException.
 */
public class HttpFileUpTools {

	private static final String LINE_END = "\r\n";

	public static String post(String url, Map<String, String> params,
			List<Map<String, File>> files, List<String> fileKeys) throws IOException {
		// A random UUID serves as boundary, so it is unlikely to occur inside a value or file.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Connection", "keep-alive");
		conn.setRequestProperty("Charset", "UTF-8");
		// Every part line below must use this same boundary string.
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		DataOutputStream out = null;
		try {
			out = new DataOutputStream(conn.getOutputStream());
			// 文本参数
			for (Map.Entry<String, String> entry : params.entrySet()) {
				StringBuilder sb = new StringBuilder();
				sb.append("--").append(boundary).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
						.append("\"").append(LINE_END);
				sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
				sb.append(LINE_END);
				sb.append(entry.getValue()).append(LINE_END);
				out.write(sb.toString().getBytes("UTF-8"));
			}
			// 文件
			for (int i = 0; i < files.size(); i++) {
				// Group i takes its form name from fileKeys.get(i), so fileKeys needs at least
				// files.size() entries or get throws IndexOutOfBoundsException. Example: files
				// holding two maps and fileKeys ["img","doc"] send every file of the first map
				// under the name img.
				for (Map.Entry<String, File> file : files.get(i).entrySet()) {
					StringBuilder sb = new StringBuilder();
					sb.append("--").append(boundary).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"").append(fileKeys.get(i))
							.append("\"; filename=\"").append(file.getKey()).append("\"")
							.append(LINE_END);
					sb.append("Content-Type: application/octet-stream").append(LINE_END);
					sb.append(LINE_END);
					out.write(sb.toString().getBytes("UTF-8"));
					// A missing file throws FileNotFoundException out of post; the finally still
					// closes the output and disconnects.
					InputStream is = new FileInputStream(file.getValue());
					try {
						byte[] buffer = new byte[4096];
						int len;
						while ((len = is.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						is.close();
					}
					// CRLF ends the file bytes so the next boundary starts on its own line.
					out.write(LINE_END.getBytes("UTF-8"));
				}
			}
			// The closing boundary is the boundary followed by two dashes.
			out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();

			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
			conn.disconnect();
			// The reply is decoded as UTF-8 whatever charset the server declares.
			return new String(body.toByteArray(), "UTF-8");
		} finally {
			// Closes the output again for paths that threw before it was closed; a failure of this
			// close is ignored.
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
			conn.disconnect();
		}
	}
}
