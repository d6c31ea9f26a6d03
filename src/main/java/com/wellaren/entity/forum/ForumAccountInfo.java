/*
 * Holds one module's Config and User as string fields that ForumDataStore's reflective fill sets,
 * and derives the permissions from them.
 */
package com.wellaren.entity.forum;

/**
 * One forum module's account: the forum's config and the signed-in user, each null until loaded. Their
 * flags are "1" or "0".
 */
public class ForumAccountInfo {
	public final long moduleId;
	public Config config;
	public User user;

	public ForumAccountInfo(long moduleId) {
		this.moduleId = moduleId;
	}

	public boolean isSignedIn() {
		return user != null;
	}

	public boolean canGuestSearch() {
		// A missing config, or any value but "1", null included, reads as false.
		return config != null && "1".equals(config.guestSearchEnabled);
	}

	public boolean canConversation() {
		return config != null && "1".equals(config.conversationEnabled);
	}

	public boolean canPrivateMessage() {
		return user != null && "1".equals(user.canPrivateMessage);
	}

	public boolean isRestricted() {
		// Checked only while a user is loaded, so a guest is never restricted.
		return user != null && "1".equals(user.restricted);
	}

	/**
	 * Field names must match the server's JSON keys, since fill copies values by name.
	 */
	public static class Config {
		public String signUpEnabled;
		public String guestPeopleEnabled;
		public String guestSearchEnabled;
		public String conversationEnabled;
	}

	public static class User {
		public String userId;
		public String userName;
		public String avatarUrl;
		public String canPrivateMessage;
		public String restricted;
	}
}
