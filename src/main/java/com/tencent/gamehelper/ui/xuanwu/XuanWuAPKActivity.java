package com.tencent.gamehelper.ui.xuanwu;

import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

/**
 * Hosts XuanWuFragment, the game plug-in screen, for a home tile; the tile's image comes as the
 * extra XUANWU_BG_URL and becomes the screen's background.
 */
public class XuanWuAPKActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xuanwu_apk);
        XuanWuFragment fragment = new XuanWuFragment();
        fragment.setBackgroundUrl(getIntent().getStringExtra("XUANWU_BG_URL"));
        getSupportFragmentManager().beginTransaction().add(R.id.xuanwu_container, fragment).commit();
    }
}
