/*
 * Shows picture thumbnails in a grid. A tap opens GalleryShowItem with the picture's position and
 * the thumbnail's screen rectangle, so that screen can zoom out from it. Two checkable menu items
 * keep the show_animation and async_loading choices in the activity's private preferences as the
 * strings "1" or "0", defaulting to "1". onCreate reads them into fields, onPrepareOptionsMenu
 * shows them as check marks, and onOptionsItemSelected writes them. A third item swaps this screen
 * for BookActivity.
 */
package com.quarobex.kitchendecorationideas;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

public class GalleryActivity extends Activity
{
	/**
	 * Prefix for every extra key; GalleryShowItem reads the same keys under its own copy of this
	 * string.
	 */
	private static final String PACKAGE = "com.quarobex.kitchendecorationideas";

	static float sAnimatorScale = 1;

	int PicsNum;

	GridView mGridLayout;

	ImageAdapter imageAdapter;

	SharedPreferences sPref;

	Resources resources;

	boolean showAnimation;

	boolean asyncLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_main);

		sPref = getPreferences(MODE_PRIVATE);
		// Any stored value other than "1" counts as off.
		showAnimation = sPref.getString("show_animation", "1").equals("1");
		asyncLoading =  sPref.getString("async_loading", "1").equals("1");
		resources = this.getResources();
		mGridLayout = findViewById(R.id.gridLayout);
		PicsNum = getResources().getInteger(R.integer.pictures_quantity);

		//set to grid
		imageAdapter = new ImageAdapter(this, "s", PicsNum, asyncLoading);
		mGridLayout.setAdapter(imageAdapter);

		mGridLayout.setOnItemClickListener(new GridView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
									int position, long id) {

				// Taking screen coordinates of clicked item
				int[] screenLocation = new int[2];
				// The position extra is taken from the inner image's tag, not from the position
				// argument. The tag must therefore hold a number string, or parseInt throws
				// NumberFormatException.
				ImageView InnerImage = v.findViewById(R.id.gallery_item_imageView);
				InnerImage.getLocationOnScreen(screenLocation);

				//start the single picture activity
				Intent subActivity = new Intent(GalleryActivity.this,
						GalleryShowItem.class);

				// The orientation at click time lets the detail screen tell, on exit, whether the
				// thumbnail rectangle still matches the screen.
				int orientation = getResources().getConfiguration().orientation;

				subActivity.putExtra(PACKAGE + ".position", Integer.parseInt(InnerImage.getTag().toString()))
						.putExtra(PACKAGE + ".showAnimation", showAnimation ?  1 : 0)
						.putExtra(PACKAGE + ".orientation", orientation)
						.putExtra(PACKAGE + ".left", screenLocation[0])
						.putExtra(PACKAGE + ".top", screenLocation[1])
						.putExtra(PACKAGE + ".width", InnerImage.getWidth())
						.putExtra(PACKAGE + ".height", InnerImage.getHeight());

				startActivity(subActivity);

				// Zero transitions suppress the window animation, so only the detail screen's own
				// zoom is seen.
				if (showAnimation)
					overridePendingTransition(0, 0);
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_gallery, menu);

		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		sPref = getPreferences(MODE_PRIVATE);
		menu.findItem(R.id.show_animation).setChecked(sPref.getString("show_animation", "1").equals("1"));
		menu.findItem(R.id.async_loading).setChecked(sPref.getString("async_loading", "1").equals("1"));

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean res;

		if (item.getItemId() == R.id.show_animation) {
					// The new state is the inverse of the current check mark. It is saved first,
					// and the check mark is then reread from preferences, so the field, the menu
					// and storage agree.
					boolean is_checked = !item.isChecked();

					sPref = getPreferences(MODE_PRIVATE);
					SharedPreferences.Editor ed = sPref.edit();
					ed.putString("show_animation", is_checked ? "1" : "0");
					ed.commit();

					item.setChecked(sPref.getString("show_animation", "1").equals("1"));
					showAnimation = item
							.isChecked();

					res = super.onOptionsItemSelected(item);

		} else if (item.getItemId() == R.id.async_loading) {
					boolean is_checked = !item.isChecked();

					sPref = getPreferences(MODE_PRIVATE);
					SharedPreferences.Editor ed = sPref.edit();
					ed.putString("async_loading", is_checked ? "1" : "0");
					ed.commit();

					item.setChecked(sPref.getString("async_loading", "1").equals("1"));
					asyncLoading = item
							.isChecked();

					//set to grid
					// The loading mode is fixed when the adapter is built, so a new adapter has to
					// be attached to apply the change.
					imageAdapter = new ImageAdapter(this, "s", PicsNum, asyncLoading);
					mGridLayout.setAdapter(imageAdapter);

					res = super.onOptionsItemSelected(item);

		} else if (item.getItemId() == R.id.show_as_book) {

			Intent subActivity = new Intent(this,BookActivity.class);
			startActivity(subActivity);
			// Same swap as in BookActivity: the gallery finishes, so the two views replace each
			// other rather than stacking.
			finish();
			res = true;

		} else {
			res = super.onOptionsItemSelected(item);
		}

		return res;
	}

}
