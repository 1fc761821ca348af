/*
 * Renders a sent text message as a right-aligned chat row whose look follows the message's send
 * status. initViews caches the avatar, text, spinner and error icon, and refresh rebinds them from
 * item.msgInfo. It expands emoji and tags the text with the message for its long-press and tap
 * listeners. A failed message makes the whole row clickable for resending.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtils;
import com.tencent.gamehelper.utils.DensityUtils;

public class TextRightChatItemView extends ChatItemView {

    private ImageView avatarView;
    private TextView contentText;
    private ProgressBar progressBar;
    private ImageView errorIcon;

    long[] pressTimes = new long[5];
    Context context;
    private View.OnLongClickListener longClickListener = new TextRightLongClickListener(this);
    private View.OnClickListener clickListener = new TextRightCopyClickListener(this);

    public TextRightChatItemView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_text_right_view;
    }

    @Override
    protected void refresh() {
        if(item != null && item.msgInfo != null) {
            final MsgInfo msgInfo = item.msgInfo;
            ImageLoader.getInstance().displayImage(msgInfo.f_fromRoleIcon + "", avatarView, DensityUtils.avatarOptions);

            // 23 dp in pixels, used as both the width and height of each emoji image.
            int fontSize = DensityUtils.dip2px(getContext(), 23);
            CharSequence emojiContent = EmojiUtils.buildEmojiText(msgInfo.f_content + "", msgInfo.f_emojiLinks, fontSize, fontSize);
            contentText.setText(emojiContent);
            contentText.setTag(msgInfo);
            contentText.setOnLongClickListener(longClickListener);
            contentText.setOnClickListener(clickListener);

            // Cleared on each bind so a resend listener from an earlier failed message does not
            // stay on a reused row; only status 2 sets it again.
            setOnClickListener(null);
            // Status 0 shows a plain blue bubble, 1 adds the spinner, and 2 shows the error icon
            // and a red bubble. Any other value leaves the spinner, icon and background as the
            // last bind set them.
            switch (msgInfo.f_status){
                case 0:
                {
                    contentText.setBackgroundResource(R.drawable.chat_session_content_bg_blue);
                    progressBar.setVisibility(INVISIBLE);
                    errorIcon.setVisibility(INVISIBLE);
                }
                break;
                case 1:
                {
                    progressBar.setVisibility(View.VISIBLE);
                    errorIcon.setVisibility(INVISIBLE);
                    contentText.setBackgroundResource(R.drawable.chat_session_content_bg_blue);
                }
                break;
                case 2:
                {
                    progressBar.setVisibility(INVISIBLE);
                    errorIcon.setVisibility(View.VISIBLE);
                    contentText.setBackgroundResource(R.drawable.chat_session_content_bg_red);
                    setOnClickListener(new TextRightResendClickListener(this));
                }
                break;
            }
        }
    }

    @Override
    protected void initViews() {
        avatarView = (ImageView) findViewById(R.id.chat_avatar);
        contentText = (TextView) findViewById(R.id.chat_text);
        progressBar = (ProgressBar) findViewById(R.id.loading);
        errorIcon = (ImageView)findViewById(R.id.error);
    }
}
