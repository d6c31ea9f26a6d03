package com.wellaren.context;

import android.app.Application;

import com.wellaren.data.ForumCredentials;
import com.wellaren.data.ForumDataStore;

/**
 * The application: holds the settings, the forum data store and the stored forum credentials.
 */
public class ApplicationContext extends Application {
	public ConfigManager configManager;
	public ForumDataStore forumDataStore;
	public ForumCredentials forumCredentials;

	@Override
	public void onCreate() {
		super.onCreate();
		configManager = new ConfigManager(this);
		forumDataStore = new ForumDataStore(configManager);
		forumCredentials = new ForumCredentials(this);
	}
}
