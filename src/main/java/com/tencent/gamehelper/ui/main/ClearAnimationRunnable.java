/*
 * Clears the animation on the fragment's refresh view. RoleRefreshThread posts this to mainHandler
 * to stop the spinner.
 */
package com.tencent.gamehelper.ui.main;

class ClearAnimationRunnable
    implements Runnable
{
    final RoleRefreshThread owner;

    ClearAnimationRunnable(RoleRefreshThread refreshThread)
    {
        owner = refreshThread;
    }

    public void run()
    {
        owner.listener.fragment.refreshView.clearAnimation();
    }
}
