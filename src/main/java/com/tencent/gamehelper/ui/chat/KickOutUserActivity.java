/*
 * Screen built entirely in code, with no layout file: a vertical, centred column holding the
 * reason text and one button that closes the activity.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.utils.DensityUtils;

/**
 * Tells a user who was put out of a chat room why (extra punish_reason); the button closes it.
 */
public class KickOutUserActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提示");
        // 16 dp converted to pixels for the screen's density and used on all four sides.
        int padding = DensityUtils.dp2px(this, 16);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView reason = new TextView(this);
        // A missing punish_reason extra gives null, which leaves the text view empty.
        reason.setText(getIntent().getStringExtra("punish_reason"));
        layout.addView(reason);
        Button confirm = new Button(this);
        confirm.setText("我知道了");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is the only action; nothing is sent back to the caller.
                finish();
            }
        });
        layout.addView(confirm);
        setContentView(layout);
    }
}
