/*
 * Minimal screen that shows the chat layout when created through the persistable-state onCreate
 * overload, with default destroy handling.
 */
package com.tencent.gamehelper;

import android.os.Bundle;
import android.os.PersistableBundle;

public class TestActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    setContentView(R.layout.chat_layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
