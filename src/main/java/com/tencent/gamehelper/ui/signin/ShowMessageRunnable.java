/*
 * UI-thread step when the request succeeded but a month parsed to no days: shows desc and the
 * refresh button just like the error case, then calls updateSwitchAccount.
 */
package com.tencent.gamehelper.ui.signin;

import android.view.View;

class ShowMessageRunnable implements Runnable{
    final SignInNetCallback outer;
    private final String message;
    ShowMessageRunnable(SignInNetCallback outer, String message){
        this.outer = outer;
        this.message = message;
    }
    @Override
    public void run() {
        outer.activity.progressBar.setVisibility(View.GONE);
        outer.activity.errorMsgText.setVisibility(View.VISIBLE);
        outer.activity.refreshButton.setVisibility(View.VISIBLE);
        outer.activity.errorMsgText.setText(message);
        outer.activity.updateSwitchAccount();
    }
}
