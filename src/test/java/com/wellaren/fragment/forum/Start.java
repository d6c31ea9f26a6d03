/*
 * Runs the app once to look at its start screen: it starts a ForumServer on the port of module 1's
 * configured URL, stores the pair given by the forum.user and forum.password system properties,
 * opens MainActivity, prints both cards' labels and draws the window into target/start.png. It
 * reuses ForumAccountFragmentTest's static helpers for setup and waiting.
 */
package com.wellaren.fragment.forum;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.cars.vin.decoder.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.entity.forum.ForumAccountInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.FileOutputStream;

import forum.ForumServer;

/** The start under Robolectric, the app's host here (see README.md). */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@BeforeClass
	public static void withoutNativeLibraries() {
		ForumAccountFragmentTest.withoutNativeLibraries();
	}

	@Test
	public void start() throws Exception {
		ApplicationContext app = (ApplicationContext) RuntimeEnvironment.getApplication();
		// Takes the configured URL's port rather than any free one, so the app reaches the server
		// without changing forumUrls.
		ForumServer server = ForumServer.start(Uri.parse(app.configManager.forumUrls.get(1L)).getPort());
		ForumAccountInfo account = app.forumDataStore.getAccountInfo(1);
		// An unset property stores null.
		app.forumCredentials.setUserName(account, System.getProperty("forum.user"));
		app.forumCredentials.setPassword(account, System.getProperty("forum.password"));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Thread.sleep(1000);
		ForumAccountFragmentTest.settle();
		ForumAccountFragmentTest.avatarShown(activity);
		System.out.println(ForumAccountFragmentTest.card(activity, R.id.card_account) + "\n" + ForumAccountFragmentTest.card(activity, R.id.card_forum));
		View screen = activity.getWindow().getDecorView();
		// Measuring and laying out at 480 by 800 pixels gives the window the bitmap's size before
		// it is drawn.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/start.png"));
		server.stop();
	}
}
