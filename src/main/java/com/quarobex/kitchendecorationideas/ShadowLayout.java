package com.quarobex.kitchendecorationideas;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that draws a soft shadow behind each visible child. The shadow's offset, blur and
 * darkness grow with the depth, from none at 0 to full at 1.
 */
public class ShadowLayout extends FrameLayout {

	private static final float SHADOW_SIZE = 24;

	private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mShadowDepth;

	public ShadowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		// BlurMaskFilter is drawn only in software.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		mShadowPaint.setColor(Color.BLACK);
		mShadowPaint.setMaskFilter(new BlurMaskFilter(SHADOW_SIZE, BlurMaskFilter.Blur.NORMAL));
	}

	public void setShadowDepth(float depth) {
		if (depth != mShadowDepth) {
			mShadowDepth = depth;
			mShadowPaint.setAlpha((int) (160 * depth));
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mShadowDepth > 0) {
			float offset = SHADOW_SIZE * mShadowDepth;
			for (int i = 0; i < getChildCount(); ++i) {
				View child = getChildAt(i);
				if (child.getVisibility() != View.VISIBLE || child.getAlpha() == 0)
					continue;
				// The shadow follows the child's scale and translation while it animates.
				canvas.save();
				canvas.translate(child.getLeft(), child.getTop());
				canvas.concat(child.getMatrix());
				canvas.drawRect(offset, offset, child.getWidth() + offset, child.getHeight() + offset, mShadowPaint);
				canvas.restore();
			}
		}
		super.dispatchDraw(canvas);
	}
}
