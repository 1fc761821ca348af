/*
 * Renders an outgoing sticker message on the right of a chat. The sticker drawable that
 * EmojiResolver names is shown as a gif beside the sender's avatar, and the send status switches
 * between a progress spinner and an error icon. initViews must run before bindData, since bindData
 * writes to the cached child views. A failed message also makes the whole item clickable through
 * ErrorRetryClickListener.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.image.ImageDisplayOptions;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiInfo;
import com.tencent.gamehelper.view.GifView;

public class ImageRightItemView extends ChatItemView {
    private ImageView avatarView;
    private ProgressBar loadingView;
    private ImageView errorView;
    private GifView gifView;
    /**
     * Created once with this view and reattached to the gif view on every bind.
     */
    private View.OnLongClickListener longClickListener = new RightImageLongClickListener(this);
    /**
     * Needed for getPackageName in the sticker's drawable lookup.
     */
    private Context context;
    
    public ImageRightItemView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_right_pic_view;
    }

    @Override
    protected void bindData() {
        if (null == chatItem || null == chatItem.msgInfo) {
            return;
        }
        final MsgInfo msg = chatItem.msgInfo;
        EmojiInfo sticker = EmojiResolver.getEmojiInfo(msg);
        // A 0 result means no drawable of that name. The gif view is then hidden so no earlier
        // sticker shows.
        int resourceId = getResources().getIdentifier(sticker.drawableName, "drawable", context.getPackageName());
        // Tag and listener are set whatever the lookup returns.
        gifView.setTag(msg);
        gifView.setOnLongClickListener(longClickListener);
        if (resourceId != 0) {
            gifView.setGifResource(resourceId);
            gifView.setVisibility(View.VISIBLE);
        } else {
            gifView.setVisibility(View.INVISIBLE);
        }

        ImageLoader.getInstance().displayImage(msg.f_fromRoleIcon + "", avatarView, ImageDisplayOptions.defaultOptions);
        // 0: sent, 1: sending, 2: failed
        switch (msg.f_status) {
            case 0:
                loadingView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                loadingView.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.VISIBLE);
                // The retry listener goes on this item view itself, not on the error icon, so a
                // tap anywhere on the item triggers it.
                setOnClickListener(new ErrorRetryClickListener(this));
                break;
        }
    }

    @Override
    protected void initViews() {
        avatarView = (ImageView) findViewById(R.id.chat_avatar);
        loadingView = (ProgressBar) findViewById(R.id.loading);
        errorView = (ImageView) findViewById(R.id.error);
        gifView = (GifView) findViewById(R.id.chat_gif_right);
    }

}
