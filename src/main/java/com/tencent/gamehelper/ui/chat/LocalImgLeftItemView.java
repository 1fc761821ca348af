/*
 * Shows a received built-in emoji as an animated GIF on the left side of the chat, with the
 * sender's avatar. Depending on message type and group, it also shows private-chat info, role info
 * or no sender info.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.FeedAvatarMapper;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiInfo;
import com.tencent.gamehelper.view.GifView;

public class LocalImgLeftItemView extends ChatItemView {

    private GifView gifView;
    private Context context;

    public LocalImgLeftItemView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_left_local_img_view;
    }

    @Override
    protected void bindData() {
        if (rootView == null || rootView.msgInfo == null)
            return;

        MsgInfo msgInfo = rootView.msgInfo;

        EmojiInfo emojiInfo = ChatTextUtil.getEmojiInfo(msgInfo);
        // The emoji's resName is looked up as a drawable in the app package. A missing emoji or a
        // lookup result of 0 leaves the GIF view unchanged and sets no long-click.
        if (emojiInfo != null) {
            int id = getResources().getIdentifier(emojiInfo.resName, "drawable", context.getPackageName());
            if (id != 0) {
                gifView.setGifResource(id);
                gifView.setTag(msgInfo);
                gifView.setOnLongClickListener(longClickListener);
            }
        }

        MsgInfo showInfo = msgInfo;
        String iconUrl = FeedAvatarMapper.getAvatarUrl(msgInfo);

        setAvatar(iconUrl, headView);

        // Types other than 0, 1, 4 and 5 hide the info frame and remove the GIF's margins. Group
        // id 0 shows private-chat info. In a group, only type 0 shows role info: rank 5 as
        // official, other ranks with the chat name colour.
        if (msgInfo.f_msgType != 0 && msgInfo.f_msgType != 1
                && msgInfo.f_msgType != 4
                && msgInfo.f_msgType != 5) {
            notificationListener.setVisibility(View.GONE);
            LinearLayout.LayoutParams ccParams = (LinearLayout.LayoutParams) gifView.getLayoutParams();
            ccParams.setMargins(0, 0, 0, 0);
            gifView.setLayoutParams(ccParams);
        } else if (showInfo.f_groupId == 0) {
            showPrivateChatInfo(showInfo);
        } else {
            if (msgInfo.f_msgType == 0) {
                if (msgInfo.f_fromRoleRank == 5) {
                    showOfficialRoleInfo(showInfo);
                } else {
                    showRoleInfo(showInfo);
                    nickNameView.setNickNameColor(getResources().getColor(
                            R.color.chat_name_color));
                }
            }
        }
    }

    @Override
    protected void initViews() {
        // Runs before looking up the info frame and the GIF view that bindData uses.
        initCommonViews();
        notificationListener = (LinearLayout) findViewById(R.id.info_frame);
        gifView = (GifView) findViewById(R.id.chat_gif_left);
    }
}
