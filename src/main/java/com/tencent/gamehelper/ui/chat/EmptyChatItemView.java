/*
 * Chat list row that inflates chat_empty_view and has no child views to bind and nothing to
 * refresh.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;

import com.tencent.gamehelper.R;

/**
 * 聊天信息条目
 */
public class EmptyChatItemView extends ChatItemView {

    public EmptyChatItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void refresh() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_empty_view;
    }

}
