/*
 * Stand-in for the Appwiz ad server, which cannot be had here: a small HTTP
 * server on this machine's loopback address that answers the SDK's messages
 * per the wire protocol, keeps what it receives and serves the EULA and ad
 * pages. Start it with: mvn -q test-compile exec:java -Dexec.args=8088
 */
package com.lanrofen.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdServer {

	private static final String AD_PAGE = "<html><body>"
			+ "<button onclick=\"android.close()\">Close</button>"
			+ "<button onclick=\"android.skip()\">Skip</button>"
			+ "<button onclick=\"android.setFeeds('feed2')\">Next feed</button>"
			+ "<button onclick=\"android.startBrowser('{base}ad/offer')\">Browser</button>"
			+ "<a href=\"/ad/offer\">Offer</a></body></html>";

	private final HttpServer server;

	/**
	 * The "message" part of every request received, in order.
	 */
	public final List<JSONObject> messages = Collections.synchronizedList(new ArrayList<JSONObject>());

	private AdServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/**
	 * Starts a server; port 0 takes a free one.
	 */
	public static AdServer start(int port) throws IOException {
		return new AdServer(port);
	}

	public static void main(String[] args) throws IOException {
		AdServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8088);
		System.out.println("Ad server stand-in listening on " + s.url());
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		if ("POST".equals(exchange.getRequestMethod())) {
			try {
				body = gzip(answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			} catch (JSONException e) {
				throw new IOException(e);
			}
		} else if ("/eula".equals(path)) {
			body = AdServer.class.getResourceAsStream("/eula_offline.html").readAllBytes();
		} else if (path.startsWith("/ad/")) {
			body = AD_PAGE.replace("{base}", url()).getBytes(StandardCharsets.UTF_8);
		} else {
			body = new byte[0];
		}
		exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String answer(String request) throws JSONException {
		JSONObject message = new JSONObject(request).getJSONObject("message");
		messages.add(message);
		JSONArray records = message.getJSONArray("module");
		JSONArray answers = new JSONArray();
		for (int i = 0; i < records.length(); i++) {
			JSONObject record = records.getJSONObject(i);
			if ("device".equals(record.getString("name"))) {
				JSONObject config = new JSONObject()
						.put("premium_url", url() + "ad/premium")
						.put("exit_url", url() + "ad/exit")
						.put("offerwall_url", url() + "ad/offerwall");
				answers.put(new JSONObject().put("name", "device").put("action", "serviceconfig")
						.put("action_params", new JSONArray().put(config)));
			} else if ("analytics".equals(record.getString("name"))) {
				System.out.println("analytics hit: " + record);
			}
		}
		return new JSONObject().put("message", new JSONObject()
				.put("error", new JSONObject().put("code", "null").put("message", ""))
				.put("info", new JSONObject().put("time_stamp", String.valueOf(System.currentTimeMillis())))
				.put("module", answers)).toString();
	}

	private static byte[] gzip(String text) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}
}
