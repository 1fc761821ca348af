/*
 * Handles the add-account button on the scanner screen. It checks the current account count
 * against a limit kept in SpManager under "max_small_uin_num". If room is left, it opens
 * LoginActivity in login_type 1 for the current game, and the result returns under
 * activity.requestAddSmallUin.
 */
package com.tencent.gamehelper.ui.scannercode;

import android.content.Intent;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.ui.login.LoginActivity;

class AddAccountClickListener implements android.view.View.OnClickListener {
    final ScannerCodeActivity activity;

    AddAccountClickListener(ScannerCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.tgt_id_scanner_add_account:
                int g_config = SpManager.getInstance().getInt2("max_small_uin_num");
                // The limit is inclusive. With a limit of 3 and 3 accounts already listed, only a
                // toast is shown.
                if(activity.accounts.size() >= g_config)
                    activity.showToast("小号已达最大数量");
                else {
                    Intent intent = new Intent();
                    intent.putExtra("login_type", 1);
                    intent.putExtra("game_ID", activity.gameId);
                    intent.setClass(activity, LoginActivity.class);
                    // The request code lets the activity tell this result apart from the other
                    // LoginActivity launches it makes.
                    activity.startActivityForResult(intent, activity.requestAddSmallUin);
                }
                break;
        }
    }
}
