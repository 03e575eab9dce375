/*
 * Creates a book page fragment that carries its position in its argument bundle. When its view is
 * built, it decodes the matching full-size asset into the ImageView that forms the page.
 */
package com.quarobex.kitchendecorationideas;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One page of the book: the full picture "(position+1)_b.jpg" from the assets.
 */
public class PageFragment extends Fragment {

	private static final String ARG_POSITION = "position";

	public static PageFragment newInstance(int position) {
		PageFragment fragment = new PageFragment();
		Bundle args = new Bundle();
		args.putInt(ARG_POSITION, position);
		// The framework keeps the arguments when it recreates the fragment, so the position
		// survives recreation.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView page = (ImageView) inflater.inflate(R.layout.page, container, false);
		int position = getArguments().getInt(ARG_POSITION);
		try {
			// Position 0 opens "1_b.jpg"; the decoding runs on the UI thread.
			InputStream in = getActivity().getAssets().open((position + 1) + "_b.jpg");
			try {
				page.setImageBitmap(BitmapFactory.decodeStream(in));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// No such picture: the page stays empty.
		}
		return page;
	}
}
