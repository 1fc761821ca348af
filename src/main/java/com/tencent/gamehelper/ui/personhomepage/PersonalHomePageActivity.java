/*
 * Hosts PersonalHomePageFragment and passes Back presses to it, using the system Back action only
 * when the fragment's isReady returns false.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

public class PersonalHomePageActivity extends BaseActivity {
    HeadPagerAvailability backHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.allowStateSave();
        setContentView(R.layout.fragment_main_content);

        // The fragment and backHandler are set only on first creation; after a recreation
        // backHandler stays null and Back acts normally.
        if (savedInstanceState == null) {
            PersonalHomePageFragment fragment = new PersonalHomePageFragment();
            backHandler = fragment;
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        if (backHandler != null) {
            // When isReady returns true, the press is consumed and the activity stays open.
            if (!backHandler.isReady()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
