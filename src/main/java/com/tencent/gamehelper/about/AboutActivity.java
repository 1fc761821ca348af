/*
 * Shows the about page. After BaseActivity's own creation it sets the layout and the title. It
 * then fills the version label with DeviceInfo's version name, formatted through the
 * setting_current_version string.
 */
package com.tencent.gamehelper.about;

import android.os.Bundle;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.device.DeviceInfo;

/**
 * The settings screen's "about" page: the app's name and its version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(getString(R.string.about_title));
        ((TextView) findViewById(R.id.about_version)).setText(getString(R.string.setting_current_version,
                DeviceInfo.getInstance().getVersionName()));
    }
}
