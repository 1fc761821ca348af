/*
 * Builds its whole view in code: the title on top, a row with a 48dp icon and the summary, the
 * message box, then cancel and send buttons of equal width. setShareContent fills in the item,
 * with the icon fetched from its URL by Universal Image Loader. onClick tells the two buttons
 * apart by identity.
 */
package com.tencent.gamehelper.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Asks before a shared item goes into the open chat: it shows the item's title, summary and icon
 * and a box for a message to send after it. Either button closes the dialog and tells the
 * listener set with setOnShareListener.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private final TextView titleView;
    private final TextView summaryView;
    private final ImageView iconView;
    private final EditText messageEdit;
    private final Button sendButton;
    private ShareDialogListener listener;

    public ShareDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels, which also sizes the icon (three times this, so 48dp) and the summary's
        // left gap (half of it).
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        root.addView(titleView);
        LinearLayout item = new LinearLayout(context);
        iconView = new ImageView(context);
        item.addView(iconView, new LinearLayout.LayoutParams(padding * 3, padding * 3));
        summaryView = new TextView(context);
        summaryView.setPadding(padding / 2, 0, 0, 0);
        item.addView(summaryView);
        root.addView(item);
        messageEdit = new EditText(context);
        root.addView(messageEdit);
        LinearLayout buttons = new LinearLayout(context);
        Button cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(this);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        sendButton = new Button(context);
        sendButton.setText(android.R.string.ok);
        sendButton.setOnClickListener(this);
        buttons.addView(sendButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    public void setShareContent(String title, String summary, String iconUrl) {
        titleView.setText(title);
        summaryView.setText(summary);
        // The shared ImageLoader must be initialised beforehand; the picture lands in iconView
        // once it loads, not when this returns.
        ImageLoader.getInstance().displayImage(iconUrl, iconView);
    }

    public void setOnShareListener(ShareDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first, so the dialog is already closing when the listener runs; a
        // listener has to be set before either button can be tapped.
        dismiss();
        if (v == sendButton) {
            // The text is passed on exactly as typed, without trimming.
            listener.onShare(messageEdit.getText().toString());
        } else {
            // Any other clicked view, which here can only be the cancel button, counts as a
            // cancel.
            listener.onCancel();
        }
    }
}
