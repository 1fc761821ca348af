/*
 * A DrawerLayout that declines to intercept touches inside a given rectangle, so child views there
 * keep gestures the drawer would otherwise take. Exceptions from DrawerLayout's touch handling are
 * caught, and interception failures are also reported along with whether the start drawer is open.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import com.tencent.gamehelper.stat.GameStatReporter;

public class AllowScrollDrawerLayout extends DrawerLayout {

	private int mode;
	private Rect interceptArea;

	
	public void setMode(int mode) {
		this.mode = mode;
	}

	
	/**
	 * The Rect is compared with event coordinates relative to this layout; null turns the
	 * exclusion off.
	 */
	public void setInterceptArea(Rect interceptArea) {
		this.interceptArea = interceptArea;
	}

	public AllowScrollDrawerLayout(Context context) {
		super(context);
	}
	
	public AllowScrollDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// super may throw; report it and keep the last known result
		boolean ret = false;
		try {
			ret = super.onInterceptTouchEvent(ev);
			// Inside the area the result is forced to false even when the drawer wanted the
			// gesture, so the children receive it.
			if (interceptArea != null && interceptArea.contains((int) ev.getX(), (int)ev.getY())) {
				ret = false;
			}
		} catch (Exception e) {
			GameStatReporter.reportException(e,isDrawerOpen(Gravity.START));
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Defaults to true so that, if super throws, the layout still claims the gesture and
		// receives its later events.
		boolean ret = true;
		try {
			ret = super.onTouchEvent(event);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
