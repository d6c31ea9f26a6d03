/*
 * Lists the forum's statistics, fetched from the "statistics" page by ForumListActivity.
 */
package com.wellaren.activity.forum;

/** The forum's statistics. */
public class ForumStatisticsActivity extends ForumListActivity {
	@Override
	protected String page() {
		return "statistics";
	}
}
