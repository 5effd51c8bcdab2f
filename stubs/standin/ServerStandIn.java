/*
 * Stand-in for the servers the app talks to, which cannot be had here: the publisher SDK's server
 * (GG_BASE_URL, GG_IP_INFO_URL) and the game's collection server (GlobalParam's endpoints). One JDK
 * HttpServer on 127.0.0.1:18431 answers every path the code calls. It checks each sign, and keeps
 * users, login tokens, orders, real-name ages and the notice in memory. UC tokens are checked with
 * the UC SDK stand-in, as the real server asks UC's. What it received is kept per path.
 */
package standin;

import cn.uc.gamesdk.UCGameSdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServerStandIn {
	public static final int PORT = 18431;
	public static final String HOST = "127.0.0.1:" + PORT;

	private static ServerStandIn running;

	private final String appKey;
	private final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
	private final Map<String, String> tokenOfUser = new ConcurrentHashMap<>();
	private final Map<String, String> userOfKey = new ConcurrentHashMap<>();
	private final Map<String, Integer> ageOfUser = new ConcurrentHashMap<>();
	private final Map<String, String> ownerOfOrder = new ConcurrentHashMap<>();
	private volatile String notice;

	private ServerStandIn(String appKey) {
		this.appKey = appKey;
	}

	/**
	 * Starts the server once; later calls return the running one.
	 */
	public static synchronized ServerStandIn start(String appKey) throws IOException {
		if (running == null) {
			ServerStandIn stand = new ServerStandIn(appKey);
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			server.createContext("/", stand.new Dispatcher());
			server.start();
			running = stand;
		}
		return running;
	}

	/**
	 * What reached the path: the checked params of each request, oldest first.
	 */
	public List<Map<String, String>> received(String path) {
		return received.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>());
	}

	/**
	 * The notice the server hands out; null for none.
	 */
	public void setNotice(String text) {
		notice = text;
	}

	/**
	 * The user who created the order, or null for an order the server never made.
	 */
	public String orderOwner(String orderId) {
		return ownerOfOrder.get(orderId);
	}

	/**
	 * The user's real-name age; a user without one fails the identity check.
	 */
	public void setAge(String userId, int age) {
		ageOfUser.put(userId, age);
	}

	private class Dispatcher implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			String path = exchange.getRequestURI().getPath();
			JSONObject answer = new JSONObject();
			try {
				if (path.equals("/ip_info")) {
					answer.put("code", 0).put("data", exchange.getRemoteAddress().getAddress().getHostAddress());
				} else if (path.startsWith("/collect_")) {
					collect(path, read(exchange.getRequestBody()), answer);
				} else {
					Map<String, String> form = parse(read(exchange.getRequestBody()));
					Map<String, String> params = checkSign(form.get(""));
					if (params == null) {
						answer.put("code", -2).put("msg", "bad sign");
					} else {
						received(path).add(params);
						answer(path, params, answer);
					}
				}
			} catch (JSONException e) {
				throw new IOException(e);
			}
			byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}
	}

	/**
	 * The game's reports: the sign is the md5 of the body before "&sign=".
	 */
	private void collect(String path, String body, JSONObject answer) throws JSONException {
		int at = body.lastIndexOf("&sign=");
		if (at < 0 || !md5(body.substring(0, at)).equals(body.substring(at + 6))) {
			answer.put("code", -1).put("msg", "bad sign");
			return;
		}
		Map<String, String> fields = new ConcurrentHashMap<>();
		for (String pair : body.substring(0, at).split("&")) {
			int eq = pair.indexOf('=');
			fields.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		received(path).add(fields);
		answer.put("code", 0);
	}

	private void answer(String path, Map<String, String> params, JSONObject answer) throws JSONException {
		String userId = params.get("user_id");
		boolean loggedIn = userId != null && params.get("login_token") != null
				&& params.get("login_token").equals(tokenOfUser.get(userId));
		JSONObject data = new JSONObject();
		int code = 0;
		switch (path) {
		case "/api/usercenter/tp_login":
			String account = "uc_v2".equals(params.get("tp_type")) ? UCGameSdk.defaultSdk().accountOf(params.get("tp_token")) : null;
			if (account == null) {
				code = -3;
				break;
			}
			userId = userFor("uc:" + account);
			data.put("user_id", userId).put("display_name", "uc_" + account).put("login_token", tokenOfUser.get(userId))
					.put("extra_data", new JSONObject().put("tp_name", "uc_" + account).put("tp_uid", account));
			break;
		case "/api/usercenter/register_guest":
			String udid = params.get("udid");
			if (udid == null || udid.isEmpty() || udid.equals("default")) {
				code = -5;
				break;
			}
			boolean isNew = !userOfKey.containsKey("guest:" + udid);
			userId = userFor("guest:" + udid);
			data.put("user_id", userId).put("login_token", tokenOfUser.get(userId)).put("display_name", "guest_" + userId)
					.put("is_new_user", isNew ? 2 : 1);
			break;
		case "/api/pay/create_order":
			if (!loggedIn) {
				code = -3;
			} else if (params.get("product_id") == null || params.get("product_id").isEmpty()) {
				code = -4;
			} else {
				String orderId = UUID.randomUUID().toString().replace("-", "");
				ownerOfOrder.put(orderId, userId);
				String amount = new JSONObject(params.get("extra_data")).optString("amount");
				String notifyUri = "http://" + HOST + "/api/pay/notify";
				data.put("sevenga_order_id", orderId).put("extra_data", new JSONObject().put("notify_uri", notifyUri)
						.put("cpOrderId", orderId)
						.put("md5sign", md5("amount=" + amount + "callbackInfo=" + orderId + "cpOrderId=" + orderId
								+ "notifyUrl=" + notifyUri + appKey)));
			}
			break;
		case "/api/usercenter/anti_addiction":
			Integer age = loggedIn ? ageOfUser.get(userId) : null;
			if (age == null) {
				code = -6;
			} else if (age < 18) {
				code = 1;
				data.put("age", age);
			}
			break;
		case "/api/notice":
			if (notice != null) {
				code = 1;
				data.put("content", notice);
			}
			break;
		case "/api/badge":
			code = 1;
			data.put("badge", notice == null ? 0 : 1);
			break;
		case "/api/stat/action":
			break;
		default:
			code = -404;
		}
		answer.put("code", code).put("data", data);
	}

	/**
	 * The user kept under the key, made with a login token when first seen.
	 */
	private String userFor(String key) {
		return userOfKey.computeIfAbsent(key, k -> {
			String userId = String.valueOf(100000 + userOfKey.size());
			tokenOfUser.put(userId, UUID.randomUUID().toString());
			return userId;
		});
	}

	/**
	 * The SDK's signed form: name=value pairs, then "&sign=" and the md5 of the pairs and the app
	 * key. Returns the decoded params, or null when the sign does not match.
	 */
	private Map<String, String> checkSign(String signed) {
		if (signed == null) {
			return null;
		}
		int at = signed.lastIndexOf("&sign=");
		if (at < 0 || !md5(signed.substring(0, at) + appKey).equals(signed.substring(at + 6))) {
			return null;
		}
		return parse(signed.substring(0, at));
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> map = new ConcurrentHashMap<>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq >= 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		return bytes.toString(StandardCharsets.UTF_8);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
