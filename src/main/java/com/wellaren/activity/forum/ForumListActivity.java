/*
 * Loads one forum page's rows off the main thread and shows them in a plain list; subclasses
 * supply only the page path through page(). onCreate reads ARG_MODULE_ID, makes a ListView the
 * whole content, and a BackgroundTask fetches the rows through the application's ForumDataStore
 * before setting an adapter on the main thread.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cars.vin.decoder.R;
import com.wellaren.common.ErrorLogger;
import com.wellaren.context.ApplicationContext;
import com.wellaren.util.BackgroundTask;

import java.util.Collections;
import java.util.List;

/**
 * A forum screen that shows the rows of one forum page in a list, or that the load failed.
 */
public abstract class ForumListActivity extends AppCompatActivity {
	/** The forum page whose rows are shown. */
	protected abstract String page();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ApplicationContext appContext = (ApplicationContext) getApplicationContext();
		// Without the extra the module id is 0.
		final long moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
		final ListView listView = new ListView(this);
		setContentView(listView);
		new BackgroundTask() {
			@Override
			protected Object doInBackground() {
				try {
					return appContext.forumDataStore.getRows(moduleId, page());
				} catch (Exception e) {
					ErrorLogger.log(e);
					return Collections.singletonList(getString(R.string.load_failed));
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				listView.setAdapter(new ArrayAdapter<String>(ForumListActivity.this, android.R.layout.simple_list_item_1, (List<String>) result));
			}
		}.execute();
	}
}
