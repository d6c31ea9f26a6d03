package forum;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for a forum module's remote server, on 127.0.0.1: the forum's config, login and logout with a
 * session cookie, sign-up, and the rows of the forum's pages, all computed from stubs/forum.json.
 */
public final class ForumServer {
	public final String url;
	public final Map<String, JSONObject> sessions = new HashMap<>();
	private final JSONObject data;
	private final HttpServer server;

	private ForumServer(int port) throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/forum.json")), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			int code = 200;
			Object answer;
			try {
				answer = answer(exchange);
			} catch (Refusal e) {
				code = e.code;
				answer = e.getMessage();
			} catch (Exception e) {
				code = 400;
				answer = e;
			}
			byte[] bytes = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(code, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Serves on the port, or on a free one for 0. */
	public static ForumServer start(int port) throws Exception {
		return new ForumServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	private Object answer(HttpExchange exchange) throws Exception {
		String page = exchange.getRequestURI().getPath().substring(1), query = exchange.getRequestURI().getQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JSONObject request = new JSONObject(body.isEmpty() ? "{}" : body), member;
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		JSONArray rows = new JSONArray();
		switch (page) {
		case "config":
			return data.getJSONObject("config");
		case "login":
			member = member("userName", request.getString("user"));
			if (member == null || !member.getString("password").equals(request.getString("password")))
				throw new Refusal(403, "Wrong user name or password");
			String session = "session=" + UUID.randomUUID();
			sessions.put(session, member);
			exchange.getResponseHeaders().add("Set-Cookie", session);
			return new JSONObject(member, new String[] {"userId", "userName", "canPrivateMessage", "restricted"})
					.put("avatarUrl", member.optBoolean("avatar") ? url + "/avatar.png" : "");
		case "logout":
			return new JSONObject().put("result", sessions.remove(cookie) != null);
		case "signup":
			if (member("userName", request.getString("user")) != null)
				throw new Refusal(409, "That user name is taken");
			JSONArray members = data.getJSONArray("members");
			members.put(request.put("userName", request.remove("user")).put("userId", String.valueOf(members.length() + 1))
					.put("canPrivateMessage", "1").put("restricted", "0"));
			return new JSONObject();
		case "avatar.png":
			return Files.readAllBytes(Paths.get("stubs/avatar.png"));
		case "messages":
		case "conversations":
			if (!sessions.containsKey(cookie))
				throw new Refusal(401, "Sign in first");
			String name = sessions.get(cookie).getString("userName");
			for (JSONObject row : list(page)) {
				String names = row.has("members") ? row.getJSONArray("members").join(", ") : "";
				if (name.equals(row.optString("to")))
					rows.put(row.getString("from") + ": " + row.getString("subject"));
				if (names.contains("\"" + name + "\""))
					rows.put(row.getString("title") + " (" + names.replace("\"", "") + ")");
			}
			return rows;
		case "profile":
			member = member("userId", query.substring("id=".length()));
			return rows.put(member.getString("userName")).put(member.getString("email"));
		case "people":
			for (JSONObject row : list("members"))
				rows.put(row.getString("userName"));
			return rows;
		case "statistics":
			return rows.put("Members: " + list("members").size()).put("Topics: " + list("topics").size()).put("Messages: " + list("messages").size());
		case "search":
			for (JSONObject topic : list("topics"))
				if (topic.getString("title").toLowerCase().contains(query.substring("q=".length()).toLowerCase()))
					rows.put(topic.getString("title") + " (" + topic.getString("author") + ")");
			return rows;
		}
		throw new Refusal(404, "No such page");
	}

	private JSONObject member(String field, String value) throws Exception {
		for (JSONObject member : list("members"))
			if (member.getString(field).equals(value))
				return member;
		return null;
	}

	private List<JSONObject> list(String name) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < data.getJSONArray(name).length(); i++)
			list.add(data.getJSONArray(name).getJSONObject(i));
		return list;
	}

	private static final class Refusal extends Exception {
		final int code;

		Refusal(int code, String message) {
			super(message);
			this.code = code;
		}
	}
}
