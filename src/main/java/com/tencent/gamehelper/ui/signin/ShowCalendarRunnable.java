/*
 * Runs on the UI thread once both months parsed to a non-empty day list: it hides the progress bar
 * and calls the activity's tryAutoLogin.
 */
package com.tencent.gamehelper.ui.signin;

import android.view.View;

class ShowCalendarRunnable implements Runnable{
    final SignInNetCallback outer;
    ShowCalendarRunnable(SignInNetCallback outer){
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.activity.progressBar.setVisibility(View.GONE);
        outer.activity.tryAutoLogin();
    }
}
