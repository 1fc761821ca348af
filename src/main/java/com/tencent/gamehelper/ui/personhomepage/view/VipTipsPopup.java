/*
 * Shows a text bubble as a PopupWindow anchored below a view. The constructor builds the bubble
 * once, and show may be called for any anchor.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.R;

/**
 * Small popup under a VIP badge telling what the badge stands for; a tap outside closes it.
 */
public class VipTipsPopup {
    private final PopupWindow popupWindow;

    public VipTipsPopup(Context context, String tips) {
        TextView text = new TextView(context);
        text.setText(tips);
        text.setTextColor(context.getResources().getColor(R.color.homepage_button_text));
        text.setBackgroundColor(context.getResources().getColor(R.color.homepage_toast_bg));
        // Converts 8 dp to pixels; on a screen with density 2 this gives 16 px on every side.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        popupWindow = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable is set so that, together with setOutsideTouchable, a
        // touch outside the bubble dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    public void show(View anchor) {
        // Places the bubble below the anchor, lined up with its left edge.
        popupWindow.showAsDropDown(anchor);
    }
}
