/*
 * Tests the start screen: the run counter, kept as a string in the "MainActivity" preferences, and
 * the title's sizing on a narrow display. It also covers the store links with their fallbacks, and
 * how exit and back behave by run number, including the rate dialog and its three choices. Each
 * test starts with empty preferences, so a plain launch counts as run 1.
 */
package com.quarobex.kitchendecorationideas;

import static com.quarobex.kitchendecorationideas.TestSupport.idleMainLooper;
import static com.quarobex.kitchendecorationideas.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Expected store-app and web URIs for the publisher search and for this app's details page.
	 */
	private static final String MARKET_SEARCH = "market://search?q=pub:Sample+Publisher";
	private static final String WEB_SEARCH = "https://play.google.com/store/apps/developer?id=Sample+Publisher";
	private static final String MARKET_DETAILS = "market://details?id=com.quarobex.kitchendecorationideas";
	private static final String WEB_DETAILS = "https://play.google.com/store/apps/details?id=com.quarobex.kitchendecorationideas";

	private static String runCount() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
				.getString("run_count", null);
	}

	/** Launches the start screen as the given run. */
	private static MainActivity launchRun(int run) {
		// Stores run - 1 because each launch adds one: launchRun(3) writes "2", and the activity
		// counts "3".
		RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
				.edit().putString("run_count", String.valueOf(run - 1)).commit();
		return launch();
	}

	@Test
	public void freshLaunchCountsARunAndRecreationDoesNot() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("1", runCount());
		// Recreation passes saved state and the counter stays put; only a new launch adds one.
		controller.recreate();
		assertEquals("1", runCount());
		launch();
		assertEquals("2", runCount());
	}

	@Test
	@Config(qualifiers = "w300dp-mdpi")
	public void narrowDisplayShrinksTheTitle() {
		MainActivity main = launch();
		assertEquals(100, main.findViewById(R.id.title_image).getLayoutParams().width);
		assertEquals(22f, ((TextView) main.findViewById(R.id.title_text)).getTextSize(), 0.01f);
	}

	@Test
	public void galleryAndBookButtonsStartTheirActivities() {
		TestSupport.startFromMain(R.id.start_gallery_button, GalleryActivity.class);
		TestSupport.startFromMain(R.id.start_book_button, BookActivity.class);
	}

	private static void handles(String uri) {
		// Registers a dummy activity for VIEW intents on uri, so the package manager reports a
		// handler for it.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "viewer";
		info.activityInfo.name = "viewer.View";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
	}

	/** Clicks viewId with nothing, then a browser, then the store app to take its link. */
	private static MainActivity assertStoreChain(int viewId, String market, String web) {
		MainActivity main = launch();
		// Makes startActivity fail when nothing resolves the intent, as it would on a device.
		shadowOf(main.getApplication()).checkActivities(true);
		main.findViewById(viewId).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(main.getString(R.string.cant_more_apps), ShadowToast.getTextOfLatestToast());

		// With only the web address handled, the click falls back to it. Once the store-app URI is
		// also handled, that URI takes precedence.
		handles(web);
		main.findViewById(viewId).performClick();
		assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());

		handles(market);
		main.findViewById(viewId).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(market, intent.getDataString());
		return main;
	}

	@Test
	public void moreAppsOpensTheStoreSearchFromButtonAndText() {
		MainActivity main = assertStoreChain(R.id.more_apps_button, MARKET_SEARCH, WEB_SEARCH);
		// The store handler from the chain is still registered, so the text opens the store search
		// directly.
		main.findViewById(R.id.more_apps_text).performClick();
		assertEquals(MARKET_SEARCH, shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void rateOpensTheAppsStorePage() {
		assertStoreChain(R.id.rate_app, MARKET_DETAILS, WEB_DETAILS);
	}

	@Test
	public void exitAndBackFinishOutsideRuns3To98() {
		for (int run : new int[] {2, 99}) {
			MainActivity main = launchRun(run);
			main.findViewById(R.id.exit_button).performClick();
			assertTrue("run " + run, main.isFinishing());
		}
		MainActivity main = launchRun(1);
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	private static RateDialog rateDialog(MainActivity main) {
		// Dialogs are shown through fragment transactions, so the pending ones are run before the
		// lookup; with no dialog shown the lookup gives null.
		main.getSupportFragmentManager().executePendingTransactions();
		return (RateDialog) main.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
	}

	@Test
	public void rateDialogShowsOnTheThirdRunNotTheSecond() {
		MainActivity second = launchRun(2);
		second.findViewById(R.id.exit_button).performClick();
		assertNull(rateDialog(second));

		MainActivity third = launchRun(3);
		third.onBackPressed();
		// On run 3, back shows the dialog and keeps the activity open instead of finishing it.
		assertTrue(rateDialog(third).getDialog().isShowing());
		assertFalse(third.isFinishing());
	}

	/** On run 3, exits and picks the dialog's button. */
	private static MainActivity choose(int button) {
		MainActivity main = launchRun(3);
		main.findViewById(R.id.exit_button).performClick();
		RateDialog dialog = rateDialog(main);
		((AlertDialog) dialog.getDialog()).getButton(button).performClick();
		// Lets the dismissal triggered by the click finish on the main looper.
		idleMainLooper();
		// Passes whether the dialog was destroyed or only hidden.
		assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
		return main;
	}

	@Test
	public void rateDialogChoices() {
		MainActivity rateNow = choose(AlertDialog.BUTTON_POSITIVE);
		// Rate now and no thanks both raise the counter to "100"; later leaves it at "3".
		assertEquals("100", runCount());
		// No store handler is registered here and activities are not checked, so the market intent
		// is simply recorded.
		assertEquals(MARKET_DETAILS, shadowOf(rateNow).getNextStartedActivity().getDataString());
		assertFalse(rateNow.isFinishing());
		// At run 100, back shows no dialog and finishes.
		rateNow.onBackPressed();
		assertNull(rateDialog(rateNow));
		assertTrue(rateNow.isFinishing());

		MainActivity later = choose(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("3", runCount());
		assertTrue(later.isFinishing());

		MainActivity never = choose(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("100", runCount());
		assertTrue(never.isFinishing());
	}
}
