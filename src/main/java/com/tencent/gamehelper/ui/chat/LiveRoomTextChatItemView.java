/*
 * Renders one live-room text message: emoji-parsed text in a bubble styled by sender rank and by
 * whether the user sent it, plus a sending spinner or failure mark driven by the message status.
 * bindData runs on every recycled bind, so each branch sets the colours, backgrounds and
 * visibilities it uses. A failed message makes the whole item open a resend dialog.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.entity.FeedAvatarMapper;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.EmojiParser;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.view.CustomDialogFragment;

/**
 * 直播间：文本消息Item
 */
public class LiveRoomTextChatItemView extends ChatItemView {

    private TextView textView;
    private ProgressBar progressBar;
    private ImageView errorView;

    private CircleImageView avatarView;

    public LiveRoomTextChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_liveroom_chat_view;
    }

    @Override
    protected void bindData() {
        if (rootView == null || rootView.msgInfo == null) {
            return;
        }

        MsgInfo msgInfo = rootView.msgInfo;
        MsgInfo showInfo = msgInfo;
        String iconUrl = FeedAvatarMapper.getAvatarUrl(msgInfo);
        setAvatar(iconUrl, headView);
        // Emoji images are drawn at 15dp square. Appending "" turns a null f_content into the text
        // "null" rather than throwing.
        int emojiSize = DensityUtils.dp2px(getContext(), 15);
        CharSequence spanStr = EmojiParser.parse(msgInfo.f_content + "", msgInfo.f_emojiLinks, emojiSize, emojiSize);
        textView.setText(spanStr);
        // The text view carries the message itself as its tag, for the shared longClickListener.
        textView.setTag(msgInfo);
        textView.setOnLongClickListener(longClickListener);

        // Rank 5 gets the official bubble with near-black text. Otherwise the user's own messages
        // get white text on the own-message bubble and others get near-black text on the standard
        // bubble, with the nickname white in both cases.
        if (msgInfo.f_fromRoleRank == 5) {
            showOfficialRoleInfo(showInfo);
            textView.setTextColor(0xFF0E0E0E);
            textView.setBackgroundResource(R.drawable.liveroom_official_msg_content_bg);
        } else {
            showRoleInfo(showInfo);
            nickNameView.setNickNameColor(Color.WHITE);

            if (rootView.isSelf) {
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundResource(R.drawable.liveroom_mymsg_content_bg);
            } else {
                textView.setTextColor(0xFF0E0E0E);
                textView.setBackgroundResource(R.drawable.liveroom_msg_content_bg);
            }
        }

        // Clears any resend handler left from a previous bind of this recycled view; only status 2
        // installs a new one. Any other status value leaves the spinner and error mark as they
        // were.
        setOnClickListener(null);
        // status: 0 sent, 1 sending, 2 failed
        if (msgInfo.f_status == 0) {
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        } else if (msgInfo.f_status == 1) {
            progressBar.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        } else if (msgInfo.f_status == 2) {
            progressBar.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds a single-button dialog; 8 equals View.GONE and hides the negative
                    // button. getContext() must be a FragmentActivity for the show call below,
                    // otherwise the cast throws.
                    final CustomDialogFragment dialogFragment = new CustomDialogFragment();
                    dialogFragment.setNegativeVisibility(8);
                    dialogFragment.setConfirmText("重新发送");
                    dialogFragment.setConfirmColor(R.color.r_btn_orange_orange);
                    dialogFragment.setContentText("是否重新发送该消息？");
                    dialogFragment.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogFragment.dismiss();
                            // The message is read again at click time, and only type 0 messages
                            // are resent; for other types the dialog just closes.
                            if (rootView.msgInfo.f_msgType == 0) {
                                MsgQuery.resend(rootView.msgInfo);
                            }
                        }
                    });
                    dialogFragment.show(((FragmentActivity)getContext()).getSupportFragmentManager(), "send_text_again");
                }
            });
        }
    }

    @Override
    protected void initViews() {
        // Applies the same live-room styling as the image item: a white 12.6 nickname, 10 role
        // text, a 30dp avatar, a 9dp gender mark and 12.75 by 9.75dp badges.
        initCommonViews();
        avatarView = (CircleImageView) findViewById(R.id.avatar);
        avatarView.setBorderWidth(0);
        ImageView borderView = (ImageView) findViewById(R.id.avatar_border);
        ImageView sexView = (ImageView) findViewById(R.id.sex_state);
        ImageView relationTypeView = (ImageView) findViewById(R.id.avatar_relationType);
        ImageView teamTypeView = (ImageView) findViewById(R.id.avatar_teamType);
        textView = (TextView) findViewById(R.id.chat_text);
        notificationListener = (LinearLayout) findViewById(R.id.info_frame);
        progressBar = (ProgressBar) findViewById(R.id.loading);
        errorView = (ImageView) findViewById(R.id.error);
        nickNameView.setNickNameSize(12.6f);
        roleDescView.setRoleDescViewSize(10f);
        nickNameView.setNickNameColor(-1);
        roleDescView.setRoleDescColor(-1);

        // An exception in any line skips the remaining resizes without surfacing.
        try {
            avatarView.getLayoutParams().width = DensityUtils.dp2px(AppEnv.getInstance().getContext(), 30);
            avatarView.getLayoutParams().height = DensityUtils.dp2px(AppEnv.getInstance().getContext(), 30);
            borderView.getLayoutParams().width = DensityUtils.dp2px(AppEnv.getInstance().getContext(), 30);
            borderView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            sexView.getLayoutParams().width = DensityUtils.dp2px(AppEnv.getInstance().getContext(), 9);
            sexView.getLayoutParams().height = DensityUtils.dp2px(AppEnv.getInstance().getContext(), 9);
            relationTypeView.getLayoutParams().width = (int)DensityUtils.dp2pxF(AppEnv.getInstance().getContext(), 12.75f);
            relationTypeView.getLayoutParams().height = (int)DensityUtils.dp2pxF(AppEnv.getInstance().getContext(), 9.75f);
            teamTypeView.getLayoutParams().width = (int)DensityUtils.dp2pxF(AppEnv.getInstance().getContext(), 12.75f);
            teamTypeView.getLayoutParams().height = (int)DensityUtils.dp2pxF(AppEnv.getInstance().getContext(), 9.75f);
        } catch (Exception e) {

        }
    }
}
