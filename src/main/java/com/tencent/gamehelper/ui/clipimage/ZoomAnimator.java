/*
 * Steps a ClipZoomImageView's scale toward a target around a focus point: each run multiplies by
 * 1.07 or 0.93, rechecks borders and reposts itself after 16 ms until the target is reached or
 * passed.
 */
package com.tencent.gamehelper.ui.clipimage;

class ZoomAnimator implements Runnable {
	final ClipZoomImageView zoomView;
	private float targetScale;
	private float focusX;
	private float focusY;
	private float scaleStep;

	public ZoomAnimator(ClipZoomImageView view, float target, float x, float y) {
		zoomView = view;
		targetScale = target;
		focusX = x;
		focusY = y;
		if (view.getScale() < targetScale) {
			scaleStep = 1.07f;
		} else {
			scaleStep = 0.93f;
		}
	}

	@Override
	public void run() {
		zoomView.scaleMatrix.postScale(scaleStep, scaleStep, focusX, focusY);
		zoomView.checkBorder();
		zoomView.setImageMatrix(zoomView.scaleMatrix);
		float scale = zoomView.getScale();
		if ((scaleStep > 1.0f && scale < targetScale) || (scaleStep < 1.0f && targetScale < scale)) {
			zoomView.postDelayed(this, 16L);
		} else {
			// Snaps onto the target exactly, e.g. target 2.0 overshot to 2.05 gives td ≈ 0.976;
			// isAutoScale is then cleared.
			float td = targetScale / scale;
			zoomView.scaleMatrix.postScale(td, td, focusX, focusY);
			zoomView.checkBorder();
			zoomView.setImageMatrix(zoomView.scaleMatrix);
			zoomView.isAutoScale = false;
		}
	}
}
