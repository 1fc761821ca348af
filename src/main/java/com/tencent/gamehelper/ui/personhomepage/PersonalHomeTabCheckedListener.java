/*
 * Responds to a change of the checked game tab. It moves the role pager to that tab and, when the
 * tab really changed, centres it in the scroll view and records its index and game id.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class PersonalHomeTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final PersonalHomePageFragment fragment;

    PersonalHomeTabCheckedListener(PersonalHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is used as a child index, not as a view id, and the guard skips the change
        // when no child has that index.
        if (this.fragment.tabRadioGroup != null && this.fragment.tabRadioGroup.getChildCount() > 0 && this.fragment.tabRadioGroup.getChildAt(checkedId) != null) {
            this.fragment.rolePager.setCurrentItem(checkedId);
            // Re-checking the same tab only re-sets the pager item. Centring and the stored
            // selection are left alone.
            if (this.fragment.currentItemIndex != checkedId) {
                this.fragment.gameListScroll.centerView((RadioButton) this.fragment.tabRadioGroup.getChildAt(checkedId));
                this.fragment.currentItemIndex = checkedId;
                // gameIds must have an entry at this index, or get throws. The ids come in the
                // same order as the tabs.
                this.fragment.selectedGameId = this.fragment.gameIds.get(checkedId).intValue();
            }
        }
    }
}
