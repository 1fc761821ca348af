/*
 * Global layout listener that switches the detail screen's comment bar between editing and idle.
 * If the input view's bottom is above inputBottom, the shadow and submit button show and the
 * comment amount view hides; otherwise the reverse happens.
 */
package com.tencent.gamehelper.ui.information;

import android.view.View;
import android.view.ViewTreeObserver;

import com.tencent.gamehelper.R;

class DetailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final InformationDetailActivity activity;
	
	DetailLayoutListener(InformationDetailActivity activity)
	{
		this.activity = activity;
	}
	
    public void onGlobalLayout()
    {
        // The input view rising above its normal bottom means the soft keyboard is shown
        if (activity.getInputViewBottom() < activity.inputBottom)
        {
        	// Example: with inputBottom 1800 and the input's bottom now at 1100, 1100 < 1800, so
        	// the editing controls are shown.
        	activity.shadowView.setVisibility(View.VISIBLE);
        	activity.submitButton.setVisibility(View.VISIBLE);
        	activity.findViewById(R.id.tgt_information_comment_amount_view)
            .setVisibility(View.GONE);
        }
        else
        {
        	// A bottom equal to or below inputBottom counts as idle, so it runs on every layout
        	// pass while the keyboard is closed.
        	activity.shadowView.setVisibility(View.GONE);
        	activity.submitButton.setVisibility(View.GONE);
        	activity.findViewById(R.id.tgt_information_comment_amount_view)
            .setVisibility(View.VISIBLE);
        }
    }
}
