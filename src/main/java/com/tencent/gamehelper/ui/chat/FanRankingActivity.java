/*
 * Hosts FanRankingFragment under the title 粉丝贡献. It passes the GROUP_ID intent extra, or 0 when
 * the extra is absent, to the fragment as its GROUP_ID argument.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

public class FanRankingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_main_content);
        setTitle("粉丝贡献");

        long groupId = getIntent().getLongExtra("GROUP_ID", 0l);
        FanRankingFragment fragment = new FanRankingFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("GROUP_ID", groupId);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even after the activity's state has been
        // saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }
}
