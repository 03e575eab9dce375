/*
 * Exercises the gallery grid, its adapter's handling of recycled cells, and the menu toggles
 * stored in the "GalleryActivity" preferences. It also covers the switch to the book and the
 * full-picture viewer GalleryShowItem. Flags are written to those preferences before a gallery is
 * opened, so that gallery starts with them.
 */
package com.quarobex.kitchendecorationideas;

import static com.quarobex.kitchendecorationideas.TestSupport.assertShowsAsset;
import static com.quarobex.kitchendecorationideas.TestSupport.idleMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

	/**
	 * Writes "1" or "0" under key in the file that the activity's getPreferences uses, which is
	 * named after its class. commit is synchronous, so the next gallery opened sees the value.
	 */
	private static void setFlag(String key, boolean on) {
		RuntimeEnvironment.getApplication().getSharedPreferences("GalleryActivity", Context.MODE_PRIVATE)
				.edit().putString(key, on ? "1" : "0").commit();
	}

	private static GalleryActivity openGallery() {
		return TestSupport.startFromMain(R.id.start_gallery_button, GalleryActivity.class).get();
	}

	private static ImageView cell(GalleryActivity gallery, int index) {
		// Grid children are the visible cells, so the index equals the position only while the
		// grid starts at position 0.
		return (ImageView) ((GridView) gallery.findViewById(R.id.gridLayout)).getChildAt(index);
	}

	private static void assertShowsThumbnails(GalleryActivity gallery) throws Exception {
		GridView grid = (GridView) gallery.findViewById(R.id.gridLayout);
		assertEquals(12, grid.getChildCount());
		for (int i = 0; i < 12; i++) {
			// Background decoding: wait for the task, then run its result on the UI thread.
			for (int wait = 0; wait < 200 && cell(gallery, i).getDrawable() == null; wait++) {
				Thread.sleep(10);
				idleMainLooper();
			}
			assertEquals(String.valueOf(i), cell(gallery, i).getTag());
			assertShowsAsset(cell(gallery, i), (i + 1) + "_s.jpg");
		}
	}

	@Test
	public void gridShowsTheThumbnailsWithAndWithoutAsyncLoading() throws Exception {
		// The first gallery opens with the flags unset. The menu test shows such flags start
		// checked, so decoding here is asynchronous.
		assertShowsThumbnails(openGallery());
		setFlag("async_loading", false);
		assertShowsThumbnails(openGallery());
	}

	@Test
	public void recycledCellKeepsOnlyItsNewPicture() throws Exception {
		List<Runnable> tasks = new ArrayList<>();
		// The tasks are queued rather than run, so the test picks their order; task 0 belongs to
		// position 0 and task 1 to position 1.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		Context context = RuntimeEnvironment.getApplication();
		ImageAdapter adapter = new ImageAdapter(context, "s", 12, true);
		GridView grid = new GridView(context);
		ImageView cell = (ImageView) adapter.getView(0, null, grid);
		// The same view is reused for position 1, so both tasks target one ImageView, whose tag is
		// now "1".
		adapter.getView(1, cell, grid);
		// The first position's picture arrives last.
		tasks.get(1).run();
		tasks.get(0).run();
		// Both results are delivered in order: position 1's bitmap is set, and position 0's is
		// dropped by the tag check.
		idleMainLooper();
		assertShowsAsset(cell, "2_s.jpg");
	}

	@Test
	public void menuTogglesPersistAndAsyncRebuildsTheAdapter() {
		GalleryActivity gallery = openGallery();
		RoboMenu menu = new RoboMenu(gallery);
		gallery.onCreateOptionsMenu(menu);
		gallery.onPrepareOptionsMenu(menu);
		GridView grid = (GridView) gallery.findViewById(R.id.gridLayout);
		for (int id : new int[] {R.id.show_animation, R.id.async_loading}) {
			MenuItem item = menu.findItem(id);
			// The preference key is the menu item's resource entry name, such as "async_loading".
			String key = gallery.getResources().getResourceEntryName(id);
			assertTrue(item.isChecked());
			Object adapter = grid.getAdapter();
			gallery.onOptionsItemSelected(item);
			assertFalse(item.isChecked());
			assertEquals("0", gallery.getPreferences(Context.MODE_PRIVATE).getString(key, null));
			// Only the async toggle installs a new adapter.
			if (id == R.id.async_loading) assertNotSame(adapter, grid.getAdapter());
			else assertSame(adapter, grid.getAdapter());
			gallery.onOptionsItemSelected(item);
			assertTrue(item.isChecked());
			assertEquals("1", gallery.getPreferences(Context.MODE_PRIVATE).getString(key, null));
		}
	}

	@Test
	public void showAsBookOpensTheBookAndFinishesTheGallery() {
		GalleryActivity gallery = openGallery();
		shadowOf(gallery).clickMenuItem(R.id.show_as_book);
		TestSupport.startNext(gallery, BookActivity.class);
		assertTrue(gallery.isFinishing());
	}

	/**
	 * Async loading is turned off so the grid is filled synchronously. Tapping position 2 leads to
	 * picture 3.
	 */
	private static ActivityController<GalleryShowItem> tapThirdThumbnail(boolean animation) {
		setFlag("show_animation", animation);
		setFlag("async_loading", false);
		GalleryActivity gallery = openGallery();
		GridView grid = (GridView) gallery.findViewById(R.id.gridLayout);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		return TestSupport.startNext(gallery, GalleryShowItem.class);
	}

	@Test
	public void thumbnailOpensTheFullPictureAndTapOrBackLeavesIt() throws Exception {
		for (boolean animation : new boolean[] {true, false}) {
			GalleryShowItem viewer = tapThirdThumbnail(animation).get();
			ImageView picture = (ImageView) viewer.findViewById(R.id.imageView);
			assertShowsAsset(picture, "3_b.jpg");
			assertEquals(animation, picture.getParent() instanceof ShadowLayout);
			// Advances the clock by a second so that timed work on the main looper, such as
			// animations, finishes before the next step.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

			viewer.findViewById(R.id.topLevelLayout).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertTrue(viewer.isFinishing());

			viewer = tapThirdThumbnail(animation).get();
			viewer.onBackPressed();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertTrue(viewer.isFinishing());
		}
	}

	@Test
	public void viewerSurvivesRecreationInBothModes() throws Exception {
		for (boolean animation : new boolean[] {true, false}) {
			ActivityController<GalleryShowItem> controller = tapThirdThumbnail(animation);
			// After recreation the viewer is expected to show the same picture in both modes.
			controller.recreate();
			assertShowsAsset((ImageView) controller.get().findViewById(R.id.imageView), "3_b.jpg");
		}
	}
}
