/*
 * Section view for text-only content: the constructor inflates feed_content_text_view into itself,
 * setup attaches the host and keeps the configuration, and bindItem leaves the inflated views as
 * they are.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.content.Context;
import android.view.LayoutInflater;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.MomentConfig;
import com.tencent.gamehelper.ui.moment.msgcenter.MomentHost;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;

public class ContentTextView extends ContentBaseView<FeedItem> implements MsgListener {

    private MsgCenter msgCenter;
    private MomentConfig momentState;

    public ContentTextView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.feed_content_text_view, this, true);
    }

    @Override
    public void setup(MomentHost host, MomentConfig config) {
        attachHost(host);
        this.momentState = config;
    }

    @Override
    protected void attachHost(MomentHost host) {
        // Each attach creates a new MsgCenter for this host and registers the view for MSG_TEST,
        // which is delivered to onMsg.
        this.host = host;
        msgCenter = new MsgCenter(this.host);
        msgCenter.register(MsgId.MSG_TEST, this);
    }

    @Override
    public void bindItem(FeedItem item) {

    }

    @Override
    public void onMsg(MsgId msgId, Object data) {
        switch (msgId) {

        }

    }
}
