/*
 * Toggles the main drawer when the back control is tapped, then reports a stat event. The host
 * activity is cast to MainActivity, so hosting the fragment in any other activity throws a
 * ClassCastException.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.view.View;

import com.tencent.gamehelper.stat.GameStatReporter;
import com.tencent.gamehelper.ui.main.MainActivity;

class PersonalHomeBackClickListener implements View.OnClickListener {
    final PersonalHomePageFragment fragment;

    PersonalHomeBackClickListener(PersonalHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) this.fragment.activity).toggleDrawer();
        GameStatReporter.reportEvent20903();
    }
}
