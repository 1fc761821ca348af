/*
 * Shows a feed item's LinkContent as an optional picture and title, and opens the link in
 * WebViewActivity when tapped. setup attaches the host, which builds a MsgCenter on it and
 * registers this view for MSG_TEST. setup then stores the MomentConfig, whose gameId is sent in
 * the intent along with the URL. bindItem stores the URL and fills or hides the picture and title.
 * onMsg has an empty body, so registered messages change nothing on screen.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.imagesave.MyImageLoader;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.MomentConfig;
import com.tencent.gamehelper.ui.moment.model.LinkContent;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.ui.moment.msgcenter.MomentHost;
import com.tencent.gamehelper.webview.WebViewActivity;

public class ContentLinkView extends ContentBaseView<FeedItem> implements MsgListener {

    private Context context = null;
    private MyImageLoader imageLoader = null;
    private ImageView linkPic = null;
    private TextView linkTitle = null;
    private String linkUrl = null;
    private MsgCenter msgCenter;
    private MomentConfig momentInfo;


    @Override
    protected void attachHost(MomentHost host) {
        // host is a field inherited from the base class, and it must be set before the MsgCenter
        // is built from it.
        this.host = host;
        msgCenter = new MsgCenter(this.host);
        // Each call builds a new MsgCenter and registers this view on it, replacing the reference
        // held in msgCenter.
        msgCenter.register(MsgId.MSG_TEST, this);
    }

    @Override
    public void setup(MomentHost host, MomentConfig config) {
        attachHost(host);

        this.momentInfo = config;
    }

    public ContentLinkView(Context context) {
        super(context);
        this.context = context;

        View v = LayoutInflater.from(context).inflate(R.layout.feed_content_link_view, this, true);
        linkPic = (ImageView) v.findViewById(R.id.link_pic);
        linkTitle = (TextView) v.findViewById(R.id.link_title);

        // The listener reads linkUrl and momentInfo when tapped, so it uses the values from the
        // latest bindItem and setup. Any exception is swallowed, including a null momentInfo
        // before setup, and then the tap does nothing.
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(ContentLinkView.this.context, WebViewActivity.class);
                    intent.putExtra("open_url", ContentLinkView.this.linkUrl);
                    intent.putExtra("game_ID", ContentLinkView.this.momentInfo.gameId);
                    ContentLinkView.this.context.startActivity(intent);
                } catch (Exception e) {

                }
            }
        });

        imageLoader = MyImageLoader.getInstance(context, MyImageLoader.Type.FREQUENT);
    }

    @Override
    public void bindItem(FeedItem item) {
        // The cast assumes contentForm is a LinkContent; any other form throws ClassCastException.
        LinkContent linkContent = (LinkContent) item.contentForm;

        // linkUrl is updated even when the new URL is null, so a later tap starts the activity
        // with a null open_url extra.
        linkUrl = linkContent.url;
        // TextUtils.isEmpty already returns true for null. A null or empty picUrl hides the
        // picture, and no image load is started.
        if (linkContent.picUrl != null && !TextUtils.isEmpty(linkContent.picUrl)) {
            linkPic.setVisibility(VISIBLE);
            imageLoader.displayImage(linkContent.picUrl, linkPic, MyImageLoader.DEFAULT_OPTIONS);
        } else {
            linkPic.setVisibility(GONE);
        }
        // A missing title hides the TextView instead of showing an empty line, so the picture
        // keeps the space.
        if (linkContent.title != null && !TextUtils.isEmpty(linkContent.title)) {
            linkTitle.setVisibility(VISIBLE);
            linkTitle.setText(linkContent.title);
        } else {
            linkTitle.setVisibility(GONE);
        }
    }

    @Override
    public void onMsg(MsgId eventId, Object data) {

    }
}
