package com.wellaren.activity.forum;

import android.os.Bundle;
import android.view.View;

/**
 * Registers a member on the ARG_MODULE_ID forum with a user name, password and e-mail, then signs in
 * as ForumSignInActivity does.
 */
public class ForumSignUpActivity extends ForumSignInActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		email.setVisibility(View.VISIBLE);
	}

	@Override
	protected void register(String userName, String password, String email) throws Exception {
		appContext.forumDataStore.signUp(moduleId, userName, password, email);
	}
}
