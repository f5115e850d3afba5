package com.telsarel.babypaintmobile.utils;

import android.graphics.drawable.AnimationDrawable;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Listens to the loading dialog's move animation and starts the image's background frame
 * animation (R.anim.progress_anim) when the move begins.
 */
class progressAnimationListener implements Animation.AnimationListener {
	final ImageView image;

	progressAnimationListener(ImageView image) {
		this.image = image;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		((AnimationDrawable) image.getBackground()).start();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
