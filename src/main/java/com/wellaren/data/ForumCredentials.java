/*
 * Keeps each forum module's user name and password in the private forum_credentials preferences,
 * keyed by the given account's module id, for example "user_name_1" for module 1. Reads return
 * null when nothing is stored.
 */
package com.wellaren.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellaren.entity.forum.ForumAccountInfo;

/**
 * The user name and password stored for each forum module, in SharedPreferences.
 */
public class ForumCredentials {
	private final SharedPreferences preferences;

	public ForumCredentials(Context context) {
		preferences = context.getSharedPreferences("forum_credentials", Context.MODE_PRIVATE);
	}

	public String getUserName(ForumAccountInfo accountInfo) {
		return preferences.getString("user_name_" + accountInfo.moduleId, null);
	}

	public String getPassword(ForumAccountInfo accountInfo) {
		return preferences.getString("password_" + accountInfo.moduleId, null);
	}

	public void setUserName(ForumAccountInfo accountInfo, String userName) {
		// apply writes to disk later, but the next get sees the value at once; a null value
		// removes the key.
		preferences.edit().putString("user_name_" + accountInfo.moduleId, userName).apply();
	}

	public void setPassword(ForumAccountInfo accountInfo, String password) {
		preferences.edit().putString("password_" + accountInfo.moduleId, password).apply();
	}
}
