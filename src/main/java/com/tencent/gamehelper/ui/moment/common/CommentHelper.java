package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.MomentActionHandler;
import com.tencent.gamehelper.ui.moment.MomentConfig;

/**
 * Acts on taps in the like and comment texts of the moment its ItemProvider gives: a tap on a
 * comment or on "all comments" opens that moment to comment on it.
 */
public class CommentHelper {
    /** The moment a section is showing now. */
    public interface ItemProvider {
        FeedItem getFeedItem();
    }

    private final MomentActionHandler actionHandler;
    private final ItemProvider itemProvider;

    public CommentHelper(Context context, MomentConfig config, MomentActionHandler actionHandler, ItemProvider itemProvider) {
        this.actionHandler = actionHandler;
        this.itemProvider = itemProvider;
    }

    public void onCommentClick() {
        FeedItem item = itemProvider.getFeedItem();
        if (item != null) {
            actionHandler.showComment(item.f_feedId);
        }
    }
}
