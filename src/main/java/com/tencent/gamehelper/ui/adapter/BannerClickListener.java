/*
 * Handles a tap on a banner image. It reads the ButtonInfo stored in the view's tag and, when a
 * current game is known, passes it with that game and the adapter's activity to
 * SlideMenuContentFragment.handleMenuAction.
 */
package com.tencent.gamehelper.ui.adapter;

import android.view.View;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model2.ButtonInfo;
import com.tencent.gamehelper.ui.main.SlideMenuContentFragment;

class BannerClickListener implements View.OnClickListener
{
    final BannerAdapter adapter;
    
    BannerClickListener(BannerAdapter bannerAdapter)
    {
        adapter = bannerAdapter;
    }

    @Override
    public void onClick(View view)
    {
        // Views without a tag, or with a tag of another type, are ignored.
        if(view.getTag() == null || !(view.getTag() instanceof ButtonInfo))
        {
            return;
        }
        ButtonInfo button = (ButtonInfo)view.getTag();
        if(AccountMgr.getInstance().getCurrentGameInfo() != null)
        {
            SlideMenuContentFragment.handleMenuAction(adapter.activity, AccountMgr.getInstance().getCurrentGameInfo(), button);
        }
        
    }
    
}
