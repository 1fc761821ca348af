package com.tencent.gamehelper.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning progress dialog with a message; create does not show it.
 */
public class TGTProgressDialog extends ProgressDialog {
    private TGTProgressDialog(Context context) {
        super(context);
    }

    public static TGTProgressDialog create(Context context, String message) {
        TGTProgressDialog dialog = new TGTProgressDialog(context);
        dialog.setMessage(message);
        return dialog;
    }
}
