/*
 * Picks the section class from the runtime type of item.contentForm, tested in a fixed order.
 */
package com.tencent.gamehelper.ui.moment.feed;

import android.content.Context;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.model.ButtonContent;
import com.tencent.gamehelper.ui.moment.model.ContentForm;
import com.tencent.gamehelper.ui.moment.model.LinkContent;
import com.tencent.gamehelper.ui.moment.model.VideoContent;
import com.tencent.gamehelper.ui.moment.section.ContentBaseView;
import com.tencent.gamehelper.ui.moment.section.ContentButtonView;
import com.tencent.gamehelper.ui.moment.section.ContentLinkView;
import com.tencent.gamehelper.ui.moment.section.ContentOuterVideoView;
import com.tencent.gamehelper.ui.moment.section.ContentPhotoView;
import com.tencent.gamehelper.ui.moment.section.ContentTextView;

/**
 * Makes the content section that fits a moment's content: pictures, link, button or video, and
 * plain text otherwise.
 */
public class ContentViewFactory {
    private final Context context;

    public ContentViewFactory(Context context) {
        this.context = context;
    }

    public ContentBaseView create(FeedItem item) {
        // A null contentForm, or any other type, matches no instanceof test and yields a text
        // view. The view comes back neither set up nor bound; SingleMomentActivity shows the order
        // to follow: setup with host and config, then bindItem.
        Object content = item.contentForm;
        if (content instanceof ContentForm) {
            return new ContentPhotoView(context);
        } else if (content instanceof LinkContent) {
            return new ContentLinkView(context);
        } else if (content instanceof ButtonContent) {
            return new ContentButtonView(context);
        } else if (content instanceof VideoContent) {
            return new ContentOuterVideoView(context);
        }
        return new ContentTextView(context);
    }
}
