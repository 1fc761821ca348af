/*
 * Renders a received text message as a left-aligned chat row: the sender's avatar, emoji-expanded
 * text, and, depending on the message, a sender info line and a device or official badge. refresh
 * rebinds the views cached by initViews from item.msgInfo each time the row shows a message. The
 * content text carries the message as its tag and gets long-press and tap listeners created once
 * per row and bound to this view.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtils;
import com.tencent.gamehelper.utils.DensityUtils;

public class TextLeftChatItemView extends ChatItemView {

    private ImageView avatarView;
    private TextView contentText;
    private TextView nicknameText;
    private TextView jobText;
    private TextView levelText;
    private LinearLayout infoFrame;
    private ImageView onlineDeviceIcon;

    long[] pressTimes = new long[5];
    Context context;
    private View.OnLongClickListener longClickListener = new TextLeftLongClickListener(this);

    private View.OnClickListener clickListener = new TextLeftCopyClickListener(this);


    public TextLeftChatItemView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_text_left_view;
    }

    @Override
    protected void refresh() {
        // Does nothing when no item or message is bound, leaving the row as it was.
        if(item != null && item.msgInfo != null) {
            final MsgInfo msgInfo = item.msgInfo;
            // Appending an empty string turns a null icon into the text "null" rather than passing
            // null to the loader.
            ImageLoader.getInstance().displayImage(msgInfo.f_fromRoleIcon + "", avatarView, DensityUtils.avatarOptions);

            // 23 dp in pixels, used as both the width and height of each emoji image.
            int fontSize = DensityUtils.dip2px(getContext(), 23);
            CharSequence emojiContent = EmojiUtils.buildEmojiText(msgInfo.f_content + "", msgInfo.f_emojiLinks, fontSize, fontSize);
            contentText.setText(emojiContent);
            // The message is stored as the tag, so it travels with the view handed to the shared
            // listeners.
            contentText.setTag(msgInfo);
            contentText.setOnLongClickListener(longClickListener);
            contentText.setOnClickListener(clickListener);

            // Every branch sets the visibility of the info line and badge, so a reused row keeps
            // none from an earlier message. Group id 0 hides both and zeroes the text's margins.
            if(msgInfo.f_groupId == 0) {
                infoFrame.setVisibility(GONE);

                LinearLayout.LayoutParams contentLayoutParams = (LinearLayout.LayoutParams)contentText.getLayoutParams();
                contentLayoutParams.setMargins(0, 0, 0, 0);
                contentText.setLayoutParams(contentLayoutParams);
                onlineDeviceIcon.setVisibility(GONE);

            } else if(msgInfo.f_officially){
                infoFrame.setVisibility(VISIBLE);
                onlineDeviceIcon.setVisibility(VISIBLE);
                nicknameText.setText(msgInfo.f_fromRoleName + "");
                nicknameText.setTextColor(0xFFFF3D4A);
                jobText.setText("");
                levelText.setText("");
                onlineDeviceIcon.setImageResource(R.drawable.officially_message);
                contentText.setBackgroundResource(R.drawable.officially_message_bg);
            }
            else {
                infoFrame.setVisibility(VISIBLE);
                onlineDeviceIcon.setVisibility(VISIBLE);
                nicknameText.setText(msgInfo.f_fromRoleName + "");
                nicknameText.setTextColor(0xFF888888);
                jobText.setText("" + msgInfo.f_fromRoleJob);
                levelText.setText("Lv" + msgInfo.f_stringFromRoleLevel);
                // f_from 1 shows the PC badge; any other value shows the mobile one.
                if(msgInfo.f_from == 1){
                    onlineDeviceIcon.setImageResource(R.drawable.contact_target_device_pc);
                }
                else {
                    onlineDeviceIcon.setImageResource(R.drawable.contact_target_device_mobile);
                }
                contentText.setBackgroundResource(R.drawable.chat_session_content_bg_white);
            }
        }
    }

    @Override
    protected void initViews() {
        avatarView = (ImageView) findViewById(R.id.chat_avatar);
        contentText = (TextView) findViewById(R.id.chat_text);
        nicknameText = (TextView) findViewById(R.id.chat_nickname);
        jobText = (TextView) findViewById(R.id.job);
        levelText = (TextView) findViewById(R.id.level);
        infoFrame = (LinearLayout) findViewById(R.id.info_frame);
        onlineDeviceIcon = (ImageView) findViewById(R.id.online_device);
    }
}
