package com.lanrofen.net;

import com.lanrofen.appwiz.GzipUtils;
import com.lanrofen.logging.Logger;
import com.lanrofen.net.executor.HttpClientHelper;
import com.lanrofen.net.executor.ResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

public class HttpSendTask extends BaseTask {

	private static final String TAG = HttpSendTask.class.getSimpleName();

	private int delay = 100;

	private byte[] requestBody = null;
	public byte[] responseBody = null;

	private String url = null;
	private boolean cancelled = false;

	protected BaseTransport transport = null;
	protected ResponseListener listener = null;
	protected int sentCount = 0;

	public HttpSendTask(String url, BaseTransport transport) {
		super();
		this.delay = 100;
		this.url = url;
		this.cancelled = false;
		this.transport = transport;
	}

	private int readStream(final InputStream is) {
		int result = 0;
		ByteArrayOutputStream buffer = null;
		try {
			buffer = new ByteArrayOutputStream();

			while (true) {
				int rc = is.read();
				if (rc < 0)
					break;

				buffer.write(rc);
			}
			responseBody = buffer.toByteArray();
			responseBody = GzipUtils.decompress(responseBody);
		} catch (Exception exc) {
			result = 1;
			Logger.error(TAG, exc.getMessage(), exc);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (buffer != null) {
					buffer.close();
				}
			} catch (IOException e) {
				Logger.error(TAG, e.getMessage(), e);
			}
		}
		return result;
	}

	private void reportResult(final int errorCode) {
		if (cancelled) {
			Logger.debug(TAG, "terminated");
			return;
		}

		if (errorCode == 0) {
			if (transport != null) {
				transport.onMessage(this, responseBody);
			}
		} else {			
			if (listener != null) {
				listener.onError(this, errorCode);
			}
		}
	}

	public final int getSentCount() {
		return sentCount;
	}

	public final void setDelay(int delay) {
		this.delay = delay;
	}

	public final void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	public final BaseTransport getTransport() {
		return transport;
	}

	@Override
	public void run() {
		HttpPost request = null;
		try {
			if (delay > 0) {
				Thread.sleep(delay);
			}
			requestBody = transport.buildRequest(sentCount).getBytes("UTF-8");
			sentCount++;

			final ByteArrayEntity entity = new ByteArrayEntity(requestBody);

			request = new HttpPost(url);
			request.setEntity(entity);

			final HttpResponse response = HttpClientHelper.execute(request);

			final int rc = response.getStatusLine().getStatusCode();
			if (rc != HttpStatus.SC_OK) {
				throw new Exception(String.format(
						"Error %s while retrieving data from URL: %s", rc, url));
			}
			Logger.debug(TAG, "status code " + rc);

			final HttpEntity ent = response.getEntity();

			reportResult(readStream(ent.getContent()));
			ent.consumeContent();
		} catch (Exception e) {
			if (request != null) {
				request.abort();
			}
			reportResult(1);
			Logger.error(TAG, e.getMessage(), e);
		}
	}
}
