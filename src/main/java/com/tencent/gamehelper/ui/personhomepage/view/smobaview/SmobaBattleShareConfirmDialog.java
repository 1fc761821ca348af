/*
 * A full-width dialog pinned to the top of the window asks the user to confirm a share and reports
 * the answer to a ShareConfirmListener. The caller sets the listener with setConfirmListener
 * before showing the dialog. Each button reports its choice and then dismisses; any dismissal also
 * reports false through onDismiss. notifyResult clears the listener after its first call, so each
 * showing reports at most one result.
 */
package com.tencent.gamehelper.ui.personhomepage.view.smobaview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.gamehelper.R;

public class SmobaBattleShareConfirmDialog extends Dialog implements DialogInterface.OnDismissListener {
    private ShareConfirmListener listener = null;

    public SmobaBattleShareConfirmDialog(Activity activity) {
        super(activity, R.style.smoba_dialog);

        setContentView(R.layout.smoba_battle_share_top);
        // initViews must run after setContentView, because its findViewById calls search the
        // inflated content.
        initViews();

        // The translucent status and navigation flags exist from KITKAT on. Any exception is
        // swallowed so the dialog is still built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } catch (Exception e) {
            }
        }
    }

    public void setConfirmListener(ShareConfirmListener listener) {
        this.listener = listener;
    }


    private void initViews() {
        View cancel = findViewById(R.id.btn_share_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reporting before dismiss() lets notifyResult clear the listener first, so the
                // onDismiss that follows reports nothing more.
                notifyResult(false);
                dismiss();
            }
        });

        View confirm = findViewById(R.id.btn_share_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm reports true; the false from onDismiss is then skipped because the
                // listener is already null.
                notifyResult(true);
                dismiss();
            }
        });

        setOnDismissListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.TOP);
        window.setAttributes(layoutParams);
        // Touches outside do not close the dialog, but a back press can, and that reaches
        // onDismiss and reports false.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        notifyResult(false);
    }

    /**
     * The listener is cleared even when it was already null, which makes the callback one-shot.
     */
    private void notifyResult(boolean confirm) {
        if (listener != null) {
            listener.onResult(confirm);
        }
        listener = null;
    }

    public interface ShareConfirmListener {
        void onResult(boolean result);
    }
}
