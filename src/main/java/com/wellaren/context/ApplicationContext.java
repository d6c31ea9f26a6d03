package com.wellaren.context;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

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
		// Images are held in Java memory, so no native library is needed.
		Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
		configManager = new ConfigManager(this);
		forumDataStore = new ForumDataStore(configManager);
		forumCredentials = new ForumCredentials(this);
	}
}
