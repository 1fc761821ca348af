/*
 * A double tap zooms the view around the tap point, in to midScale when below it and otherwise
 * back to initScale, using a ZoomAnimator.
 */
package com.tencent.gamehelper.ui.clipimage;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ZoomDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
	final ClipZoomImageView zoomView;

	ZoomDoubleTapListener(ClipZoomImageView view) {
		zoomView = view;
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		// While a zoom animation runs, double taps are consumed but ignored.
		if (zoomView.isAutoScale) {
			return true;
		}
		float x = event.getX();
		float y = event.getY();
		if (zoomView.getScale() < ClipZoomImageView.midScale) {
			zoomView.postDelayed(new ZoomAnimator(zoomView, ClipZoomImageView.midScale, x, y), 16L);
			// This flag blocks new double taps until the ZoomAnimator finishes and clears it.
			zoomView.isAutoScale = true;
		} else {
			zoomView.postDelayed(new ZoomAnimator(zoomView, zoomView.initScale, x, y), 16L);
			zoomView.isAutoScale = true;
		}
		return true;
	}
}
