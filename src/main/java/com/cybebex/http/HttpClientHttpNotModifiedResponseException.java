package com.cybebex.http;

import java.util.Date;

/**
 * A 304 answer to a conditional GET; carries the new Expires date, or null.
 */
public class HttpClientHttpNotModifiedResponseException extends HttpClientHttpResponseException {

	private static final long serialVersionUID = 2440378052211865723L;

	private Date expires;

	public HttpClientHttpNotModifiedResponseException(Date expires) {
		super(304, "Not Modified");
		this.expires = expires;
	}

	public Date getExpires() {
		return expires;
	}
}
