/*
 * Text watcher for the detail screen's comment input. When the input is empty it shows the
 * information_write_comment drawable at the left and disables submit; when it holds text it
 * removes the drawable and enables submit.
 */
package com.tencent.gamehelper.ui.information;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.tencent.gamehelper.R;

class DetailTextWatcher implements TextWatcher
{
	final InformationDetailActivity activity;

	DetailTextWatcher( InformationDetailActivity detailActivity)
	{
		activity= detailActivity;
	}

    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    public void afterTextChanged(Editable text)
    {
        // This reads the input field's current text, not the Editable argument; any text of length
        // above zero, whitespace included, enables submit.
        if (!TextUtils.isEmpty(activity.commentInput.getText().toString()))
        {
            activity.commentInput.setCompoundDrawables(null, null, null, null);
            activity.submitButton.setEnabled(true);
        } 
        else
        {
            Drawable drawable = activity.getResources().getDrawable(R.drawable.information_write_comment);
            // setCompoundDrawables draws nothing without bounds, so the drawable is given its
            // minimum size here.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            activity.commentInput.setCompoundDrawables(drawable, null, null, null);
            activity.submitButton.setEnabled(false);
        }
    }
}
