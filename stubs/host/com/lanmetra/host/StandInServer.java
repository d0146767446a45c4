package com.lanmetra.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server and the hosts its data names (all under .example). Runs reach it through the JVM's
 * http proxy setting, so it answers absolute-URL requests by host and path:
 * - http://<host><path> is the data file stubs/data/<host><path> (on the test class path as stubdata/); adding a file
 *   is all it takes to serve it;
 * - the API hosts api, api1 and api2.apphost.example are one host, and GET /apps/<key>/setup gives
 *   apps/<key>/setup of that host, or apps/default/setup for a key without its own file;
 * - GET /push/token?token=&uid= records the device's push token (pushTokens, by install id).
 */
public class StandInServer {
	public final Map<String, String> pushTokens = new ConcurrentHashMap<String, String>();
	private final HttpServer http;
	private final File root;

	public StandInServer() throws Exception {
		root = new File(StandInServer.class.getResource("/stubdata").toURI());
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::answer);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	private void answer(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		host = host.replaceFirst(":.*", "").replaceFirst("^api\\d\\.apphost\\.example$", "api.apphost.example");
		String path = uri.getPath();
		byte[] body = null;
		if (path.equals("/push/token")) {
			Map<String, String> query = query(uri.getRawQuery());
			pushTokens.put(query.get("uid"), query.get("token"));
			body = "OK".getBytes("UTF-8");
		} else {
			File file = new File(root, host + path);
			if (!file.isFile() && path.matches("/apps/[^/]+/setup"))
				file = new File(root, host + "/apps/default/setup");
			if (file.isFile())
				body = Files.readAllBytes(file.toPath());
			else
				System.err.println("stand-in server: no data for " + host + path);
		}
		String type = URLConnection.guessContentTypeFromName(path);
		exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
		}
		exchange.close();
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> result = new ConcurrentHashMap<String, String>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2)
				result.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
		}
		return result;
	}
}
