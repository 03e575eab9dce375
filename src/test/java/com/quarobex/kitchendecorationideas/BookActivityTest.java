/*
 * Checks the book screen reached through the start screen's book button: its page count, titles
 * and first picture, paging by the step and end buttons, and the menu switch to the gallery.
 */
package com.quarobex.kitchendecorationideas;

import static com.quarobex.kitchendecorationideas.TestSupport.assertShowsAsset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookActivityTest {

	private static BookActivity openBook() {
		return TestSupport.startFromMain(R.id.start_book_button, BookActivity.class).get();
	}

	@Test
	public void bookHasAPagePerPictureWithNumberedTitles() throws Exception {
		BookActivity book = openBook();
		ViewPager pager = (ViewPager) book.findViewById(R.id.pager);
		// There are twelve pages, and page 0's title is the step text followed by the one-based
		// number.
		assertEquals(12, pager.getAdapter().getCount());
		assertEquals(book.getString(R.string.book_title_step) + "1", pager.getAdapter().getPageTitle(0));
		// The support library wraps each page's view in a frame.
		ViewGroup frame = (ViewGroup) book.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView();
		assertShowsAsset((ImageView) frame.getChildAt(0), "1_b.jpg");
	}

	@Test
	public void stepButtonsJumpFivePagesAndEndButtonsReachTheEnds() {
		BookActivity book = openBook();
		ViewPager pager = (ViewPager) book.findViewById(R.id.pager);
		// Each pair is a button and the page expected after it. Steps of five stop at the ends: 0,
		// 5, 10, 11, 11, then 6, 1, 0, 0.
		int[][] clicks = {
				{R.id.stepRight, 5}, {R.id.stepRight, 10}, {R.id.stepRight, 11}, {R.id.stepRight, 11},
				{R.id.stepLeft, 6}, {R.id.stepLeft, 1}, {R.id.stepLeft, 0}, {R.id.stepLeft, 0},
				{R.id.goEnd, 11}, {R.id.goBegin, 0}};
		for (int[] click : clicks) {
			book.findViewById(click[0]).performClick();
			assertEquals(click[1], pager.getCurrentItem());
		}
	}

	@Test
	public void showAsGalleryOpensTheGalleryAndFinishesTheBook() {
		BookActivity book = openBook();
		shadowOf(book).clickMenuItem(R.id.show_as_gallery);
		TestSupport.startNext(book, GalleryActivity.class);
		// The gallery replaces the book instead of stacking on top of it.
		assertTrue(book.isFinishing());
	}
}
