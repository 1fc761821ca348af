/*
 * Deferred task that makes a BindPhoneNumActivity's phoneHandler process message 1. It holds the
 * activity only through a weak reference, so a pending task does not keep the activity alive.
 */
package com.tencent.gamehelper.ui.main;

import java.lang.ref.WeakReference;

class BindPhoneWeakRunnable implements Runnable
{
    private WeakReference activityRef;

    public BindPhoneWeakRunnable( BindPhoneNumActivity activity )
    {
        this.activityRef = new WeakReference( activity );
    }

    @Override
    public void run()
    {
        BindPhoneNumActivity activity = ( BindPhoneNumActivity ) activityRef.get();
        // If the activity has already been garbage collected, the task does nothing.
        if ( activity == null )
        {
            return;
        }

        activity.phoneHandler.sendEmptyMessage( 1 );
    }
}
