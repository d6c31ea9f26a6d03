package com.wellaren.activity.forum;

/** The forum's messages of the signed-in user. */
public class ForumMessageActivity extends ForumListActivity {
	@Override
	protected String page() {
		return "messages";
	}
}
