/*
 * Lists the forum's people, fetched from the "people" page by ForumListActivity.
 */
package com.wellaren.activity.forum;

/** The forum's people. */
public class ForumPeopleActivity extends ForumListActivity {
	@Override
	protected String page() {
		return "people";
	}
}
