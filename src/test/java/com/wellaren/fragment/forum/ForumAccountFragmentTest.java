/*
 * Drives the app under Robolectric against a ForumServer started per test, with module 1 pointed
 * at it before each test. Each test opens MainActivity or a forum screen, lets background tasks
 * and main-thread posts settle, then reads the account and forum cards, list rows or started
 * intents. The helpers share state through the server, the application and module 1's account.
 */
package com.wellaren.fragment.forum;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.cars.vin.decoder.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.*;
import com.wellaren.context.ApplicationContext;
import com.wellaren.entity.forum.ForumAccountInfo;
import com.wellaren.util.BackgroundTask;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.soloader.SoLoader;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.*;

import forum.ForumServer;

/** The forum jobs, from MainActivity, against the forum stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForumAccountFragmentTest {
	/**
	 * The account card of a guest: its header title, then its two rows.
	 */
	private static final List<String> GUEST = Arrays.asList("Account", "Sign in", "Sign up");
	private ForumServer server;
	private ApplicationContext app;
	private ForumAccountInfo account;

	/** Robolectric has no native libraries. */
	@BeforeClass
	public static void withoutNativeLibraries() {
		SoLoader.setInTestMode();
	}

	@Before
	public void startServer() throws Exception {
		server = ForumServer.start(0);
		app = (ApplicationContext) RuntimeEnvironment.getApplication();
		// Module 1 now reaches this server instead of the URL from settings.json.
		app.configManager.forumUrls.put(1L, server.url);
		// The same ForumAccountInfo the app uses for module 1, since getAccountInfo creates it
		// once and then returns that object.
		account = app.forumDataStore.getAccountInfo(1);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Lets the background tasks, and what they post to the main thread, finish. */
	static void settle() throws Exception {
		// Each round waits for the background thread to finish what was queued, then runs the main
		// thread's pending posts; repeating lets tasks started from those posts finish too, up to
		// three levels deep.
		for (int i = 0; i < 3; i++) {
			// An empty task completes only after every earlier one, because EXECUTOR has a single
			// thread.
			BackgroundTask.EXECUTOR.submit(() -> {}).get();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private MainActivity open(String userName, String password) throws Exception {
		app.forumCredentials.setUserName(account, userName);
		app.forumCredentials.setPassword(account, password);
		// setup runs create, start and resume; with no saved state MainActivity adds the account
		// fragment.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return activity;
	}

	private static ForumAccountFragment fragment(MainActivity activity) {
		return (ForumAccountFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	/** Shows the avatar, as a visible window would, without a fade, and waits for it. */
	static boolean avatarShown(Activity activity) throws Exception {
		SimpleDraweeView avatar = activity.findViewById(R.id.card_header_ico);
		avatar.getHierarchy().setFadeDuration(0);
		avatar.getTopLevelDrawable().setVisible(true, false);
		// Polls at most 50 times, 100 ms apart, about five seconds in all, idling the main looper
		// each time so the image pipeline's results are delivered.
		for (int i = 0; i < 50 && !avatar.getHierarchy().hasImage(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return avatar.getHierarchy().hasImage();
	}

	/** The card's header title, then its rows' labels. */
	static List<String> card(Activity activity, int id) {
		ViewGroup card = activity.findViewById(id);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < card.getChildCount(); i++)
			texts.add(((TextView) card.getChildAt(i).findViewById(i == 0 ? R.id.card_header_title : R.id.row_label)).getText().toString());
		return texts;
	}

	private Intent click(MainActivity activity, String label) {
		// A label is looked for on the account card first, else on the forum card.
		int id = card(activity, R.id.card_account).contains(label) ? R.id.card_account : R.id.card_forum;
		((ViewGroup) activity.findViewById(id)).getChildAt(card(activity, id).indexOf(label)).performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	/** Fills in the sign-in or sign-up screen, submits it and returns its error line. */
	private static String submit(Activity screen, String... values) throws Exception {
		// Values fill the fields in this order, so two values leave the e-mail untouched.
		int[] fields = {R.id.user_name, R.id.password, R.id.email};
		for (int i = 0; i < values.length; i++)
			((TextView) screen.findViewById(fields[i])).setText(values[i]);
		screen.findViewById(R.id.submit).performClick();
		settle();
		return ((TextView) screen.findViewById(R.id.error)).getText().toString();
	}

	private List<String> rows(Class<? extends ForumListActivity> screen, String... extra) throws Exception {
		// Screens read the module from ARG_MODULE_ID; extra, when given, is one name and value
		// pair.
		Intent intent = new Intent(app, screen).putExtra("ARG_MODULE_ID", 1L);
		if (extra.length > 0)
			intent.putExtra(extra[0], extra[1]);
		ViewGroup content = (ViewGroup) Robolectric.buildActivity(screen, intent).setup().get().findViewById(android.R.id.content);
		settle();
		// ForumListActivity makes a ListView its whole content, so it is the content frame's first
		// child.
		ListAdapter adapter = ((ListView) content.getChildAt(0)).getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add((String) adapter.getItem(i));
		return rows;
	}

	@Test
	public void guestWithWrongStoredPairSeesSignInAndForumRows() throws Exception {
		// A refused stored pair still ends in the guest view: the guest rows plus People and
		// Statistics on the forum card.
		MainActivity activity = open("alice", "wrong");
		assertEquals(GUEST, card(activity, R.id.card_account));
		assertEquals(Arrays.asList("Forum", "People", "Statistics"), card(activity, R.id.card_forum));
		assertTrue(avatarShown(activity));
		assertTrue(Fresco.getImagePipeline().isInBitmapMemoryCache(UriUtil.getUriForResourceId(R.drawable.default_avatar_light)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
	}

	@Test
	public void storedPairSignsInWithUserRowsAndAvatar() throws Exception {
		MainActivity activity = open("alice", "wonderland");
		// Signed in, the card's title is the user name, followed by the user's rows.
		assertEquals(Arrays.asList("alice", "Messages", "Conversations", "Profile", "Sign out"), card(activity, R.id.card_account));
		assertTrue(avatarShown(activity));
	}

	@Test
	public void restrictedUserInDarkThemeGetsDarkLayoutsAndNoPeopleOrMessages() throws Exception {
		// "DARK" selects the dark background and title colour checked below.
		app.configManager.themeConfig.PrimaryBgColor = "DARK";
		MainActivity activity = open("carol", "singer");
		assertEquals(Arrays.asList("carol", "Conversations", "Profile", "Sign out"), card(activity, R.id.card_account));
		assertEquals(Arrays.asList("Forum", "Statistics"), card(activity, R.id.card_forum));
		assertEquals(0xFF303030, ((ColorDrawable) fragment(activity).getView().getBackground()).getColor());
		TextView title = activity.findViewById(R.id.card_header_title);
		assertEquals(activity.getResources().getColor(R.color.theme_dark_title), title.getCurrentTextColor());
	}

	@Test
	public void searchShownForGuestsWithWhiteIconsOnDarkBarAndSubmitOpensSearch() throws Exception {
		ForumAccountFragment fragment = fragment(open(null, null));
		app.getApplicationInfo().targetSdkVersion = 34;
		assertTrue(fragment.searchItem.isVisible());
		assertEquals(R.drawable.ic_search_white_24dp, shadowOf(fragment.searchItem.getIcon()).getCreatedFromResId());
		fragment.searchItem.expandActionView();
		assertTrue(fragment.onQueryTextSubmit("vin"));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ForumSearchActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("vin", intent.getStringExtra("ARG_SEARCH_QUERY"));
		assertFalse(fragment.searchItem.isActionViewExpanded());
	}

	@Test
	public void refreshSignsInWithTheStoredPairAndShowsSearchWithBlackIconsOnLightBar() throws Exception {
		// An empty Config reads every flag as off.
		account.config = new ForumAccountInfo.Config();
		// Brightness is 0.299·255 + 0.587·235 + 0.114·59 ≈ 76.2 + 137.9 + 6.7 ≈ 220.9, at least
		// 128, so ColorUtils.getContrastColor gives black, matching the black search icon asserted
		// below.
		app.configManager.themeConfig.ActionBarBgColor = "#FFEB3B";
		MainActivity activity = open(null, null);
		ForumAccountFragment fragment = fragment(activity);
		assertFalse(fragment.searchItem.isVisible());
		// Only the stored pair changes, so refresh has to read it from ForumCredentials to sign in
		// as bob.
		app.forumCredentials.setUserName(account, "bob");
		app.forumCredentials.setPassword(account, "builder");
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("bob", card(activity, R.id.card_account).get(0));
		assertTrue(fragment.searchItem.isVisible());
		assertEquals(R.drawable.ic_search_black_24dp, shadowOf(fragment.searchItem.getIcon()).getCreatedFromResId());
	}

	@Test
	public void rowsOpenTheirScreens() throws Exception {
		MainActivity activity = open("alice", "wonderland");
		app.getApplicationInfo().targetSdkVersion = 34;
		Intent intent = null;
		// Each label opens a screen whose class name starts with Forum plus the label without a
		// trailing s, for example Messages gives ForumMessage.
		for (String row : new String[] {"Messages", "Conversations", "People", "Statistics", "Profile"}) {
			intent = click(activity, row);
			assertEquals(1L, intent.getLongExtra("ARG_MODULE_ID", 0));
			assertTrue(intent.getComponent().getClassName().startsWith("com.wellaren.activity.forum.Forum" + row.replaceAll("s$", "")));
		}
		// intent still holds the last click, Profile, which carries the signed-in user's name and
		// id.
		assertEquals("alice", intent.getStringExtra("ARG_USER_NAME"));
		assertEquals("1", intent.getStringExtra("ARG_USER_ID"));
	}

	@Test
	public void signInRowSignsInThroughItsScreenAndReloads() throws Exception {
		MainActivity activity = open(null, null);
		click(activity, "Sign up");
		// Sign up starts its screen for a result with code 7 and Sign in with 3; MainActivity
		// passes either result on to the fragment as 111.
		assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		click(activity, "Sign in");
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(3, started.requestCode);
		// Built from the very intent the fragment started, so the screen gets the same
		// ARG_MODULE_ID.
		Activity signIn = Robolectric.buildActivity(ForumSignInActivity.class, started.intent).setup().get();
		// An empty password fails the field check before any network call.
		assertEquals("Fill in every field", submit(signIn, "alice", ""));
		// A refused pair shows the server's words, which call puts in the thrown exception.
		assertEquals("Wrong user name or password", submit(signIn, "alice", "wrong"));
		submit(signIn, "alice", "wonderland");
		assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
		assertEquals("wonderland", app.forumCredentials.getPassword(account));
		// Delivering the result to MainActivity makes the fragment reload, now signed in.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		settle();
		assertEquals("alice", card(activity, R.id.card_account).get(0));
	}

	@Test
	public void signUpRegistersThenSignsIn() throws Exception {
		Intent intent = new Intent(app, ForumSignUpActivity.class).putExtra("ARG_MODULE_ID", 1L);
		Activity signUp = Robolectric.buildActivity(ForumSignUpActivity.class, intent).setup().get();
		// A taken name fails in register, so no login is tried.
		assertEquals("That user name is taken", submit(signUp, "bob", "secret", "dave@example.org"));
		submit(signUp, "dave", "secret", "dave@example.org");
		// Login after sign-up fills the shared account's user from the server's reply.
		assertEquals("dave", account.user.userName);
	}

	@Test
	public void signOutClearsTheUserAndShowsTheGuestRows() throws Exception {
		MainActivity activity = open("alice", "wonderland");
		click(activity, "Sign out");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(GUEST, card(activity, R.id.card_account));
		assertNull(app.forumCredentials.getUserName(account));
		assertTrue(server.sessions.isEmpty());
	}

	@Test
	public void screensShowTheForumsRows() throws Exception {
		// Before any login the messages page fails, and the list shows the load_failed text as its
		// only row.
		assertEquals(Arrays.asList("Could not load this page"), rows(ForumMessageActivity.class));
		app.forumDataStore.setCredentials("alice", "wonderland");
		// Logging in through the shared store gives it a session cookie that the screens' later
		// calls send.
		app.forumDataStore.login(1);
		assertEquals(Arrays.asList("bob: Your 1998 VIN", "carol: Check digit question"), rows(ForumMessageActivity.class));
		assertEquals(Arrays.asList("Meetup in spring (alice, bob)"), rows(ForumConversationActivity.class));
		// The page is fetched as profile?id=2.
		assertEquals(Arrays.asList("bob", "bob@example.org"), rows(ForumProfileActivity.class, "ARG_USER_ID", "2"));
		assertEquals(Arrays.asList("alice", "bob", "carol"), rows(ForumPeopleActivity.class));
		assertEquals(Arrays.asList("Members: 3", "Topics: 3", "Messages: 3"), rows(ForumStatisticsActivity.class));
		assertEquals(Arrays.asList("Decoding a 1998 VIN (bob)", "Where is the VIN plate? (carol)"), rows(ForumSearchActivity.class, "ARG_SEARCH_QUERY", "vin"));
	}
}
