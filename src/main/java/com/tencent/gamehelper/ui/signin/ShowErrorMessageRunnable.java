/*
 * UI-thread step after a failed sign-in request: hides the progress bar, shows the refresh button
 * and the error text set to the response's desc, then calls updateSwitchAccount.
 */
package com.tencent.gamehelper.ui.signin;

import android.view.View;

class ShowErrorMessageRunnable implements Runnable{
    final SignInNetCallback outer;
    private final String message;
    ShowErrorMessageRunnable(SignInNetCallback outer, String message){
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
