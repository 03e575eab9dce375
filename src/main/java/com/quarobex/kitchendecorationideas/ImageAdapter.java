/*
 * Supplies the cells of a picture grid. Each request for a position inflates or reuses a cell,
 * tags its ImageView with the position, and fills it with the matching asset bitmap. The bitmap is
 * decoded either at once on the calling thread or by a LoadTask. A LoadTask's result is applied
 * only if the view's tag still names that task's position.
 */
package com.quarobex.kitchendecorationideas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Grid adapter over the pictures in the assets. Cell i shows "(i+1)_<suffix>.jpg", decoded in
 * getView or, with async loading, off the UI thread.
 */
public class ImageAdapter extends BaseAdapter {

	private final Context mContext;
	private final String mSuffix;
	private final int mCount;
	private final boolean mAsyncLoading;

	/**
	 * count is the number of cells and suffix picks the asset set; with suffix "s" and count 12
	 * the cells show 1_s.jpg to 12_s.jpg.
	 */
	public ImageAdapter(Context context, String suffix, int count, boolean asyncLoading) {
		mContext = context;
		mSuffix = suffix;
		mCount = count;
		mAsyncLoading = asyncLoading;
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(R.layout.gallery_item, parent, false);
		ImageView imageView = cell.findViewById(R.id.gallery_item_imageView);
		// GalleryActivity reads the picture index back from this tag.
		imageView.setTag(String.valueOf(position));

		if (mAsyncLoading) {
			// Clearing first keeps a reused cell from showing its previous position's bitmap until
			// the new task finishes.
			imageView.setImageDrawable(null);
			new LoadTask(imageView, position).execute();
		} else {
			imageView.setImageBitmap(decode(position));
		}
		return cell;
	}

	private Bitmap decode(int position) {
		try {
			// Positions are zero-based and files one-based, so position 0 opens "1_<suffix>.jpg".
			// A missing asset, or data decodeStream cannot read, yields null, and the view is left
			// empty.
			InputStream in = mContext.getAssets().open((position + 1) + "_" + mSuffix + ".jpg");
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				// Closing in finally releases the asset stream even when decoding throws.
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	private class LoadTask extends AsyncTask<Void, Void, Bitmap> {
		private final ImageView mImageView;
		private final int mPosition;

		LoadTask(ImageView imageView, int position) {
			mImageView = imageView;
			mPosition = position;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return decode(mPosition);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A recycled cell now shows another position: its own task sets its picture.
			if (String.valueOf(mPosition).equals(mImageView.getTag()))
				mImageView.setImageBitmap(bitmap);
		}
	}
}
