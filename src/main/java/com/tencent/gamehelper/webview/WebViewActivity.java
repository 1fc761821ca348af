package com.tencent.gamehelper.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

/**
 * In-app browser screen: hosts a WebViewFragment, which reads the caller's extras (open_url,
 * open_url_with_sig, key_open_url_with_role, key_webview_title, game_ID, cache, folder, start, ...)
 * from this activity's intent.
 */
public class WebViewActivity extends BaseActivity {
    private WebViewFragment fragment;

    /** Opens url in plain URL mode. */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("open_url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_content);
        if (savedInstanceState == null) {
            fragment = new WebViewFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss();
        } else {
            fragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
    }

    /** Goes back in the page history first; isReady steps back and reports whether it could. */
    @Override
    public void onBackPressed() {
        if (fragment == null || !fragment.isReady()) {
            super.onBackPressed();
        }
    }
}
