/*
 * Binds one feed entry into a row whose title, attach and comment sections already exist in the
 * layout, while the content section is swapped per item. bindMoment must run first: it looks up
 * those three sections and gives each the shared host and the moment config. bindItem pushes the
 * item into every section, and bindItemPosition updates only attach and comment with the row
 * position.
 */
package com.tencent.gamehelper.ui.moment.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.MomentConfig;
import com.tencent.gamehelper.ui.moment.msgcenter.MomentHost;
import com.tencent.gamehelper.ui.moment.section.AttachSimpleView;
import com.tencent.gamehelper.ui.moment.section.CommentSimpleView;
import com.tencent.gamehelper.ui.moment.section.ContentBaseView;
import com.tencent.gamehelper.ui.moment.section.TitleSimpleView;

/**
 * Feed row made of fixed title, attach and comment sections plus a content section at child index
 * 1 that is rebuilt for every item. All sections share the one MomentHost created with this
 * view.
 */
public class FeedItemView extends LinearLayout {
    private AttachSimpleView attachView;
    private CommentSimpleView commentView;
    private ContentViewFactory contentFactory;
    private ContentBaseView contentView;
    private MomentConfig momentFeed;
    private MomentHost msgCenterStore;
    private TitleSimpleView titleView;

    public FeedItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Created once per row view, so every section set up by this row, including each replaced
        // content section, receives the same host instance.
        this.msgCenterStore = new MomentHost();
        this.contentFactory = new ContentViewFactory(context);
    }

    public void bindMoment(MomentConfig momentContext) {
        this.momentFeed = momentContext;
        this.titleView = (TitleSimpleView) findViewById(R.id.feed_title);
        this.attachView = (AttachSimpleView) findViewById(R.id.feed_attach);
        this.commentView = (CommentSimpleView) findViewById(R.id.feed_comment);
        this.titleView.setup(this.msgCenterStore, momentContext);
        this.attachView.setup(this.msgCenterStore, momentContext);
        this.commentView.setup(this.msgCenterStore, momentContext);
    }

    /**
     * Relies on bindMoment having run, since the section fields and momentFeed are only assigned
     * there; otherwise the first call throws NullPointerException.
     */
    public void bindItem(FeedItem feedItem) {
        this.titleView.bindItem(feedItem);
        this.attachView.bindItem(feedItem);
        this.commentView.bindItem(feedItem);
        // the content section at index 1 is replaced by a view matching the item type
        removeViewAt(1);
        // The new section is set up with the stored config before it is inserted and before it
        // gets the item, so bindItem sees a configured view already in the hierarchy.
        this.contentView = this.contentFactory.create(feedItem);
        this.contentView.setup(this.msgCenterStore, this.momentFeed);
        addView(this.contentView, 1);
        this.contentView.bindItem(feedItem);
    }

    /**
     * Title and content are left untouched; only the sections that take a position are rebound.
     */
    public void bindItemPosition(FeedItem feedItem, int position) {
        this.attachView.bindItem(feedItem, position);
        this.commentView.bindItem(feedItem, position);
    }
}
