/*
 * Turns a tab radio button check into a pager move: the session button selects page 0, and any
 * other checked id selects page 1.
 */
package com.tencent.gamehelper.ui.chat;

import android.widget.RadioGroup;

import com.tencent.gamehelper.R;

class MessageTabCheckListener implements android.widget.RadioGroup.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        if (checkedId == R.id.rb_session) {
            fragment.viewPager.setCurrentItem(0);
            return;
        }
        // Every id other than rb_session ends here, including the contact button.
        fragment.viewPager.setCurrentItem(1);
    }

    MessageTabCheckListener(MessageFragment messageFragment) {
        super();
        this.fragment = messageFragment;
    }

    final MessageFragment fragment;
}
