/*
 * Part of the stand-in server (see StubServer): one request's path and parameters, from the
 * query string and a form or multipart body.
 */
package com.zl.shop.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

class Request {
	final String method;
	final String path;
	final Map<String, String> params = new HashMap<>();
	/** How many parts of a multipart body had each name (several files may share one). */
	private final Map<String, Integer> parts = new HashMap<>();

	private Request(String method, String path) {
		this.method = method;
		this.path = path;
	}

	static Request read(HttpExchange exchange) throws IOException {
		Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
		request.parseForm(exchange.getRequestURI().getRawQuery());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] body;
		try (InputStream in = exchange.getRequestBody()) {
			body = in.readAllBytes();
		}
		if (type != null && type.startsWith("multipart/form-data")) {
			request.parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
		} else if (body.length > 0) {
			request.parseForm(new String(body, StandardCharsets.UTF_8));
		}
		return request;
	}

	private void parseForm(String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
					URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	/** Keeps the text fields of a multipart body; a file part is kept as its file name. */
	private void parseMultipart(byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int headerEnd = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
				continue;
			}
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			parts.merge(name, 1, Integer::sum);
			String headers = part.substring(0, headerEnd);
			String value = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
			int fileAt = headers.indexOf("filename=\"");
			if (fileAt >= 0) {
				value = headers.substring(fileAt + 10, headers.indexOf('"', fileAt + 10));
			}
			params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}

	int count(String name) {
		return parts.getOrDefault(name, 0);
	}

	String get(String name) {
		return params.get(name);
	}
}
