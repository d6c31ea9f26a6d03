package com.wellaren.activity.forum;

/** The forum's conversations of the signed-in user. */
public class ForumConversationActivity extends ForumListActivity {
	@Override
	protected String page() {
		return "conversations";
	}
}
