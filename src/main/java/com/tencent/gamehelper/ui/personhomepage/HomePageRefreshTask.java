/*
 * Reloads the fragment's head icon grid when one exists, then always refreshes the displayed
 * nickname.
 */
package com.tencent.gamehelper.ui.personhomepage;

class HomePageRefreshTask implements Runnable {
    final PersonalHomePageFragment fragment;

    HomePageRefreshTask(PersonalHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if(this.fragment.headIconGrid != null) {
            this.fragment.headIconGrid.loadHeadIcons();
        }

        this.fragment.refreshNickName();
    }
}
