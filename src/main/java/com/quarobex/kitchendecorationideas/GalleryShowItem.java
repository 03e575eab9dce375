/*
 * Shows one picture full screen over a dimmed background, optionally zooming it out of the grid
 * thumbnail it was opened from and back into it on exit. onCreate reads the extras and loads the
 * large asset. On a fresh start it then waits for the first layout pass in a pre-draw listener,
 * which computes the translation and scale between thumbnail and full image before calling
 * runEnterAnimation. Back, or a tap anywhere on the top-level layout, ends the screen through
 * runExitAnimation when animation is on, or through _fadeBackground when it is off. finish is
 * overridden so the system window transition is suppressed whenever the custom animation is used.
 */
package com.quarobex.kitchendecorationideas;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class GalleryShowItem extends Activity implements View.OnClickListener{

	/**
	 * Milliseconds for the zoom, shadow and background fades. The shadow fade on exit runs 30 ms
	 * longer, and _fadeBackground finishes after ANIM_DURATION / 25 = 20 ms.
	 */
	private static final int ANIM_DURATION = 500;

	private ImageView mImageView;
	private FrameLayout mTopLevelLayout;
	private static final String PACKAGE_NAME = "com.quarobex.kitchendecorationideas";
	private ShadowLayout mShadowLayout;

	float mWidthScale;
	float mHeightScale;

	/**
	 * Offsets in pixels from the full-size image's on-screen position to the thumbnail's. The
	 * pre-draw listener fills them in, and the exit animation reuses them.
	 */
	int mLeftDelta;
	int mTopDelta;

	ColorDrawable mBackground;
	private BitmapDrawable mBitmapDrawable;

	private int mOriginalOrientation;

	private static final TimeInterpolator sDecelerator = new DecelerateInterpolator();
	private static final TimeInterpolator sAccelerator = new AccelerateInterpolator();
	
	boolean showAnimation;

	int sdk = Build.VERSION.SDK_INT;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final int thumbnailTop;
		final int thumbnailLeft;
		final int thumbnailWidth;
		final int thumbnailHeight;

		Bundle bundle = getIntent().getExtras();

		showAnimation = bundle.getInt(PACKAGE_NAME + ".showAnimation") == 1;

		if(showAnimation) setContentView(R.layout.gallery_show_item);
		else setContentView(R.layout.gallery_show_item_no_shadow);

        mImageView = findViewById(R.id.imageView);
		mTopLevelLayout = findViewById(R.id.topLevelLayout);
		mTopLevelLayout.setOnClickListener(this);
		mShadowLayout = findViewById(R.id.shadowLayout);

		// Asset names are one-based: position 0 loads "1_b.jpg", and position 11 loads "12_b.jpg".
		String fileName = String.format("%s", bundle.getInt(PACKAGE_NAME + ".position")+1);

		Bitmap bitmap = null;
		try {
			InputStream in = getApplicationContext().getAssets().open(fileName+"_b.jpg");
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			finish();
		}

		thumbnailTop = bundle.getInt(PACKAGE_NAME + ".top");
		thumbnailLeft = bundle.getInt(PACKAGE_NAME + ".left");
		thumbnailWidth = bundle.getInt(PACKAGE_NAME + ".width");
		thumbnailHeight = bundle.getInt(PACKAGE_NAME + ".height");

		mOriginalOrientation = bundle.getInt(PACKAGE_NAME + ".orientation");

		//change layout
		if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
			// In landscape the image fills the height and wraps its width; the else branch does
			// the reverse for portrait. Both centre the image.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER;
			mImageView.setLayoutParams(layoutParams);
		}
		else{
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			mImageView.setLayoutParams(layoutParams);
		}

		mBitmapDrawable = new BitmapDrawable(getResources(), bitmap);
		mImageView.setImageDrawable(mBitmapDrawable);
		mBackground = new ColorDrawable(Color.BLACK);

		// A non-null state means the activity was recreated, for example after rotation. The enter
		// animation is then skipped, so the background and shadow are set straight to their end
		// values: alpha 125 of 255 and depth 1.
		if (savedInstanceState != null) {
			mBackground.setAlpha(125);
			mShadowLayout.setShadowDepth(1.0f);
		}

		if(sdk < Build.VERSION_CODES.JELLY_BEAN)
			mTopLevelLayout.setBackgroundDrawable(mBackground);
		else
			mTopLevelLayout.setBackground(mBackground);


		
		if (savedInstanceState == null) {

			final ViewTreeObserver observer = mImageView.getViewTreeObserver();

			observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					// Removed first so the listener fires only once; later frames would otherwise
					// restart the animation.
					mImageView.getViewTreeObserver().removeOnPreDrawListener(this);

					int[] screenLocation = new int[2];
					mImageView.getLocationOnScreen(screenLocation);
					// Example: a thumbnail at x 40 and a full image laid out at x 0 give
					// mLeftDelta 40, so translating by it places the image over the thumbnail.
					mLeftDelta = thumbnailLeft - screenLocation[0];
					mTopDelta = thumbnailTop - screenLocation[1];

					// Scale factors to scale the expanding image down to the
					// exact size of the
					// cropped image to avoid distortion
					mWidthScale = (float) thumbnailWidth / mImageView.getWidth();
					// With a thumbnail 200 px wide and an image 800 px wide, mWidthScale is 0.25.
					mHeightScale = (float) thumbnailHeight / mImageView.getHeight();

					runEnterAnimation();

					return true;
				}
			});
		}

	}

	/**
	 * The enter animation scales the picture in from its previous thumbnail
	 * size/location. In parallel, the background of the activity is fading in.
	 */
	public void runEnterAnimation() {

		if(showAnimation) {
			// The pivot sits at the top-left corner, so scaling keeps that corner on the
			// translated point, which matches the thumbnail's top-left.
			mImageView.setPivotX(0);
			mImageView.setPivotY(0);
			mImageView.setScaleX(mWidthScale);
			mImageView.setScaleY(mHeightScale);
			mImageView.setTranslationX(mLeftDelta);
			mImageView.setTranslationY(mTopDelta);

			mImageView.animate()
					.setDuration(ANIM_DURATION)
					.scaleX(1)
					.scaleY(1)
					.translationX(0)
					.translationY(0)
					.setInterpolator(sDecelerator);

			ObjectAnimator shadowAnim = ObjectAnimator.ofFloat(mShadowLayout, "shadowDepth", 0, 1);
			shadowAnim.setDuration(ANIM_DURATION);
			shadowAnim.start();
		}

		// The background fades in whether or not the zoom runs.
		ObjectAnimator bgAnim = ObjectAnimator.ofInt(mBackground, "alpha", 0, 125);
		bgAnim.setDuration(ANIM_DURATION);
		bgAnim.start();
		
	}
	
	public void runExitAnimation(final Runnable endAction) {

		if(showAnimation) {

			final boolean fadeOut;
			// After a rotation the saved thumbnail rectangle no longer matches the screen. The
			// image therefore shrinks about its centre in place and fades out, instead of flying
			// back.
			if (getResources().getConfiguration().orientation != mOriginalOrientation) {
				mImageView.setPivotX(mImageView.getWidth() / 2);
				mImageView.setPivotY(mImageView.getHeight() / 2);
				mLeftDelta = 0;
				mTopDelta = 0;
				fadeOut = true;
			} else {
				fadeOut = false;
			}

			// Before Jelly Bean, withEndAction is unavailable, so an animator listener calls
			// finish directly and endAction is not used.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				mShadowLayout.animate().setDuration(ANIM_DURATION + 30).alpha(0);
				mImageView.animate()
						.setDuration(ANIM_DURATION)
						.scaleX(mWidthScale)
						.scaleY(mHeightScale)
						.translationX(mLeftDelta)
						.translationY(mTopDelta)
						.setListener(new AnimatorListenerAdapter() {
							public void onAnimationEnd(Animator animation) {
								finish();
							}
						});
			} else {
				mShadowLayout.animate().setDuration(ANIM_DURATION + 30).alpha(0);
				mImageView.animate().setDuration(ANIM_DURATION).scaleX(mWidthScale).scaleY(mHeightScale)
						.translationX(mLeftDelta).translationY(mTopDelta).withEndAction(endAction);
			}

			if (fadeOut) {
				mImageView.animate().alpha(0);
			}

			ObjectAnimator bgAnim = ObjectAnimator.ofInt(mBackground, "alpha", 0);
			bgAnim.setDuration(ANIM_DURATION);
			bgAnim.start();
		}
	}
	
	/**
	 * Used when animation is off: it starts a 70 ms background fade and finishes the activity
	 * after 20 ms.
	 */
	public void _fadeBackground(){
		ObjectAnimator bgAnim = ObjectAnimator.ofInt(mBackground, "alpha", 0);
		bgAnim.setDuration(70);
		bgAnim.start();

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				finish();
			}
		}, ANIM_DURATION / 25);
	}

	@Override
	public void onBackPressed() {
		if(!showAnimation)
			_fadeBackground();
		else
			runExitAnimation(new Runnable() {
				public void run() {
					finish();
				}
			});
	}

	@Override
	public void finish() {
		// Suppressing the transition after super.finish lets the exit zoom take the place of the
		// window animation.
		super.finish();
		if(showAnimation)
			overridePendingTransition(0, 0);
	}

	@Override
	public void onClick(View v) {
		if(!showAnimation)
			_fadeBackground();
		else
			runExitAnimation(new Runnable() {
				public void run() {
					finish();
				}
			});

	}
}
