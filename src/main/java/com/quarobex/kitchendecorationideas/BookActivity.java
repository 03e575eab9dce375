/*
 * Shows the pictures as a swipeable book: a ViewPager backed by a fragment adapter creates one
 * PageFragment per picture, and the page count comes from the pictures_quantity integer resource.
 * Four image buttons move the pager five pages back or forward, or to either end. The options menu
 * swaps this screen for GalleryActivity.
 */
package com.quarobex.kitchendecorationideas;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

public class BookActivity extends FragmentActivity implements View.OnClickListener{
	/**
	 * Number of pages. The adapter's getCount and the jump buttons' bounds both use it, and it is
	 * set in onCreate.
	 */
	int PageCount;
	ImageView stepLeft;
	ImageView stepRight;
	ImageView goBegin;
	ImageView goEnd;
	ViewPager pager;

	PagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_main);

		// Read before the adapter is created and attached, because getCount returns this field.
		PageCount = getResources().getInteger(R.integer.pictures_quantity);

		pager = findViewById(R.id.pager);
		pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);

		stepLeft = findViewById(R.id.stepLeft);
		stepRight = findViewById(R.id.stepRight);
		goBegin = findViewById(R.id.goBegin);
		goEnd = findViewById(R.id.goEnd);
		stepLeft.setOnClickListener(this);
		stepRight.setOnClickListener(this);
		goBegin.setOnClickListener(this);
		goEnd.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_book, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean res;

		if (item.getItemId() == R.id.show_as_gallery) {

			Intent subActivity = new Intent(this,GalleryActivity.class);
			startActivity(subActivity);
			// Finishing the book makes the gallery replace it, instead of stacking above it in the
			// back stack.
			finish();
			res = true;

		} else {
			res = super.onOptionsItemSelected(item);
		}

		return res;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.stepLeft:
				int curpage = pager.getCurrentItem();
				// Moves back five pages, clamped at 0: from page 3 it goes to 0, and from page 12
				// it goes to 7. The false argument jumps without the smooth scroll.
				pager.setCurrentItem(curpage - 5 > 0 ? curpage - 5 : 0, false);
				break;
			case R.id.stepRight:
				curpage = pager.getCurrentItem();
				pager.setCurrentItem(curpage + 5 > PageCount ? PageCount : curpage + 5, false);
				break;
			case R.id.goBegin:
				pager.setCurrentItem(0, false);
				break;
			case R.id.goEnd:
				pager.setCurrentItem(PageCount, false);
				break;
		}
	}

	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return PageFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			return PageCount;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles count from 1: position 0 becomes the book_title_step string followed by 1.
			return getResources().getString(R.string.book_title_step)+(position + 1);
		}
	}

}
