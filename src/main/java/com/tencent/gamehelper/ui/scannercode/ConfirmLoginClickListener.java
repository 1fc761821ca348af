/*
 * Handles the confirm button on ConfirmationActivity. It marks the button selected, relabels it
 * with an in-progress text, and asks the activity to close the scanned code for its account, code
 * and data.
 */
package com.tencent.gamehelper.ui.scannercode;

import android.view.View;
import android.widget.Button;

import com.tencent.gamehelper.R;

class ConfirmLoginClickListener implements android.view.View.OnClickListener {
    final ConfirmationActivity activity;

    ConfirmLoginClickListener(ConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
         switch(view.getId()) {
             case R.id.tgt_id_scanner_conform:
                 // The button is looked up again on each click rather than being kept in a field.
                 activity.findViewById(R.id.tgt_id_scanner_conform).setSelected(true);
                 ((Button)activity.findViewById(R.id.tgt_id_scanner_conform)).setText("登录中");
                 activity.closeCode(activity.account, activity.scannerCode, activity.scannerData);
                 break;
             default:
                 break;
         }
    }
}
