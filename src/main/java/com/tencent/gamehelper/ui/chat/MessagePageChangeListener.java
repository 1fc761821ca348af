/*
 * Keeps the two tab radio buttons in step with the message pager: when page 0 or page 1 becomes
 * selected, the matching button is checked. Scroll callbacks are ignored.
 */
package com.tencent.gamehelper.ui.chat;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.skin.GameSkinManager;

class MessagePageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    MessagePageChangeListener(MessageFragment messageFragment) {
        super();
        this.fragment = messageFragment;
    }

    @Override
    public void onPageSelected(int i) {
        View view = fragment.getView();
        // Page 0 is the session page; selecting it also tells the contact fragment it is no longer
        // visible to the user and reapplies the left-tab skin selector to the session button.
        if (i == 0) {
            // A fragment's getView is null before its view is created and after it is destroyed,
            // so the update is skipped then.
            if(view != null) {
                RadioButton  sessionButton = (RadioButton) view.findViewById(R.id.rb_session);
                sessionButton.setChecked(true);
                fragment.contactFragment.setUserVisibleHint(false);
                View radioButton = view.findViewById(R.id.rb_session);
                GameSkinManager.getInstance().setBackgroundSkin(radioButton, "main_tab_btn_left_selector");
            }
        } else if(i == 1) {
            // Page 1 only checks the contact button; no visibility hint or skin change is made
            // here.
            if(view != null) {
                RadioButton contactButton = (RadioButton) view.findViewById(R.id.rb_contact);
                contactButton.setChecked(true);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
    
    final MessageFragment fragment;
}
