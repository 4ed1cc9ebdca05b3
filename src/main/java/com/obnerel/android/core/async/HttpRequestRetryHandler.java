package com.obnerel.android.core.async;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.protocol.HttpContext;

public class HttpRequestRetryHandler {
	/**
	 * Returns true when the failed request should be sent again.
	 */
	public boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {
		boolean retry = false;
		int i = 3;
		// A retry is allowed only while executionCount is below 3. For example, counts 1 and 2 may
		// retry and count 3 never does.
		if (executionCount < i) {
			// Do not retry if over max retry count,
			if (exception instanceof NoHttpResponseException) {
				// Retry if the server dropped connection on us
				retry = true;
			} else if (exception instanceof SSLHandshakeException) {
				retry = false;
			} else {
				HttpRequest request = (HttpRequest) context
						.getAttribute("http.request");
				// A request without a body entity counts as idempotent and is retried.
				boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
				if (idempotent) {
					// Retry if the request is considered idempotent
					retry = true;
				}
			}
		}
		return retry;
	}

}
