/*
 * Leaves the welcome screen for MainActivity, finishing it so that back does not return to it. It
 * then closes the startup statistics event.
 */
package com.tencent.gamehelper.ui.main;

import android.content.Intent;

import com.tencent.gamehelper.stat.GameStatReporter;

class WelcomeToMainRunnable implements Runnable
{
    final WelcomeActivity activity;

    WelcomeToMainRunnable( WelcomeActivity activity )
    {
        this.activity = activity;
    }

    public void run()
    {
        Intent intent = new Intent( activity, MainActivity.class );
        activity.startActivity( intent );
        activity.finish();

        GameStatReporter.endStartupEvent();
        // Event 20002 is ended only on a first start.
        if ( activity.firstStart )
        {
            GameStatReporter.endEvent20002();
        }
    }
}
