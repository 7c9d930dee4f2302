package com.zl.shop.util;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;

/**
 * Posts a multipart form with every file under the one form name fileKey (the map key is the
 * file's name): HttpFileUpTools with a single group of files.
 */
public class HttpFileUpTool {

	public static String post(String url, Map<String, String> params, Map<String, File> files,
			String fileKey) throws IOException {
		return HttpFileUpTools.post(url, params, Collections.singletonList(files),
				Collections.singletonList(fileKey));
	}
}
