/*
 * Shared helpers for the Robolectric tests. They launch the start screen, follow the intent an
 * activity started, compare an ImageView's bitmap with an asset, and drain the main looper.
 */
package com.quarobex.kitchendecorationideas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts activities the way a user reaches them: from the launcher's buttons. */
final class TestSupport {

	/**
	 * setup runs create, start and resume, so each call counts as a new run.
	 */
	static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Clicks buttonId on the start screen and starts the activity it asks for. */
	static <T extends Activity> ActivityController<T> startFromMain(int buttonId, Class<T> type) {
		MainActivity main = launch();
		main.findViewById(buttonId).performClick();
		return startNext(main, type);
	}

	static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the recorded intent passes its extras on to the new activity.
		return Robolectric.buildActivity(type, intent).setup();
	}

	static void assertShowsAsset(ImageView view, String asset) throws IOException {
		Bitmap expected = BitmapFactory.decodeStream(view.getContext().getAssets().open(asset));
		// sameAs compares size, config and pixels, so the view must hold a BitmapDrawable decoded
		// from the same asset.
		assertTrue(asset, expected.sameAs(((BitmapDrawable) view.getDrawable()).getBitmap()));
	}

	static void idleMainLooper() {
		// Runs the tasks queued for now; delayed ones wait until the clock reaches them.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
