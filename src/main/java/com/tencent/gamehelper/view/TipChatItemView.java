package com.tencent.gamehelper.view;

import android.content.Context;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.ChatItemView;

/**
 * Chat row of view type 9: a centred tip line (a chatTip message, or the "you can chat now" line
 * of an empty chat) showing the message content.
 */
public class TipChatItemView extends ChatItemView {
    private TextView tipText;

    public TipChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_tip_view;
    }

    @Override
    protected void initViews() {
        tipText = (TextView) findViewById(R.id.chat_tip_text);
    }

    @Override
    protected void refresh() {
        tipText.setText(item.msgInfo.f_content);
    }
}
