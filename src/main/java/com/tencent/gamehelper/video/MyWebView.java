/*
 * A WebView that logs each scroll change and, when a FrameLayout is held in scrollView, scrolls
 * that frame vertically by the same amount. It also records touch positions across down, move and
 * up events in three Point fields without consuming any input.
 */
package com.tencent.gamehelper.video;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class MyWebView extends WebView {

	private Point startPoint = new Point();
	private Point movePoint = new Point();
	private Point downPoint = new Point();
	private Context context;
	private FrameLayout scrollView;//没有外层目前代码都没有用

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		Log.i("debug", "haitend" + "width" + l + "heigth" + t + "oldl" + oldl + "oldt" + oldt);
		// t minus oldt is this step's vertical change, so scrolling from 100 to 140 scrolls the
		// frame down by 40 pixels.
		if (scrollView != null) {
			scrollView.scrollBy(0, t - oldt);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On down, the start and down positions both take the touch point, truncated to whole
		// pixels.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			startPoint.x = (int) event.getX();
			startPoint.y = (int) event.getY();
			downPoint.x = (int) event.getX();
			downPoint.y = (int) event.getY();
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			movePoint.x = (int) event.getX();
			movePoint.y = (int) event.getY();
			if (scrollView != null) {
				Log.i("debug", "scroll by");
			}
			// startPoint then follows the finger, so it always holds the latest move position.
			startPoint.x = movePoint.x;
			startPoint.y = movePoint.y;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Up resets startPoint to the origin.
			startPoint.x = 0;
			startPoint.y = 0;
		}
		// Every event still reaches WebView, so its own scrolling and clicks keep working.
		return super.onTouchEvent(event);
	}
}
