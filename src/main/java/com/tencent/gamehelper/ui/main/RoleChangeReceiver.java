/*
 * Redraws the fragment's account list on every broadcast this receiver gets. The null check skips
 * the redraw while the adapter has not been created.
 */
package com.tencent.gamehelper.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RoleChangeReceiver extends BroadcastReceiver
{
    final SlideMenuContentFragment fragment;

    RoleChangeReceiver(SlideMenuContentFragment contentFragment)
    {
        fragment = contentFragment;
    }

    public void onReceive(Context context, Intent intent)
    {
        if (fragment.accountListAdapter != null)
        {
            fragment.accountListAdapter.notifyDataSetChanged();
        }
    }
}
