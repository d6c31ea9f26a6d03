package com.wellaren.activity.forum;

/** The forum's topics that match ARG_SEARCH_QUERY. */
public class ForumSearchActivity extends ForumListActivity {
	@Override
	protected String page() {
		return "search?q=" + android.net.Uri.encode(getIntent().getStringExtra("ARG_SEARCH_QUERY"));
	}
}
