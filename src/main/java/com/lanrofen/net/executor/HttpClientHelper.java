package com.lanrofen.net.executor;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Executes the SDK's HTTP requests with one shared client.
 */
public final class HttpClientHelper {

	private static final DefaultHttpClient client = new DefaultHttpClient();

	private HttpClientHelper() {
	}

	public static HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}
}
