package com.tencent.gamehelper.ui.toolbox;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.gamehelper.R;

class ToolboxListAnimatorListener implements Animator.AnimatorListener {
	final ToolboxListView listView;

	@Override
	public void onAnimationStart(Animator animation) {
		// The arrow hint is hidden at the first animation start and is not shown again by this
		// listener.
		if(listView.arrowFlushVisible){
			listView.arrowFlushVisible = false;
			listView.containerView.findViewById(R.id.arrow_flush).setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// This re-enables touch dispatch in ToolboxListView.
		listView.isAnimating = false;
		// After a collapse, endHeight is the two-row height, so the height shrinks and
		// both translations reset in the same frame. After an expand the height is already final.
		if (listView.headerCollapsed) {
			ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = listView.endHeight;
            listView.requestLayout();
			ViewHelper.setTranslationY(listView, 0f);
            ViewHelper.setTranslationY(listView.headerView, 0f);
		}
	}

	@Override
	public void onAnimationCancel(Animator animator) {

	}

	@Override
	public void onAnimationRepeat(Animator animator) {

	}

	ToolboxListAnimatorListener(ToolboxListView listView) {
		this.listView = listView;
	}

}
