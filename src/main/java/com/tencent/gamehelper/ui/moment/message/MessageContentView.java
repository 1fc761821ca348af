/*
 * Renders the body of one message row for a FeedMsg: reply text, the moment's summary and a
 * thumbnail, in views filled by annotation-driven injection after the layout is inflated. setup
 * must run before bindItem, because bindItem passes imageOptions to the image loader and setup is
 * the only place that builds them. bindItem picks what the reply line shows from f_type, and any
 * type other than 1 or 2 leaves the reply line as the previous bind left it.
 */
package com.tencent.gamehelper.ui.moment.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.FeedMsg;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtils;
import com.tencent.gamehelper.ui.moment.MomentConfig;
import com.tencent.gamehelper.ui.moment.msgcenter.MomentHost;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgListener;
import com.tencent.gamehelper.ui.moment.section.SectionView;
import com.tencent.gamehelper.utils.ViewId;
import com.tencent.gamehelper.utils.ViewInjector;

public class MessageContentView extends SectionView<FeedMsg> implements MsgListener {

    @ViewId(id = R.id.reply_content)
    private TextView replyText;

    @ViewId(id = R.id.summary)
    private TextView summaryText;

    @ViewId(id = R.id.thumbnail)
    private ImageView thumbnailView;

    private Context context;

    private DisplayImageOptions imageOptions;

    public MessageContentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // Inflating with attachToRoot true puts the layout's children directly under this view, so
        // the injection that follows can find each ViewId target.
        LayoutInflater.from(context).inflate(R.layout.message_content_view, this, true);

        // view注入
        ViewInjector.with(this).inject();
    }

    /**
     * No message ids are handled here; the method only fulfils MsgListener.
     */
    @Override
    public void onMsg(MsgId id, Object body) {
    }

    @Override
    public void setup(MomentHost host, MomentConfig config) {
        // One placeholder drawable covers loading, an empty URI and failure, and images are cached
        // both in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnLoading(R.drawable.def_link)
                .showImageForEmptyUri(R.drawable.def_link)
                .showImageOnFail(R.drawable.def_link)
                .build();
    }

    @Override
    protected void attachHost(MomentHost host) {

    }

    @Override
    public void bindItem(FeedMsg item) {
        // Type 1 shows only an icon at the left of the reply text, with the text emptied.
        if (item.f_type == 1) {
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.comment_good_check);
            // setCompoundDrawables draws within the drawable's own bounds, so they are set to its
            // minimum size first or the icon would have no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            replyText.setCompoundDrawables(drawable, null, null, null);
            replyText.setText("");
        } else if (item.f_type == 2) {
            // Type 2 clears any icon that a reused view kept from a type-1 bind, and empties the
            // text before the appends below.
            replyText.setCompoundDrawables(null, null, null, null);
            replyText.setText("");

            // 解析表情
            int feedEmojiSize = (int)context.getResources().getDimension(R.dimen.feed_emoji_size);
            CharSequence commentText = EmojiUtils.buildEmojiText(item.f_text, item.f_links, feedEmojiSize, feedEmojiSize);
            // A positive reply role id puts the formatted reply prefix naming f_name in front of
            // the comment text.
            if (item.f_replyRoleId > 0) {
                replyText.append(context.getString(R.string.comment_reply, item.f_name));
            }
            // A null result from buildEmojiText is turned into an empty string before it is
            // appended.
            commentText = commentText == null ? "" : commentText;
            replyText.append(commentText);
        }
        // The summary and thumbnail are set for every type, including types other than 1 and 2.
        summaryText.setText(item.f_momentText);

        ImageLoader.getInstance().displayImage(item.f_thumbnail, thumbnailView, imageOptions);
    }
}
