/*
 * Builds the tab button's top icon as a two-state drawable, with one bitmap for unchecked and one
 * for checked. Each bitmap is rendered from a fresh inflation of the same tip layout. showTip
 * decides whether the tip mark is shown, and the activity's custom bitmaps replace the icon
 * background when they are set.
 */
package com.tencent.gamehelper.ui.main;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.ViewDrawableUtils;

class TabIconUpdater implements Runnable {
	final MainActivity activity;
	private final boolean showTip;
	private final RadioButton tabButton;

	TabIconUpdater(MainActivity activity, boolean showTip, RadioButton tabButton) {
		this.activity = activity;
		this.showTip = showTip;
		this.tabButton = tabButton;
	}

	@Override
	public void run() {
		StateListDrawable iconDrawable = new StateListDrawable();

		// Inflated with no parent; the view is never attached and only passed to
		// ViewDrawableUtils.createDrawable.
		View normalTipView = LayoutInflater.from(activity).inflate(R.layout.new_msg_tip_view, null);
		if (!showTip) {
			normalTipView.findViewById(R.id.tip).setVisibility(View.INVISIBLE);
		} else {
			normalTipView.findViewById(R.id.tip).setVisibility(View.VISIBLE);
		}
		// Without a custom normal icon the selector keeps the background from the layout.
		if (activity.msgButtonNormalIcon != null) {
			BitmapDrawable normalIcon = new BitmapDrawable(activity.getResources(), activity.msgButtonNormalIcon);
			normalTipView.findViewById(R.id.msg_selector).setBackgroundDrawable(normalIcon);
		}
		// createDrawable must return a BitmapDrawable here, or the cast fails.
		Bitmap normal = ((BitmapDrawable) ViewDrawableUtils.createDrawable(normalTipView)).getBitmap();
		// The negated attribute makes this entry match the unchecked state.
		iconDrawable.addState(new int[] { -android.R.attr.state_checked }, new BitmapDrawable(activity.getResources(), normal));

		View checkedTipView = LayoutInflater.from(activity).inflate(R.layout.new_msg_tip_view, null);
		if (!showTip) {
			checkedTipView.findViewById(R.id.tip).setVisibility(View.INVISIBLE);
		} else {
			checkedTipView.findViewById(R.id.tip).setVisibility(View.VISIBLE);
		}
		// Default checked background, replaced below when a custom checked bitmap exists.
		checkedTipView.findViewById(R.id.msg_selector).setBackgroundResource(R.drawable.session_msg_checked);
		if (activity.msgButtonCheckedIcon != null) {
			BitmapDrawable checkedIcon = new BitmapDrawable(activity.getResources(), activity.msgButtonCheckedIcon);
			checkedTipView.findViewById(R.id.msg_selector).setBackgroundDrawable(checkedIcon);
		}
		Bitmap highlight = ((BitmapDrawable) ViewDrawableUtils.createDrawable(checkedTipView)).getBitmap();
		iconDrawable.addState(new int[] { android.R.attr.state_checked }, new BitmapDrawable(activity.getResources(), highlight));

		// Placed as the top compound drawable, with the other three sides cleared.
		tabButton.setCompoundDrawablesWithIntrinsicBounds(null, iconDrawable, null, null);
	}
}
