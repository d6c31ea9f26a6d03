package com.wellaren.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.wellaren.context.ApplicationContext;
import com.wellaren.fragment.forum.ForumAccountFragment;

/** The launcher: shows the configured forum module's account screen. */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String color = ((ApplicationContext) getApplicationContext()).configManager.themeConfig.ActionBarBgColor;
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
		if (savedInstanceState == null)
			refreshNavigation();
	}

	/** Shows the module again in a new fragment, so that the menu and cards follow the account. */
	public void refreshNavigation() {
		Bundle args = new Bundle();
		args.putLong("ARG_MODULE_ID", ((ApplicationContext) getApplicationContext()).configManager.forumUrls.keySet().iterator().next());
		Fragment fragment = new ForumAccountFragment();
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The fragment starts sign in (3) and sign up (7) from here, and reloads on request 111.
		if (requestCode == 3 || requestCode == 7)
			getSupportFragmentManager().findFragmentById(android.R.id.content).onActivityResult(111, resultCode, data);
	}
}
