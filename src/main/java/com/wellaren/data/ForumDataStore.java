package com.wellaren.data;

import com.wellaren.common.ErrorLogger;
import com.wellaren.context.ConfigManager;
import com.wellaren.entity.forum.ForumAccountInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * Each forum module's account, and JSON calls to its forum server with the session cookie that the server
 * keeps. login uses userName and password.
 */
public class ForumDataStore {
	public String userName;
	public String password;
	private final ConfigManager configManager;
	private final Map<Long, ForumAccountInfo> accounts = new HashMap<Long, ForumAccountInfo>();
	private String session;

	public ForumDataStore(ConfigManager configManager) {
		this.configManager = configManager;
	}

	public ForumAccountInfo getAccountInfo(long moduleId) {
		if (!accounts.containsKey(moduleId))
			accounts.put(moduleId, new ForumAccountInfo(moduleId));
		return accounts.get(moduleId);
	}

	public void loadForumConfig(long moduleId) throws Exception {
		getAccountInfo(moduleId).config = fill(new ForumAccountInfo.Config(), new JSONObject(call(moduleId, "config", null)));
	}

	public boolean hasCredentials() {
		return userName != null && password != null;
	}

	public void setCredentials(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}

	/** Signs in with this store's pair, and does nothing without one. A refused pair throws. */
	public void login(long moduleId) throws Exception {
		if (!hasCredentials())
			return;
		JSONObject pair = new JSONObject().put("user", userName).put("password", password);
		getAccountInfo(moduleId).user = fill(new ForumAccountInfo.User(), new JSONObject(call(moduleId, "login", pair)));
	}

	/** Ends the server session, and returns whether the server had one. */
	public boolean logout(long moduleId) {
		try {
			return new JSONObject(call(moduleId, "logout", new JSONObject())).getBoolean("result");
		} catch (Exception e) {
			ErrorLogger.log(e);
			return false;
		} finally {
			session = null;
		}
	}

	/** Registers a member. The server refuses a name that is taken. */
	public void signUp(long moduleId, String userName, String password, String email) throws Exception {
		call(moduleId, "signup", new JSONObject().put("user", userName).put("password", password).put("email", email));
	}

	/** The rows of a forum page (messages, people, search results...), as the server words them. */
	public List<String> getRows(long moduleId, String page) throws Exception {
		JSONArray rows = new JSONArray(call(moduleId, page, null));
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < rows.length(); i++)
			list.add(rows.getString(i));
		return list;
	}

	/** GETs the page, or POSTs a body; a refusal throws with the server's words. */
	private String call(long moduleId, String page, JSONObject body) throws IOException {
		URL url = new URL(configManager.forumUrls.get(moduleId) + "/" + page);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		if (session != null)
			connection.setRequestProperty("Cookie", session);
		if (body != null) {
			connection.setDoOutput(true);
			connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
		}
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new IOException(new Scanner(connection.getErrorStream(), "UTF-8").useDelimiter("\\A").next());
		if (connection.getHeaderField("Set-Cookie") != null)
			session = connection.getHeaderField("Set-Cookie");
		return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	/** Sets each public field of the target from the JSON value of the same name. */
	private static <T> T fill(T target, JSONObject json) throws IllegalAccessException {
		for (Field field : target.getClass().getFields())
			field.set(target, json.optString(field.getName(), null));
		return target;
	}
}
