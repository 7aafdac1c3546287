package com.jalnerix.test.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import com.jalnerix.log.Ulog;
import com.jalnerix.util.request.HttpUtils;

/**
 * POST client for the product engine (production code despite the package name). Returns the
 * response body, or {@code null} when the call fails (the failure is logged); callers treat a
 * blank answer as a service failure.
 */
public final class HttpClient {

	private static final HttpClient INSTANCE = new HttpClient();

	private HttpClient() {}

	/** The shared (stateless) instance. */
	public static HttpClient getInstance() {
		return INSTANCE;
	}

	/** Form POST (application/x-www-form-urlencoded, UTF-8); a null value is sent empty. */
	public String sendHttpPost(String url, Map<String, String> params) {
		StringBuilder form = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// An entry with a null key is dropped whole rather than sent as "null=".
				if (e.getKey() == null) {
					continue;
				}
				if (form.length() > 0) {
					form.append('&');
				}
				// URLEncoder applies form encoding, which matches this content type. For example,
				// "a b&c" is sent as "a+b%26c".
				form.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), StandardCharsets.UTF_8));
			}
		}
		return send(url, form.toString(), "application/x-www-form-urlencoded; charset=UTF-8");
	}

	/** POSTs {@code body} (UTF-8) with the given content type, e.g. "application/json". */
	public String sendHttpPost(String url, String body, String contentType) {
		String type = contentType == null || contentType.trim().isEmpty() ? "text/plain" : contentType.trim();
		// A charset given by the caller is kept as given. Otherwise UTF-8 is declared, matching
		// how the body is encoded.
		if (!type.toLowerCase(Locale.ROOT).contains("charset=")) {
			type += "; charset=UTF-8";
		}
		return send(url, body == null ? "" : body, type);
	}

	private String send(String url, String body, String contentType) {
		try {
			return HttpUtils.post(url, body.getBytes(StandardCharsets.UTF_8),
					Collections.singletonMap("Content-Type", contentType));
		} catch (RuntimeException e) {
			Ulog.error("HTTP POST " + url + " failed: " + e.getMessage());
			return null;
		}
	}
}
