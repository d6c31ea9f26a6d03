/*
 * Reads assets/settings.json once, at construction, into a ThemeConfig and an id-to-URL map. A
 * read or parse failure is logged and leaves whatever was set before it, for example null colours
 * or a partial map.
 */
package com.wellaren.context;

import android.content.Context;

import com.wellaren.common.ErrorLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

/** The app's settings from assets/settings.json: the theme, and each forum module's server URL by id. */
public class ConfigManager {
	public final ThemeConfig themeConfig = new ThemeConfig();
	/**
	 * LinkedHashMap keeps the file's order, so the first key MainActivity takes is the first forum
	 * listed.
	 */
	public final Map<Long, String> forumUrls = new LinkedHashMap<Long, String>();

	public ConfigManager(Context context) {
		try {
			JSONObject settings = new JSONObject(new Scanner(context.getAssets().open("settings.json"), "UTF-8").useDelimiter("\\A").next());
			JSONObject theme = settings.getJSONObject("theme");
			themeConfig.PrimaryBgColor = theme.getString("PrimaryBgColor");
			themeConfig.ActionBarBgColor = theme.getString("ActionBarBgColor");
			JSONArray forums = settings.getJSONArray("forums");
			for (int i = 0; i < forums.length(); i++)
				forumUrls.put(forums.getJSONObject(i).getLong("id"), forums.getJSONObject(i).getString("url"));
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	public static class ThemeConfig {
		public String PrimaryBgColor;
		public String ActionBarBgColor;
	}
}
