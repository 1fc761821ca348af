/*
 * Tracks an ImageSelectLayout's animation: the start sets isAnimating, and the end clears it and
 * sets the layout to GONE unless isShowing is still true. Cancel and repeat change nothing, so a
 * layout stays visible if its hide animation is cancelled.
 */
package com.tencent.gamehelper.ui.clipimage;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class SelectLayoutAnimatorListener implements Animator.AnimatorListener {
	final ImageSelectLayout layout;

	SelectLayoutAnimatorListener(ImageSelectLayout style) {
		layout = style;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		layout.isAnimating = false;
		if (!layout.isShowing) {
			layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationStart(Animator animator) {
		layout.isAnimating = true;
	}
}
