/*
 * Forwards each radio group check change to MainActivity.switchTab with the checked button's view
 * id.
 */
package com.tencent.gamehelper.ui.main;

import android.widget.RadioGroup;

class MainRadioCheckListener implements RadioGroup.OnCheckedChangeListener {

    final MainActivity activity;

    MainRadioCheckListener(MainActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        activity.switchTab(checkedId);
    }
}
