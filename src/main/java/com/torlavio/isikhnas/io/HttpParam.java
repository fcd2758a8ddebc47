package com.torlavio.isikhnas.io;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request of a DownloadTask: the URL, the method (GET unless set), the form parameters that a
 * POST sends as its body, the request headers, and an object of the caller's that comes back with
 * the result.
 */
public class HttpParam {

	public Object param;

	private String url;
	private String method = "GET";
	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final Map<String, String> header = new HashMap<String, String>();

	public HttpParam(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void addParam(String name, String value) {
		params.put(name, value);
	}

	public Map<String, String> getHeader() {
		return header;
	}

	/**
	 * The parameters as an application/x-www-form-urlencoded body: ASCII only.
	 */
	public String getQuery() {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> p : params.entrySet()) {
				if (query.length() > 0)
					query.append('&');
				query.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return query.toString();
	}
}
