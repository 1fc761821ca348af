/*
 * Inflates a fixed account layout into this LinearLayout and keeps references to its cover view
 * and its nickname text, which starts with a fixed string.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;

public class ActionAccountView extends LinearLayout {

    private View coverView;
    private TextView nicknameView;

    public ActionAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflating with this as the root attaches the layout's views as children. The cover and
     * nickname can only be found after this call, which the constructor makes once.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_action_account, this);
        coverView = findViewById(R.id.view_action_account_cover);
        nicknameView = (TextView) findViewById(R.id.view_action_account_nickname);
        nicknameView.setText("aaaaaaaaaaaaaaaa");
    }
}
