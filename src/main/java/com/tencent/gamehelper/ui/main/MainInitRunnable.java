/*
 * Initialization step for MainActivity. For the current game, it gives the activity's
 * FragmentManager to MainFragmentFactory, loads the menu into tabItems, rebuilds the tabs, selects
 * the first tab and refreshes the self message tip. The skin is applied whether or not a game is
 * selected.
 */
package com.tencent.gamehelper.ui.main;

import android.view.View;
import android.widget.RadioButton;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.ui.skin.GameSkinManager;

class MainInitRunnable implements Runnable {

    final MainActivity activity;

    MainInitRunnable(MainActivity activity_) {
        activity = activity_;
    }

    @Override
    public void run() {

        GameItem selectedGame = AccountMgr.getInstance().getCurrentGameInfo();

        if (selectedGame != null) {

            // This must come before any tab switch, because selectFragment uses this manager; it
            // also reloads the factory's menu for the game.
            MainFragmentFactory.getInstance().setFragmentManager(activity.getSupportFragmentManager());

            activity.tabItems = MainFragmentFactory.getInstance().getMenuItems(selectedGame.f_gameId);
            if (activity.tabItems != null && activity.tabItems.size() > 0) {

                activity.refreshTabs(selectedGame);

                // The tab bar is shown only for games with f_menu set and more than one tab; a
                // single tab is switched to directly with the bar hidden.
                if (selectedGame.f_menu && activity.tabItems.size() > 1) {

                    activity.tabGroup.setVisibility(View.VISIBLE);
                    RadioButton button = (RadioButton) activity.findViewById(R.id.content_fragment_0);
                    // Checking a button that is already checked changes nothing, so switchTab is
                    // called directly in that case; otherwise the change is left to the check
                    // itself.
                    if (button.isChecked()) {
                        activity.switchTab(R.id.content_fragment_0);
                    } else {
                        button.setChecked(true);
                    }
                } else {

                    activity.tabGroup.setVisibility(View.GONE);
                    activity.switchTab(R.id.content_fragment_0);
                }

                activity.dealSelfMessageTip();
            }
        }

        GameSkinManager.getInstance().setThemeSkin(activity, "StyledIndicators");
        View decorView = activity.getWindow().getDecorView();
        GameSkinManager.getInstance().applySkin(R.layout.main_drawer, decorView);
    }
}
