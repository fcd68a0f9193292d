/*
 * Stand-in for Twitter's OAuth 1.0a and REST endpoints (twitter.com / api.twitter.com), which can't be had here. On
 * 127.0.0.1 it serves oauth/request_token, oauth/authorize, oauth/access_token, 1/account/verify_credentials.json
 * and 1/statuses/update.json for its one account: it issues request tokens, verifiers and access tokens, checks each
 * token a request carries (signatures are not checked) and keeps the statuses posted.
 */
package stubtwitter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class TwitterServer {

	private static final long USER_ID = 90210;
	private static final String USER_NAME = "Ann Lee";
	private static final String SCREEN_NAME = "annlee";

	private final HttpServer server;
	private int next = 1;
	/** Request token -> {secret, callback, verifier (null until authorized)}. */
	private final Map<String, String[]> requestTokens = new HashMap<String, String[]>();
	/** Access token -> secret. */
	private final Map<String, String> accessTokens = new HashMap<String, String>();
	private final List<String> posts = new ArrayList<String>();

	private TwitterServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static TwitterServer start(int port) throws IOException {
		return new TwitterServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	/** The texts of the statuses posted, in order. */
	public synchronized List<String> posts() {
		return new ArrayList<String>(posts);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> oauth = oauthParams(ex.getRequestHeaders().getFirst("Authorization"));
			if (path.equals("/oauth/request_token")) {
				requestToken(ex, oauth);
			} else if (path.equals("/oauth/authorize")) {
				authorize(ex, form(ex.getRequestURI().getRawQuery()).get("oauth_token"));
			} else if (path.equals("/oauth/access_token")) {
				accessToken(ex, oauth);
			} else if (!accessTokens.containsKey(oauth.get("oauth_token"))) {
				send(ex, 401, "{\"error\":\"Could not authenticate you.\",\"request\":\"" + path + "\"}");
			} else if (path.equals("/1/account/verify_credentials.json")) {
				send(ex, 200, user().toString());
			} else if (path.equals("/1/statuses/update.json") && ex.getRequestMethod().equals("POST")) {
				String status = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("status");
				// Any status is stored, whether missing, over length or a repeat of the last post,
				// unlike Twitter, which rejects an empty status, one over its character limit and
				// a duplicate of a recent status.
				posts.add(status);
				// The id is the post's position counted from 1, unlike Twitter, which gives each
				// status a large unique id that does not follow a per-account count.
				send(ex, 200, new JSONObject().put("id", posts.size()).put("text", status)
						.put("created_at", now()).put("user", user()).toString());
			} else {
				send(ex, 404, "{\"error\":\"Not found\",\"request\":\"" + path + "\"}");
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	private void requestToken(HttpExchange ex, Map<String, String> oauth) throws IOException {
		String callback = oauth.get("oauth_callback");
		if (callback == null) {
			send(ex, 401, "Callback URL is missing");
			return;
		}
		String token = "rt" + next++;
		String secret = "rs" + next++;
		requestTokens.put(token, new String[] { secret, callback, null });
		send(ex, 200, "oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
	}

	/** The account is signed in and grants access: the page redirects to the callback with the verifier. */
	private void authorize(HttpExchange ex, String token) throws IOException {
		String[] request = requestTokens.get(token);
		if (request == null) {
			send(ex, 401, "This request token is not valid");
			return;
		}
		request[2] = "v" + next++;
		String callback = request[1] + (request[1].contains("?") ? "&" : "?") + "oauth_token=" + token
				+ "&oauth_verifier=" + request[2];
		ex.getResponseHeaders().set("Location", callback);
		send(ex, 302, "");
	}

	private void accessToken(HttpExchange ex, Map<String, String> oauth) throws IOException {
		String[] request = requestTokens.get(oauth.get("oauth_token"));
		if (request == null || request[2] == null || !request[2].equals(oauth.get("oauth_verifier"))) {
			send(ex, 401, "Invalid request token or verifier");
			return;
		}
		requestTokens.remove(oauth.get("oauth_token"));
		String token = USER_ID + "-at" + next++;
		String secret = "as" + next++;
		accessTokens.put(token, secret);
		send(ex, 200, "oauth_token=" + token + "&oauth_token_secret=" + secret + "&user_id=" + USER_ID
				+ "&screen_name=" + SCREEN_NAME);
	}

	private JSONObject user() throws JSONException {
		return new JSONObject().put("id", USER_ID).put("name", USER_NAME).put("screen_name", SCREEN_NAME)
				.put("created_at", "Thu Mar 01 09:00:00 +0000 2012");
	}

	private static String now() {
		SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date());
	}

	/** The oauth_* parameters of an "Authorization: OAuth k="v", ..." header. */
	private static Map<String, String> oauthParams(String header) throws IOException {
		Map<String, String> out = new HashMap<String, String>();
		if (header == null || !header.startsWith("OAuth ")) {
			return out;
		}
		for (String part : header.substring(6).split(",")) {
			String[] kv = part.trim().split("=", 2);
			if (kv.length == 2) {
				out.put(kv[0], URLDecoder.decode(kv[1].replace("\"", ""), "UTF-8"));
			}
		}
		return out;
	}

	private static Map<String, String> form(String s) throws IOException {
		Map<String, String> out = new HashMap<String, String>();
		if (s != null && !s.isEmpty()) {
			for (String part : s.split("&")) {
				String[] kv = part.split("=", 2);
				out.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		return out;
	}

	private static void send(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", body.startsWith("{") ? "application/json; charset=utf-8"
				: "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		}
	}
}
