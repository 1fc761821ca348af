/*
 * Renders an incoming sticker message on the left of a chat: the sticker that EmojiResolver names
 * for the message is shown as a gif beside the sender's avatar. In group chats a header adds name,
 * job, level and an icon. initViews caches the child views and must run before bindData, which
 * reads chatItem and chatTarget and writes each child whose content depends on the message. The
 * long-click listener is created once per view and reused on every bind, and the message is stored
 * as the gif view's tag.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.image.ImageDisplayOptions;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiInfo;
import com.tencent.gamehelper.view.GifView;

public class ImageLeftItemView extends ChatItemView {
    private ImageView avatarView;
    private LinearLayout infoFrame;
    private TextView nicknameView;
    private TextView jobView;
    private TextView levelView;
    private ImageView deviceView;
    private GifView gifView;

    /**
     * Built once with this view; bindData attaches it to the gif view on each bind.
     */
    private View.OnLongClickListener longClickListener = new LeftImageLongClickListener(this);
    /**
     * Kept for getPackageName, which getIdentifier needs to find the sticker drawable by name.
     */
    private Context context;

    public ImageLeftItemView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_left_pic_view;
    }

    @Override
    protected void bindData() {
        // With no item or no message, the views keep whatever they showed before.
        if (null == chatItem || null == chatItem.msgInfo) {
            return;
        }
        MsgInfo msg = chatItem.msgInfo;
        EmojiInfo sticker = EmojiResolver.getEmojiInfo(msg);
        // getIdentifier returns 0 when no drawable has that name. The gif view is then hidden.
        int resourceId = getResources().getIdentifier(sticker.drawableName, "drawable", context.getPackageName());
        if (resourceId != 0) {
            gifView.setGifResource(resourceId);
            gifView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the gif's space in the layout, unlike GONE.
            gifView.setVisibility(View.INVISIBLE);
        }
        // The tag holds the current message, so code given the gif view can reach it.
        gifView.setTag(msg);
        gifView.setOnLongClickListener(longClickListener);
        // Concatenating with "" turns the icon field into a String, which is "null" when the field
        // is null.
        ImageLoader.getInstance().displayImage(msg.f_fromRoleIcon + "", avatarView, ImageDisplayOptions.defaultOptions);
        // Each branch sets both visibilities itself, so binding a group message after one with
        // group id 0 brings the header back.
        if (msg.f_groupId == 0) {
            infoFrame.setVisibility(View.GONE);
            deviceView.setVisibility(View.GONE);
        } else if (msg.f_officially) {
            infoFrame.setVisibility(View.VISIBLE);
            deviceView.setVisibility(View.VISIBLE);
            nicknameView.setText(msg.f_fromRoleName + "");
            // A red name marks an official message; job and level are blanked so text from an
            // earlier bind does not remain.
            nicknameView.setTextColor(0xffff3d4a);
            jobView.setText("");
            levelView.setText("");
            deviceView.setImageResource(R.drawable.officially_message);
        } else {
            infoFrame.setVisibility(View.VISIBLE);
            deviceView.setVisibility(View.VISIBLE);
            nicknameView.setText(msg.f_fromRoleName + "");
            nicknameView.setTextColor(0xff888888);
            jobView.setText(msg.f_fromRoleJob + "");
            levelView.setText("Lv" + msg.f_stringFromRoleLevel);
            // For a chat target of type 3 the icon shows the sender's sex; otherwise it shows the
            // sending device.
            if (chatTarget != null && chatTarget.f_type == 3) {
                setSexIcon(msg.f_sex);
            } else {
                if (msg.f_from == 1) { // from pc
                    deviceView.setImageResource(R.drawable.contact_target_device_pc);
                } else { // from other mobile device
                    deviceView.setImageResource(R.drawable.contact_target_device_mobile);
                }
            }
        }
    }

    @Override
    protected void initViews() {
        avatarView = (ImageView) findViewById(R.id.chat_avatar);
        nicknameView = (TextView) findViewById(R.id.chat_nickname);
        jobView = (TextView) findViewById(R.id.job);
        levelView = (TextView) findViewById(R.id.level);
        infoFrame = (LinearLayout) findViewById(R.id.info_frame);
        deviceView = (ImageView) findViewById(R.id.online_device);
        gifView = (GifView) findViewById(R.id.chat_gif_left);

    }

    /**
     * Maps 1 to the male icon and 2 to the female icon; any other value, such as 0, passes
     * resource 0, which clears the image.
     */
    private void setSexIcon(int sexResId) {
        if (sexResId == 1) {
            deviceView.setImageResource(R.drawable.man_normal);
        } else if (sexResId == 2) {
            deviceView.setImageResource(R.drawable.woman_normal);
        } else {
            deviceView.setImageResource(0);
        }
    }
}
