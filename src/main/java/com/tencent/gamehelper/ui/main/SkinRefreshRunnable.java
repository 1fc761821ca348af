/*
 * Reapplies the game skin to the content fragment's view, using the slide_menu_content layout as
 * the skin target.
 */
package com.tencent.gamehelper.ui.main;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.skin.GameSkinManager;

class SkinRefreshRunnable implements Runnable
{
    final SlideMenuContentFragment fragment;

    SkinRefreshRunnable( SlideMenuContentFragment fragment )
    {
        this.fragment = fragment;
    }

    public void run()
    {
        GameSkinManager.getInstance().applySkin( R.layout.slide_menu_content, fragment.getView() );
    }
}
