/*
 * Pairs a title section and a content section in one message row and hands both the same
 * MomentHost, which is created per row. bindMoment looks up both children and runs their setup, so
 * it has to run after the children are inflated and before bindMsg, which fills both sections from
 * the same FeedMsg.
 */
package com.tencent.gamehelper.ui.moment.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedMsg;
import com.tencent.gamehelper.ui.moment.MomentConfig;
import com.tencent.gamehelper.ui.moment.msgcenter.MomentHost;

/**
 * 消息列表项
 */
public class MessageItemView extends LinearLayout {

    private MessageSimpleTitleView titleView;
    private MessageContentView contentView;
    private MomentHost host;

    public MessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each row gets its own host, and bindMoment passes it to both sections.
        this.host = new MomentHost();
    }

    public void bindMoment(MomentConfig config) {
        // 取出各项view
        titleView = (MessageSimpleTitleView)findViewById(R.id.message_title);
        contentView = (MessageContentView)findViewById(R.id.message_content_container);
        // 各个component初始化
        titleView.setup(host, config);
        contentView.setup(host, config);
    }

    /**
     * 通过传递参数绑定数据
     */
    public void bindMsg(FeedMsg item) {
        titleView.bindItem(item);
        contentView.bindItem(item);
    }
}
