/*
 * Shows a forum module's account screen as two collapsed cards: account actions and browse
 * actions. onActivityCreated reads the module id, looks up the account info from the application's
 * forum data store, hides both card views and starts AccountLoadTask. That task loads config and
 * logs in off the main thread when needed, then builds fresh cards from accountInfo and rebuilds
 * the options menu. Each card picks its rows from sign-in state and config, and a row click
 * dispatches on its action string to start another activity carrying the same module id. Search
 * shows in the menu only when guests may search or the user is signed in, and signing out clears
 * local state before SignOutTask contacts the server.
 */
package com.wellaren.fragment.forum;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSettingsActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.common.ColorUtils;
import com.wellaren.common.ErrorLogger;
import com.wellaren.context.ApplicationContext;
import com.wellaren.entity.forum.ForumAccountInfo;
import com.wellaren.fragment.BaseFragment;
import com.wellaren.util.BackgroundTask;
import com.cars.vin.decoder.R;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.prototypes.CardWithList.ListObject;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own SearchView listener; only a submitted query does work, while closing and
 * text changes return false so the view keeps its default handling.
 */
public final class ForumAccountFragment extends BaseFragment implements SearchView.OnCloseListener, SearchView.OnQueryTextListener {
	protected ApplicationContext appContext;
	/**
	 * Set in onActivityCreated and passed on as the ARG_MODULE_ID extra to every activity this
	 * fragment starts.
	 */
	protected long moduleId;
	/**
	 * Null until onCreateOptionsMenu runs; onQueryTextSubmit collapses it after launching a
	 * search.
	 */
	protected MenuItem searchItem = null;
	private SearchView searchView;
	private CardViewNative accountCard;
	private CardViewNative forumCard;
	/**
	 * The most recent load; the refresh item checks its status so a second load does not start
	 * while one is still running.
	 */
	private AccountLoadTask loadTask;
	/**
	 * Read by the load task to decide whether config must be loaded or a login is needed, and by
	 * the cards and menu each time they are built.
	 */
	private ForumAccountInfo accountInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
		// fragment.
		setHasOptionsMenu(true);
		// The cast needs the application object to be an ApplicationContext; anything else throws
		// ClassCastException here.
		appContext = (ApplicationContext) this.getActivity().getApplicationContext();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		// Only the exact string DARK selects the dark layout; any other value, including a
		// different letter case, gets the light one.
		if (appContext.configManager.themeConfig.PrimaryBgColor.equals("DARK"))
			return inflater.inflate(R.layout.forum_account_dark, null);
		else
			return inflater.inflate(R.layout.forum_account_light, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Bundle.getLong returns 0 when the key is absent, so a missing argument silently means
		// module 0.
		moduleId = getArguments().getLong("ARG_MODULE_ID");
		accountInfo = appContext.forumDataStore.getAccountInfo(moduleId);
		// Looked up in the host activity's view tree, which contains this fragment's inflated
		// layout by now.
		this.accountCard = getActivity().findViewById(R.id.card_account);
		// Both cards stay hidden until the first load finishes, so no empty card is shown while
		// data is loading.
		accountCard.setVisibility(View.GONE);
		this.forumCard = getActivity().findViewById(R.id.card_forum);
		forumCard.setVisibility(View.GONE);

		// A new load runs each time the activity is created, for example after a configuration
		// change.
		loadTask = new AccountLoadTask();
		loadTask.execute();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.forum_browse_option_menu, menu);
		// Any exception while configuring items is logged, and the menu keeps whatever state it
		// had reached when the exception was thrown.
		try {
			MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
			this.searchItem = menu.findItem(R.id.menu_search);

			// Search is shown only for a MainActivity host, and only when guests may search or a
			// user is signed in; a signed-out guest without guest search gets no search item until
			// a load rebuilds the menu after sign-in.
			if ((accountInfo.canGuestSearch() || accountInfo.isSignedIn()) && this.getActivity() instanceof MainActivity) {
				searchItem.setVisible(true);
				this.searchView = (SearchView) searchItem.getActionView();
				try {
					// Configure the search info and add any event listeners
					searchView.setIconifiedByDefault(true);
					searchView.setQueryHint(getString(R.string.search_hint));

					// When no SearchManager is available the searchable info is skipped, but the
					// query listener still handles submits.
					SearchManager searchManager = (SearchManager) appContext.getSystemService(Context.SEARCH_SERVICE);
					if (searchManager != null) {
						SearchableInfo info = searchManager.getSearchableInfo(this.getActivity().getComponentName());
						searchView.setSearchableInfo(info);
					}
					searchView.setOnQueryTextListener(this);
					searchView.setOnCloseListener(this);
				} catch (Exception e) {
					ErrorLogger.log(e);
				}

				// Icon color follows the action bar background: white icons when ColorUtils picks
				// white as the contrast color, black otherwise. A malformed color string makes
				// parseColor throw, which the outer catch logs. In the branch that hides search,
				// neither icon is set here.
				if (ColorUtils.getContrastColor(Color.parseColor(appContext.configManager.themeConfig.ActionBarBgColor)) == Color.WHITE) {
					refreshItem.setIcon(R.drawable.ic_refresh_white_24dp);
					searchItem.setIcon(R.drawable.ic_search_white_24dp);
				} else {
					refreshItem.setIcon(R.drawable.ic_refresh_black_24dp);
					searchItem.setIcon(R.drawable.ic_search_black_24dp);
				}
			} else {
				searchItem.setVisible(false);
			}
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.menu_refresh:
				// A refresh starts only when no load exists or the last one reports FINISHED; with
				// any other status the tap is ignored.
				if (this.loadTask == null || this.loadTask.status == BackgroundTask.TaskStatus.FINISHED) {
					this.loadTask = new AccountLoadTask();
					this.loadTask.execute();
				}
				break;
		}
		// The superclass result is returned for every item, refresh included.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 111 triggers a reload here; other codes just pass to the superclass.
		if (requestCode == 111) {
			this.loadTask = new AccountLoadTask();
			this.loadTask.execute();
		}
	}
	
	/**
	 * Shows the progress bar, loads in the background, then rebuilds both cards. onPostExecute
	 * ignores the load result, so the cards are rebuilt from whatever accountInfo holds even after
	 * a failed load.
	 */
	private final class AccountLoadTask extends BackgroundTask {

		@Override
		protected void onPreExecute() {
			try {
				// getView() is null if the view is gone; the resulting exception is logged and the
				// load still runs.
				getView().findViewById(R.id.progress).setVisibility(View.VISIBLE);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
		}

		@Override
		protected Object doInBackground() {
			return this.loadAccountData();
		}
		
		/**
		 * Two independent steps: config is loaded only while accountInfo.config is null, and a
		 * login runs only while accountInfo.user is null. Before a login, the user name and
		 * password from forumCredentials are copied into the data store if it has none. Example:
		 * first open with both null loads config, copies credentials and logs in; if the user is
		 * set by then, a later refresh skips both steps.
		 */
		private Boolean loadAccountData() {
			try {
				if (accountInfo.config == null)
					appContext.forumDataStore.loadForumConfig(moduleId);
				if (accountInfo.user == null) {
					if (!appContext.forumDataStore.hasCredentials()) {
						String username = appContext.forumCredentials.getUserName(accountInfo);
						String password = appContext.forumCredentials.getPassword(accountInfo);
						appContext.forumDataStore.setCredentials(username, password);
					}
					appContext.forumDataStore.login(moduleId);
				}
				// True only when neither step threw; any exception is logged and the method
				// returns false.
				return true;
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}		
			return false;
		}
		
		@Override
		protected void onCancelled() {
		}

		@Override
		protected void onPostExecute(Object result) {
			// The fragment may have been detached while the task ran, and getActivity() and
			// getString() need it attached.
			if (isAdded()) {
				// A fresh card is built from accountInfo as it is now; the local name shadows the
				// field, so the field is reached through ForumAccountFragment.this.
				ForumAccountCard accountCard = new ForumAccountCard(appContext);
				accountCard.init();
				// setCard is used on the first load and replaceCard on later ones, when the view
				// already holds a card.
				if (ForumAccountFragment.this.accountCard.getCard() == null)
					ForumAccountFragment.this.accountCard.setCard(accountCard);
				else
					ForumAccountFragment.this.accountCard.replaceCard(accountCard);
				ForumAccountFragment.this.accountCard.setVisibility(View.VISIBLE);
		
				ForumBrowseCard forumCard = new ForumBrowseCard(appContext);
				forumCard.init();	
				if (ForumAccountFragment.this.forumCard.getCard() == null)
					ForumAccountFragment.this.forumCard.setCard(forumCard);
				else
					ForumAccountFragment.this.forumCard.replaceCard(forumCard);
				ForumAccountFragment.this.forumCard.setVisibility(View.VISIBLE);
				// The menu is built again, so that search follows the loaded config and sign-in.
				getActivity().invalidateOptionsMenu();
				
				try {
					// An animation does not change visibility, so ProgressFadeListener hides the
					// bar at its end; without it the bar would show again once the fade finished.
					if (getView() != null) {
			            ProgressBar progressBar = getView().findViewById(R.id.progress);
			            Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
			            fadeOut.setAnimationListener(new ProgressFadeListener(progressBar));
			            progressBar.startAnimation(fadeOut);
					}
				} catch (Exception ex) {
					ErrorLogger.log(ex);
				}
			}
		}
	}
	
	/**
	 * Holds the progress bar for one fade and sets it to GONE when that animation ends; start and
	 * repeat do nothing.
	 */
	final class ProgressFadeListener implements Animation.AnimationListener {
		private ProgressBar progressBar;

		public ProgressFadeListener(ProgressBar progressBar) {
			this.progressBar = progressBar;
		}

		public void onAnimationEnd(Animation animation) {
			progressBar.setVisibility(View.GONE);
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}

	/**
	 * Account card whose header and rows are taken from accountInfo when init() is called in
	 * onPostExecute; a sign-out does not rebuild it.
	 */
	public final class ForumAccountCard extends CardWithList {
		private List<ListObject> menuItems;
		
		public ForumAccountCard(Context context) {
			super(context);
		}

		@Override
		protected CardHeader initCardHeader() {
			AccountHeaderCard header = new AccountHeaderCard(getContext());
			// The user name becomes the title only when signed in with a non-empty name; otherwise
			// the generic title is used and avatarUrl stays null, so the header shows the theme's
			// default avatar.
			if (accountInfo.isSignedIn() && !TextUtils.isEmpty(accountInfo.user.userName)) {
				header.setTitle(accountInfo.user.userName);
				header.avatarUrl = accountInfo.user.avatarUrl;
			} else
				header.setTitle(getString(R.string.account));
			
			return header;
		}

		@Override
		protected void initCard() {
			// The card starts collapsed each time it is built.
			setExpanded(false);
		}

		@Override
		protected List<ListObject> initChildren() {
			// Rows are added in a fixed order. Example: signed out with signUpEnabled "1" gives
			// Sign In, Sign Up; signed in with messages and conversations allowed gives Messages,
			// Conversations, Profile, Sign Out. A signed-in user always gets at least Profile and
			// Sign Out.
			menuItems = new ArrayList<ListObject>();

			// Sign In
			if (!accountInfo.isSignedIn()) { 
				AccountMenuItem signInItem = new AccountMenuItem(this);
				signInItem.label = getString(R.string.sign_in);
				signInItem.action = "SIGNIN";
				signInItem.iconResId = R.drawable.ic_person_grey600_18dp;
				menuItems.add(signInItem);
			}

			// Sign Up
			if (!accountInfo.isSignedIn() && accountInfo.config != null && accountInfo.config.signUpEnabled != null
					&& accountInfo.config.signUpEnabled.equals("1")) { 
				AccountMenuItem signUpItem = new AccountMenuItem(this);
				signUpItem.label = getString(R.string.sign_up);
				signUpItem.action = "SIGNUP";
				signUpItem.iconResId = R.drawable.ic_person_grey600_18dp;
				menuItems.add(signUpItem);
			}

			// Message
			if (accountInfo.isSignedIn() && accountInfo.canPrivateMessage()) { 
				AccountMenuItem messageItem = new AccountMenuItem(this);
				messageItem.label = getString(R.string.messages);
				messageItem.action = "MESSAGE";
				messageItem.iconResId = R.drawable.ic_message_grey600_18dp;
				menuItems.add(messageItem);
			}

			// Conversation
			if (accountInfo.isSignedIn() && accountInfo.canConversation()) { 
				AccountMenuItem conversationItem = new AccountMenuItem(this);
				conversationItem.label = getString(R.string.conversations);
				conversationItem.action = "CONVERSATION";
				conversationItem.iconResId = R.drawable.ic_message_grey600_18dp;
				menuItems.add(conversationItem);	
			}

			// Profile
			if (accountInfo.isSignedIn()) { 
				AccountMenuItem profileItem = new AccountMenuItem(this);
				profileItem.label = getString(R.string.profile);
				profileItem.action = "PROFILE";
				profileItem.iconResId = R.drawable.ic_account_circle_grey600_48dp;
				menuItems.add(profileItem);	
			}

			// Sign Out
			if (accountInfo.isSignedIn()) {
				AccountMenuItem signOutItem = new AccountMenuItem(this);
				signOutItem.label = getString(R.string.sign_out);
				signOutItem.action = "SIGNOUT";
				signOutItem.iconResId = R.drawable.ic_person_grey600_18dp;
				menuItems.add(signOutItem);
			}
			
			return menuItems;
		}

		@Override
		public View setupChildView(ListObject listObject, View convertView) {
			// convertView must come from the layout in getChildLayoutId, which holds these three
			// ids; no item here sets value, so the value text is empty.
			TextView rowLabel = convertView.findViewById(R.id.row_label);
	        TextView rowValue = convertView.findViewById(R.id.row_value);
	        ImageView imageView = convertView.findViewById(android.support.v4.R.id.icon);
	        AccountMenuItem menuItem = (AccountMenuItem) listObject;
	        
			rowLabel.setText(menuItem.label);
			rowValue.setText(menuItem.value);
	        imageView.setImageResource(menuItem.iconResId);
	        // Every icon gets the same fixed ARGB tint, whichever theme is active.
	        imageView.setColorFilter(Color.argb(200, 60, 178, 239));
			
			return convertView;
		}

		@Override
		public int getChildLayoutId() {
			// Uses the same DARK test as onCreateView, so rows match the fragment's layout.
			if (appContext.configManager.themeConfig.PrimaryBgColor.equals("DARK")) {
				return R.layout.forum_account_cardwithlist_item_dark;
			} else {
				return R.layout.forum_account_cardwithlist_item_light;
			}
		}
		
		/**
		 * Click handling dispatches on the action string. initChildren() never assigns "SETTINGS" or
		 * "PEOPLE", and an unknown action does nothing.
		 */
		public final class AccountMenuItem extends CardWithList.DefaultListObject {
			/**
			 * label, value and iconResId fill the row in setupChildView; action selects the click
			 * handler.
			 */
			public String label;
			public String value;
			public int iconResId;
			public String action;

			public AccountMenuItem(Card parCard) {
				super(parCard);
				// Each item registers its own listener, which casts the clicked object back to
				// AccountMenuItem and compares its action with equals, so the action must not be
				// null.
				setOnItemClickListener(new CardWithList.OnItemClickListener() {
					public void onItemClick(ListObject listObject) {
						AccountMenuItem menuItem = (AccountMenuItem) listObject;
						if (menuItem.action.equals("MESSAGE")) {
				            Intent intent = new Intent(appContext, ForumMessageActivity.class);
				            intent.putExtra("ARG_MODULE_ID", moduleId);
				            getActivity().startActivity(intent);
						} else if (menuItem.action.equals("CONVERSATION")) {
				            Intent intent = new Intent(appContext, ForumConversationActivity.class);
				            intent.putExtra("ARG_MODULE_ID", moduleId);
				            getActivity().startActivity(intent);
				        } else if (menuItem.action.equals("SETTINGS")) {
				            Intent intent = new Intent(appContext, ForumSettingsActivity.class);
				            intent.putExtra("ARG_MODULE_ID", moduleId);
				            getActivity().startActivity(intent);
				        } else if (menuItem.action.equals("PEOPLE")) {
				            Intent intent = new Intent(appContext, ForumPeopleActivity.class);
				            intent.putExtra("ARG_MODULE_ID", moduleId);
				            getActivity().startActivity(intent);
				        } else if (menuItem.action.equals("PROFILE")) {
				        	// Checked again at click time because a sign-out clears
				        	// accountInfo.user while the already built card still shows Profile.
				        	if (accountInfo.isSignedIn()) {
				        		Intent intent = new Intent(appContext, ForumProfileActivity.class);
					            intent.putExtra("ARG_MODULE_ID", moduleId);
					            intent.putExtra("ARG_USER_NAME", accountInfo.user.userName);
					            intent.putExtra("ARG_USER_ID", accountInfo.user.userId);
					            getActivity().startActivity(intent);
				        	}
				        } else if (menuItem.action.equals("SIGNIN")) {
				            Intent intent = new Intent(appContext, ForumSignInActivity.class);
				            intent.putExtra("ARG_MODULE_ID", moduleId);
				            // Sign-in and sign-up start through the host activity for a result
				            // with their own request codes, so the result is first delivered to
				            // the activity's onActivityResult.
				            getActivity().startActivityForResult(intent, 3);
				        } else if (menuItem.action.equals("SIGNUP")) {
				            Intent intent = new Intent(appContext, ForumSignUpActivity.class);
				            intent.putExtra("ARG_MODULE_ID", moduleId);
				            getActivity().startActivityForResult(intent, 7);
				        } else if (menuItem.action.equals("SIGNOUT")) {
							// Asks for confirmation first; No dismisses the dialog and changes
							// nothing.
							new AlertDialog.Builder(getActivity())
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setMessage(
									getString(R.string.sign_out_prompt))
							.setPositiveButton(getString(R.string.yes),
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int which) {
											// Local state is cleared first so the UI is signed out
											// at once. The server logout runs in the background,
											// and MainActivity's navigation refreshes without waiting for it.
											accountInfo.user = null;		
											appContext.forumCredentials.setUserName(accountInfo, null);
											appContext.forumCredentials.setPassword(accountInfo, null);
											new SignOutTask().execute();
											if (getActivity() instanceof MainActivity)
												((MainActivity) ForumAccountFragment.this.getActivity()).refreshNavigation();
										}
									})
							.setNegativeButton(getString(R.string.no),
									null).show();
				        }
					};
				});
			}		
		}
		
		/**
		 * Account header; avatarUrl is set by initCardHeader before the card's views are set up.
		 */
		public final class AccountHeaderCard extends CardHeader {
			public String avatarUrl;
			
			public AccountHeaderCard(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			@Override
			public void setupInnerViewElements(View view) {
				if (view == null) return;
				SimpleDraweeView avatarImg = view.findViewById(R.id.card_header_ico);
				if (avatarImg != null) {
					try {
					    // An empty URL shows the bundled default avatar for the current theme;
					    // otherwise the URL is parsed and loaded. Passing the old controller lets
					    // Fresco reuse it, and animated images do not auto-play. Any failure is
					    // logged and leaves the image unchanged.
					    if (TextUtils.isEmpty(this.avatarUrl)) {
					    	if (appContext.configManager.themeConfig.PrimaryBgColor.equals("DARK")) {
					    		Uri uri = UriUtil.getUriForResourceId(R.drawable.default_avatar_dark);
								AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
										.setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).build());
								builder.setAutoPlayAnimations(false);
								avatarImg.setController(builder
													.setOldController(avatarImg.getController()).build());	
					    	} else {
					    		Uri uri = UriUtil.getUriForResourceId(R.drawable.default_avatar_light);
								AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
										.setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).build());
								builder.setAutoPlayAnimations(false);
								avatarImg.setController(builder
													.setOldController(avatarImg.getController()).build());	
					    	}
					    } else {
							AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
									.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatarUrl)).build());
							builder.setAutoPlayAnimations(false);
							avatarImg.setController(builder
												.setOldController(avatarImg.getController()).build());
					    }
					} catch (Exception ex) {
						ErrorLogger.log(ex);
					}
				}

				TextView title = view.findViewById(R.id.card_header_title);
				if (title != null) {
					// mTitle is the value passed to setTitle in initCardHeader; its color again
					// follows the DARK test.
					title.setText(mTitle);
					if (appContext.configManager.themeConfig.PrimaryBgColor.equals("DARK"))
						title.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
					else
						title.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
				}
			}
		}
	}
	
	/**
	 * Browse card, rebuilt on each load like the account card; it always holds a Statistics row
	 * and may add People.
	 */
	public final class ForumBrowseCard extends CardWithList {
		private List<ListObject> menuItems;
		
		public ForumBrowseCard(Context context) {
			super(context);
		}

		@Override
		protected CardHeader initCardHeader() {
			ForumBrowseHeaderCard header = new ForumBrowseHeaderCard(getContext());
			header.setTitle(getString(R.string.forum));
			return header;
		}

		@Override
		protected void initCard() {
			setExpanded(false);
		}

		@Override
		protected List<ListObject> initChildren() {
			menuItems = new ArrayList<ListObject>();

			// People
			if (accountInfo.config != null && !accountInfo.isRestricted()
					&& ((accountInfo.config.guestPeopleEnabled != null && accountInfo.config.guestPeopleEnabled.equals("1"))
							|| accountInfo.isSignedIn())) { 
				ForumBrowseItem peopleItem = new ForumBrowseItem(this);
				peopleItem.label = getString(R.string.people);
				peopleItem.action = "PEOPLE";
				peopleItem.iconResId = R.drawable.ic_group_grey600_48dp;
				menuItems.add(peopleItem);	
			}

			// Statistics
			ForumBrowseItem statisticsItem = new ForumBrowseItem(this);
			statisticsItem.label = getString(R.string.statistics);
			statisticsItem.action = "STATISTICS";
			statisticsItem.iconResId = R.drawable.ic_view_list_grey600_18dp;
			menuItems.add(statisticsItem);	
			
			return menuItems;
		}

		@Override
		public View setupChildView(ListObject listObject, View convertView) {
			TextView rowLabel = convertView.findViewById(R.id.row_label);
	        TextView rowValue = convertView.findViewById(R.id.row_value);
	        ImageView imageView = convertView.findViewById(android.support.v4.R.id.icon);
	        ForumBrowseItem menuItem = (ForumBrowseItem) listObject;
	        
			rowLabel.setText(menuItem.label);
			rowValue.setText(menuItem.value);
	        imageView.setImageResource(menuItem.iconResId);
	        imageView.setColorFilter(Color.argb(200, 60, 178, 239));
			
			return convertView;
		}

		@Override
		public int getChildLayoutId() {
			if (appContext.configManager.themeConfig.PrimaryBgColor.equals("DARK")) {
				return R.layout.forum_account_cardwithlist_item_dark;
			} else {
				return R.layout.forum_account_cardwithlist_item_light;
			}
		}
		
		/**
		 * Same row shape as AccountMenuItem; clicks act only on STATISTICS and PEOPLE, and any
		 * other action does nothing.
		 */
		public final class ForumBrowseItem extends CardWithList.DefaultListObject {
			public String label;
			public String value;
			public int iconResId;
			public String action;

			public ForumBrowseItem(Card parCard) {
				super(parCard);
				setOnItemClickListener(new CardWithList.OnItemClickListener() {
					public void onItemClick(ListObject listObject) {
						ForumBrowseItem menuItem = (ForumBrowseItem) listObject;
						if (menuItem.action.equals("STATISTICS")) {
				            Intent intent = new Intent(appContext, ForumStatisticsActivity.class);
				            intent.putExtra("ARG_MODULE_ID", moduleId);
				            getActivity().startActivity(intent);
						} else if (menuItem.action.equals("PEOPLE")) {
				            Intent intent = new Intent(appContext, ForumPeopleActivity.class);
				            intent.putExtra("ARG_MODULE_ID", moduleId);
				            getActivity().startActivity(intent);
				        }
					};
				});
			}		
		}
		
		/**
		 * Browse header; it reuses the account header layout, and its title color follows the same
		 * DARK test.
		 */
		public final class ForumBrowseHeaderCard extends CardHeader {
			public String avatarUrl;
			
			public ForumBrowseHeaderCard(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			@Override
			public void setupInnerViewElements(View view) {
				if (view == null) return;
				SimpleDraweeView avatarImg = view.findViewById(R.id.card_header_ico);
				if (avatarImg != null) {
					try {
	                    // With no URL the icon view is hidden instead of given a default image,
	                    // unlike the account header.
	                    if (TextUtils.isEmpty(avatarUrl))
	                    	avatarImg.setVisibility(View.GONE);
	                    else {
							AbstractDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
									.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatarUrl)).build());
							builder.setAutoPlayAnimations(false);
							avatarImg.setController(builder
												.setOldController(avatarImg.getController()).build());
	                    }
					} catch (Exception ex) {
						ErrorLogger.log(ex);
					}
				}

				TextView title = view.findViewById(R.id.card_header_title);
				if (title != null) {
					title.setText(mTitle);
					if (appContext.configManager.themeConfig.PrimaryBgColor.equals("DARK"))
						title.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
					else
						title.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
				}
			}
		}
	}

	@Override
	public boolean onClose() {
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
        // Starts the forum search with the module id and raw query, then collapses the action
        // view; returning true tells SearchView the submit was handled.
        Intent intent = new Intent(appContext, ForumSearchActivity.class);
        intent.putExtra("ARG_MODULE_ID", moduleId);
        intent.putExtra("ARG_SEARCH_QUERY", query);
        getActivity().startActivity(intent);
        searchItem.collapseActionView();
		return true;
	}

	@Override
	public boolean onQueryTextChange(String query) {
		return false;
	}
	
	/**
	 * Runs the server logout off the main thread after the dialog has already cleared local user
	 * and credentials.
	 */
	private final class SignOutTask extends BackgroundTask {
		private boolean signOutResult;

		@Override
		protected void onPreExecute() {}

		@Override
		protected Object doInBackground() {
			signOutResult = appContext.forumDataStore.logout(moduleId);
			// The data store's user name and password are cleared after logout returns, whether it
			// succeeded or not.
			appContext.forumDataStore.userName = null;
			appContext.forumDataStore.password = null;
			return null;
		}

		@Override
		protected void onCancelled() {		
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				// Nothing is updated in the UI; the method only checks that the fragment is still
				// attached and logs any exception from that check.
				if (!isAdded()) return;
			} catch (Exception e) {
				ErrorLogger.log(e);
				return;
			}		
		}
	}

}
