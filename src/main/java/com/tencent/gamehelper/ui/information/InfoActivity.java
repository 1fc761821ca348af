/*
 * Hosts InfoFragment in fragment_container, applying the StyledIndicators skin first.
 */
package com.tencent.gamehelper.ui.information;

import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.skin.GameSkinManager;

public class InfoActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_content);
        // Runs only on first creation, since after recreation the fragment manager restores the
        // earlier fragment and adding another would duplicate it; commitAllowingStateLoss avoids
        // an exception if state was already saved.
        if (savedInstanceState == null)
        {
            GameSkinManager.getInstance().setThemeSkin(this, "StyledIndicators");
            InfoFragment newFragment = new InfoFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, newFragment).commitAllowingStateLoss();
        }
    }
}
