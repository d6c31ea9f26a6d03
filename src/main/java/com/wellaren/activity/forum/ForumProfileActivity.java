/*
 * Shows a member's profile rows, titled with the member's name.
 */
package com.wellaren.activity.forum;

import android.net.Uri;
import android.os.Bundle;

/** A member's profile, by ARG_USER_ID, titled with ARG_USER_NAME. */
public class ForumProfileActivity extends ForumListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("ARG_USER_NAME"));
	}

	@Override
	protected String page() {
		// The id is URI-encoded into the query, so an id with spaces or & stays one parameter.
		return "profile?id=" + Uri.encode(getIntent().getStringExtra("ARG_USER_ID"));
	}
}
