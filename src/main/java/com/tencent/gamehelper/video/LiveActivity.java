/*
 * Hosts a LiveFragment as its whole content and hides the action bar when one exists.
 */
package com.tencent.gamehelper.video;

import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

public class LiveActivity extends BaseActivity {

    private LiveFragment liveFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_live);
        // Runs only on first creation. After recreation the fragment manager restores the
        // fragment, so adding it again would duplicate it, and liveFragment stays null.
        if (savedInstanceState == null) {
            if (getSupportActionBar() != null)
                getSupportActionBar().hide();
            liveFragment = new LiveFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, liveFragment).commitAllowingStateLoss();
        }
    }
}
