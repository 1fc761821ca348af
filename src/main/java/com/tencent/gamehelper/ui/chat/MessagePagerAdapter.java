/*
 * Supplies the message pager with two pages, the fragment's session fragment at position 0 and its
 * contact fragment at position 1, handing out the instances MessageFragment already holds.
 */
package com.tencent.gamehelper.ui.chat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class MessagePagerAdapter extends FragmentStatePagerAdapter {

    @Override
    public Fragment getItem(int position) {
        if(position == 0) {
            return fragment.sessionFragment;
        } else if(position == 1) {
            return fragment.contactFragment;
        }
        // Not reached while getCount returns 2, because a pager only asks for positions below the
        // count.
        return null;
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    public MessagePagerAdapter(MessageFragment messageFragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        fragment = messageFragment;
    }

    final MessageFragment fragment;
    private static final int COUNT = 2;
}
