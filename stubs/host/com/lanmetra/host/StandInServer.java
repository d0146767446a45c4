/*
 * Unlike the real Twitter and Graph APIs, no request signature or token expiry is checked: a
 * Twitter token is good for as long as this server runs, and any access_token value passes the
 * Graph checks.
 */
package com.lanmetra.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server and the hosts its data names (all under .example). Runs reach it through the JVM's
 * http proxy setting, so it answers absolute-URL requests by host and path:
 * - http://<host><path> is the data file stubs/data/<host><path> (on the test class path as stubdata/); adding a file
 *   is all it takes to serve it; where only <path>.redirect is there, it answers 302 to the URL that file holds;
 * - the API hosts api, api1 and api2.apphost.example are one host, and GET /apps/<key>/setup gives
 *   apps/<key>/setup of that host; this build's own keys (YOUR_APP_KEY, and 8BGS93 that its first request names)
 *   get apps/default/setup, any other unknown key 404 as the server answers an unknown app code;
 * - GET /push/token?token=&uid= records the device's push token (pushTokens, by install id).
 * - GET /auth/login?username=&hashedPassword= (any host) checks a member of stubdata/members/users: signIn();
 * - Twitter (at the twitter.api.url setting): POST /oauth/access_token signs in a user of stubdata/twitter/users
 *   ("name password" lines) and gives a token; POST /1.1/statuses/update.json with that token records the status
 *   (tweets), refusing a duplicate or one over 140 characters;
 * - graph.facebook.example: /me and /me/feed need an access_token; POST /me/feed records the message
 *   (facebookPosts), refusing an empty or duplicate one; /me is the data file.
 */
public class StandInServer {
	public final Map<String, String> pushTokens = new ConcurrentHashMap<String, String>();
	/** Posted statuses and Facebook messages, as "<user>: <text>". */
	public final List<String> tweets = new CopyOnWriteArrayList<String>();
	public final List<String> facebookPosts = new CopyOnWriteArrayList<String>();
	private final Map<String, String> twitterTokens = new ConcurrentHashMap<String, String>();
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
		if (social(exchange, host, path))
			return;
		byte[] body = null;
		if (path.equals("/push/token")) {
			Map<String, String> query = query(uri.getRawQuery());
			pushTokens.put(query.get("uid"), query.get("token"));
			body = "OK".getBytes("UTF-8");
		} else if (path.equals("/auth/login")) {
			body = signIn(query(uri.getRawQuery())).getBytes("UTF-8");
		} else {
			File file = new File(root, host + path);
			File moved = new File(root, host + path + ".redirect");
			if (!file.isFile() && moved.isFile()) {
				exchange.getResponseHeaders().set("Location", new String(Files.readAllBytes(moved.toPath()), "UTF-8").trim());
				exchange.sendResponseHeaders(302, -1);
				exchange.close();
				return;
			}
			if (!file.isFile() && path.matches("/apps/(8BGS93|YOUR_APP_KEY)/setup"))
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

	/** Twitter's sign-in and status update, and the Graph calls that need a token; false for the rest. */
	private boolean social(HttpExchange exchange, String host, String path) throws IOException {
		boolean facebook = host.equals("graph.facebook.example");
		if (!facebook && !path.equals("/oauth/access_token") && !path.equals("/1.1/statuses/update.json"))
			return false;
		boolean post = exchange.getRequestMethod().equals("POST");
		Map<String, String> form = query(post ? new String(readAll(exchange.getRequestBody()), "UTF-8") : exchange.getRequestURI().getRawQuery());
		int status = 200;
		String answer;
		if (facebook) {
			String text = form.get("message");
			if (!form.containsKey("access_token"))
				answer = "An active access token must be used to query information about the current user.";
			else if (!post || !path.equals("/me/feed"))
				return false;
			else if (text == null || text.trim().isEmpty())
				answer = "(#100) Missing message or attachment";
			else if (facebookPosts.contains("1: " + text))
				answer = "(#506) Duplicate status message";
			else {
				facebookPosts.add("1: " + text);
				answer = null;
			}
			status = answer == null ? 200 : 400;
			// Every Graph post is filed under user 1, so ids come out as 1_1, 1_2 and so on
			// whatever the token; the real API's errors also carry a type and code, these only a
			// message.
			answer = answer == null ? "{\"id\":\"1_" + facebookPosts.size() + "\"}" : "{\"error\":{\"message\":\"" + answer + "\"}}";
		} else if (path.equals("/oauth/access_token")) {
			String user = form.get("x_auth_username");
			boolean known = false;
			for (String line : Files.readAllLines(new File(root, "twitter/users").toPath(), StandardCharsets.UTF_8))
				known |= line.equals(user + " " + form.get("x_auth_password"));
			String token = UUID.randomUUID().toString().replace("-", "");
			if (known && "client_auth".equals(form.get("x_auth_mode"))) {
				twitterTokens.put(token, user);
				// The token secret is the token's last 16 characters and the user id is the
				// absolute hash of the name, not an account number as Twitter gives.
				answer = "oauth_token=" + token + "&oauth_token_secret=" + token.substring(16) + "&user_id=" + Math.abs(user.hashCode()) + "&screen_name=" + user;
			} else {
				status = 401;
				answer = "Invalid user name or password";
			}
		} else {
			String authorization = exchange.getRequestHeaders().getFirst("Authorization");
			// Only the oauth_token inside the Authorization header is read; Twitter also verifies
			// the header's OAuth signature, which this server ignores.
			String user = authorization == null ? null : twitterTokens.get(authorization.replaceFirst(".*oauth_token=\"([^\"]*)\".*", "$1"));
			String text = form.get("status");
			if (user == null) {
				status = 401;
				answer = "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}";
			} else if (text == null || text.length() > 140 || tweets.contains(user + ": " + text)) {
				status = 403;
				answer = "{\"errors\":[{\"code\":187,\"message\":\"Status is empty, over 140 characters or a duplicate.\"}]}";
			} else {
				tweets.add(user + ": " + text);
				answer = "{\"id\":" + tweets.size() + "}";
			}
		}
		byte[] body = answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
		return true;
	}

	/**
	 * The sign-in service: checks the user name and SHA-1 password hash against stubdata/members/users ("name sha1
	 * [fix-url reason]" lines); a user with a fix URL is refused with that reason and URL.
	 */
	private String signIn(Map<String, String> form) throws IOException {
		for (String line : Files.readAllLines(new File(root, "members/users").toPath(), StandardCharsets.UTF_8)) {
			String[] user = line.split(" ", 4);
			if (user.length < 2 || !user[0].equals(form.get("username")) || !user[1].equalsIgnoreCase(form.get("hashedPassword")))
				continue;
			if (user.length < 4)
				return "<data><result>accepted</result></data>";
			return "<data><result>rejected with fix</result><message>" + user[3] + "</message><fixurl>" + user[2] + "</fixurl></data>";
		}
		return "<data><result>rejected</result><message>Unknown user name or wrong password.</message></data>";
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;)
			out.write(buffer, 0, n);
		return out.toByteArray();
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
