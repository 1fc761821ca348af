/*
 * Scroll view that rests at its bottom scroll position and lets a downward drag pull the content
 * back with resistance from ToolboxOverScrollCurve. onLayout records that rest position in
 * bottomScrollY. The touch handlers track the gesture start and last Y to feed the curve.
 * Releasing after a drag animates back to the rest position through an animator carrying
 * ToolboxScrollAnimatorListener.
 */
package com.tencent.gamehelper.ui.toolbox;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ScrollView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class ToolboxScrollView extends ScrollView {

	/**
	 * True once a downward vertical move happened in the current gesture; decides whether release
	 * animates back.
	 */
	private boolean isDragging;
	/**
	 * Y of the previous move, so each move scrolls by its own increment rather than the total.
	 */
	private int lastTouchY;
	private Point touchStart;
	private ToolboxOverScrollCurve overScrollCurve = new ToolboxOverScrollCurve(0.3f, 0.6f);
	private Animator.AnimatorListener animatorListener = new ToolboxScrollAnimatorListener(this);
	private BaseInterpolator interpolator;
	private int bottomScrollY;

	public ToolboxScrollView(Context context, AttributeSet attr) {
		super(context, attr);
		interpolator = new DecelerateInterpolator();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The start is recorded here too, so moves reaching onTouchEvent after an interception
		// still have a start point.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			isDragging = false;
			touchStart = new Point((int) event.getX(), (int) event.getY());
			lastTouchY = touchStart.y;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handleTouch = true;
		switch (event.getActionMasked() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				isDragging = false;
				touchStart = new Point((int) event.getX(), (int) event.getY());
				lastTouchY = touchStart.y;
				handleTouch = super.onTouchEvent(event);
				break;
			case MotionEvent.ACTION_MOVE:
				Point currentPoint = new Point((int) event.getX(), (int) event.getY());
				// Only downward moves steeper than horizontal count; other moves are consumed and
				// not passed to ScrollView, which therefore never scrolls on its own.
				boolean isVerticalSwipe = isVerticalSwipe(touchStart, currentPoint);
				if (isVerticalSwipe) {
					if (!isDragging) {
						isDragging = true;
					}
					// At the rest position the fraction is 1, so the factor is 0.9 and a 20px move
					// scrolls 18px; at 0.5 it is 0.45 and gives 9px, so the pull stiffens further
					// from the bottom.
					float dy = currentPoint.y - lastTouchY;
					int overScrollY = overScrollCurve.computeOverScroll(dy, (float) getScrollY()
						/ bottomScrollY);
					// Negated because a downward finger move must lower scrollY.
					smoothScrollBy(0, -overScrollY);
					lastTouchY = currentPoint.y;
				}
				break;
			case MotionEvent.ACTION_UP:
				Point endTouch = new Point((int) event.getX(), (int) event.getY());
				// A release at exactly the down point counts as a tap and goes to ScrollView.
				if (touchStart.equals(endTouch)) {
					handleTouch = super.onTouchEvent(event);
				} else {
					// After a drag it animates back; otherwise it only clears the pressed state
					// and keeps the up event from ScrollView.
					if (isDragging) {
						isDragging = false;
						animateScrollToBottom();
					} else {
						setPressed(false);
						invalidate();
					}
				}
				break;
			default:
				handleTouch = super.onTouchEvent(event);
		}
		return handleTouch;
	}

	private void animateScrollToBottom() {
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.addListener(animatorListener);
		// With a single value the animator runs scrollY from its current value to bottomScrollY
		// over 300ms.
		animatorSet.playTogether(ObjectAnimator.ofInt(this, "scrollY", bottomScrollY));
		animatorSet.setInterpolator(interpolator);
		animatorSet.setDuration(300L).start();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Every layout jumps to the bottom; ScrollView clamps scrollTo to its range, so getScrollY
		// then gives the real bottom offset.
		scrollTo(0, getBottom());
		bottomScrollY = getScrollY();
	}

	private boolean isVerticalSwipe(Point startPoint, Point endPoint) {
		int dy = endPoint.y - startPoint.y;
		// E.g. start (0,0) to (5,30): dy 30 beats 5, vertical; to (5,-30) dy is negative and
		// rejected.
		return dy > 0 && (Math.abs(dy) > Math.abs(endPoint.x - startPoint.x));
	}
}
