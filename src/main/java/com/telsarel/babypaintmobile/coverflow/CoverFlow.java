/*
 * Gallery subclass that tilts, shifts and fades each child ImageView according to how far it sits
 * from the view's horizontal centre, giving a cover-flow look. Each constructor enables static
 * transformations, so the framework calls getChildStaticTransformation for every child on every
 * draw. That method turns the child's offset into an angle, and transformImage turns the angle
 * into a matrix using one shared Camera. onSizeChanged caches the centre that these steps measure
 * against. getChildDrawingOrder draws the selected child last, so it sits on top. Children are
 * cast to ImageView without a check.
 */
package com.telsarel.babypaintmobile.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

public class CoverFlow extends Gallery {

    /**
     * Graphics Camera used for transforming the matrix of ImageViews
     */
    private Camera mCamera = new Camera();

	/**
	 * The max slope of the left/right coverflow items.
	 */
	private int mMaxRotationAngle = 45;
	
	/**
	 * The Centre of the Coverflow.
	 */
	public int mCoverflowCenter;
	
	/**
	 * Base camera depth. With the 1.5-per-degree term added, a centred image gets -320 and one at
	 * 45 degrees gets -252.5, before the mode-specific offset.
	 */
	private int mBaseDepth = -320;
	
	private boolean mAlphaMode = true;
	
	private boolean mFlatMode = false;
		
    public CoverFlow(final Context context) {
        super(context);
        this.setStaticTransformationsEnabled(true);
    }

    public CoverFlow(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.setStaticTransformationsEnabled(true);
    }

    public CoverFlow(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.setStaticTransformationsEnabled(true);
    }

	public static int getViewCenter(View pView) {
		return pView.getLeft() + pView.getWidth()/2;
	}
	
	private void transformImage(final ImageView pChild, final Transformation pTransformation, final int pRotationAngle) {
		
		mCamera.save();
		

		final Matrix imageMatrix = pTransformation.getMatrix();

		final int imageHeight = pChild.getLayoutParams().height;
		final int imageWidth = pChild.getLayoutParams().width;
		final int rotation = Math.abs(pRotationAngle);
		
		if(rotation<=mMaxRotationAngle){
			final float zoomAmount = (float)(mBaseDepth+rotation*1.5);
			mCamera.translate(0.0f, 0.0f, zoomAmount);
			if(mFlatMode){
				if(rotation<40){
					mCamera.translate(0.0f, 155, 0.0f);
				}else{
					// At 40 degrees this gives 155, matching the other branch, and it falls to
					// 142.5 at 45 degrees.
					mCamera.translate(0.0f, 255-1*2.5f*rotation, 0.0f);
				}
								
			}else{
				// Depth grows by 2 per degree plus 100, so the totals run from -220 at the centre
				// to -62.5 at 45 degrees, which keeps the centred image nearest the camera.
				final float zOffset = (rotation * 2) + 100;
				float xOffset;
				if (pRotationAngle > 0) {
					xOffset = -(rotation + 5);
				} else if (pRotationAngle < 0) {
					xOffset = rotation + 5;
				} else {
					xOffset = 0;
				}
				 mCamera.translate(xOffset, 0, zOffset);
			}
			if(mAlphaMode){
				// Opacity falls from 255 at the centre to 142 at 45 degrees.
				pChild.setAlpha((int)(255-rotation*2.5));
			}
		}

		mCamera.rotateY(pRotationAngle);
		mCamera.getMatrix(imageMatrix);
		// Camera rotates about the origin. The matrix is therefore shifted so that the centre of
		// the image's layout size sits on the pivot, and then shifted back.
		imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		imageMatrix.postTranslate(imageWidth / 2, imageHeight / 2);

		mCamera.restore();
	}

	public int getCenterPosition(){
		return (int) ((getWidth() - getPaddingLeft() - getPaddingRight()) / 2f) + getPaddingLeft();
	}
	
	public void setAlphaEnabled(boolean alphaEnabled){
		mAlphaMode = alphaEnabled;
	}
	

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
      // Gallery reports its selected position as the scroll offset, so this is the selected
      // child's index among the visible children. A negative value leaves the default order
      // unchanged.
      int endChildPos = this.computeHorizontalScrollOffset() - this.getFirstVisiblePosition();
      if(endChildPos >= 0) {
        if( i == childCount - 1) {
          i = endChildPos;
        } else if(i >= endChildPos) {
          // With 5 children and the selected child at index 2, slots 0 to 4 draw children 0, 1, 4,
          // 3, 2. The right side is drawn from the far end inward, and the selected child comes
          // last.
          i = childCount - 1 - i + endChildPos;
        }
      }
      return i;
    }
    @Override
    protected boolean getChildStaticTransformation(View child, Transformation transformation) {
		
		final int childCenter = getViewCenter(child);
		final int childWidth = child.getWidth();
		int rotationAngle = 0;

		transformation.clear();
		transformation.setTransformationType(Transformation.TYPE_MATRIX);

		// mCoverflowCenter is 0 until the first onSizeChanged call.
		if (childCenter == mCoverflowCenter) {
			transformImage((ImageView) child, transformation, 0);
		} else {
			// The angle is the centre offset divided by the child width, times 45, truncated
			// toward zero. For a 247-pixel child 100 pixels right of centre this gives -18. At 400
			// pixels left of centre it gives 72, which is clamped to 45. A zero width with a
			// nonzero offset gives an infinite value, which the clamp also reduces to ±45.
			rotationAngle = (int) (((float) (mCoverflowCenter - childCenter) / childWidth) * mMaxRotationAngle);
			if (Math.abs(rotationAngle) > mMaxRotationAngle) {
				rotationAngle = (rotationAngle < 0) ? -mMaxRotationAngle : mMaxRotationAngle;
			}
			transformImage((ImageView) child, transformation, rotationAngle);
		}
		
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Centre is recached before the superclass handles the resize, so later transformations
		// use the new width. For example, a width of 480 with no padding gives 240.
		mCoverflowCenter = getCenterPosition();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
