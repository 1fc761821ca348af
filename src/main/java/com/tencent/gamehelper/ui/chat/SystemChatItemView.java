/*
 * Chat row for system messages that only inflates chat_system_view; refresh and initViews are
 * empty, so nothing from the message is bound.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;

import com.tencent.gamehelper.R;

public class SystemChatItemView extends ChatItemView {

    public SystemChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_system_view;
    }

    @Override
    protected void refresh() {

    }

    @Override
    protected void initViews() {

    }
}
