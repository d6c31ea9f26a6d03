/*
 * Takes a user name, a password and, when its field is shown, an e-mail, then in the background
 * runs register, puts the pair on the shared ForumDataStore and logs in. On success the pair is
 * saved per module in ForumCredentials and the screen finishes with RESULT_OK; otherwise the
 * exception's message goes to the error view. Subclasses hook in through register and the email
 * field.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cars.vin.decoder.R;
import com.wellaren.common.ErrorLogger;
import com.wellaren.context.ApplicationContext;
import com.wellaren.entity.forum.ForumAccountInfo;
import com.wellaren.util.BackgroundTask;

/**
 * Signs in to the ARG_MODULE_ID forum: a right pair is stored and signed in, and the screen finishes
 * with RESULT_OK; an empty field or a refused pair shows an error.
 */
public class ForumSignInActivity extends AppCompatActivity {
	protected ApplicationContext appContext;
	protected long moduleId;
	/**
	 * Protected so ForumSignUpActivity can show it; its visibility decides whether an e-mail is
	 * required.
	 */
	protected EditText email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (ApplicationContext) getApplicationContext();
		moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
		setContentView(R.layout.forum_sign_in);
		email = findViewById(R.id.email);
		((TextView) findViewById(R.id.submit)).setText(getTitle());
		findViewById(R.id.submit).setOnClickListener(view -> submit(((TextView) findViewById(R.id.user_name)).getText().toString(),
				((TextView) findViewById(R.id.password)).getText().toString(), findViewById(R.id.error)));
	}

	/** Runs before signing in; sign up registers the member here. */
	protected void register(String userName, String password, String email) throws Exception {
	}

	private void submit(final String userName, final String password, final TextView error) {
		// The e-mail counts only while its field is visible.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) || (email.getVisibility() == View.VISIBLE && TextUtils.isEmpty(email.getText()))) {
			error.setText(R.string.fill_in_all_fields);
			return;
		}
		final String mail = email.getText().toString();
		new BackgroundTask() {
			@Override
			protected Object doInBackground() {
				try {
					register(userName, password, mail);
					appContext.forumDataStore.setCredentials(userName, password);
					appContext.forumDataStore.login(moduleId);
					return null;
				} catch (Exception e) {
					ErrorLogger.log(e);
					// On any failure, a refused sign-up included, the pair is cleared from the
					// store, so a later login call returns at once.
					appContext.forumDataStore.setCredentials(null, null);
					return e.getMessage();
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				// Null on success clears an earlier error; otherwise the message is shown.
				error.setText((String) result);
				if (result != null)
					return;
				// The pair is stored only after the server accepted it, under this module's
				// account.
				ForumAccountInfo accountInfo = appContext.forumDataStore.getAccountInfo(moduleId);
				appContext.forumCredentials.setUserName(accountInfo, userName);
				appContext.forumCredentials.setPassword(accountInfo, password);
				setResult(RESULT_OK);
				finish();
			}
		}.execute();
	}
}
