/*
 * A Runnable that calls the fragment's checkAppFriend when run.
 */
package com.tencent.gamehelper.ui.personhomepage;

class PersonalHomeRefreshTask implements Runnable {
    final PersonalHomePageFragment fragment;

    PersonalHomeRefreshTask(PersonalHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.checkAppFriend();
    }
}
