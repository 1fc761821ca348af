/*
 * Renders an outgoing dice message in a chat row. bindData reads the MsgInfo held by chatItem,
 * sets the avatar, and shows a spinner or error icon based on f_status. For failed sends it makes
 * the row open a confirm dialog that resends the message. It then shows or hides the sender info
 * block by message type and group, and finally draws the dice image through
 * DiceLeftItemView.bindDice. bindData relies on the view fields that initViews assigns.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.FeedAvatarMapper;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.view.CustomDialogFragment;

public class DiceRightItemView extends ChatItemView {
    private ImageView diceView;
    private ProgressBar progressBar;
    private ImageView errorView;
    /**
     * Kept from the constructor because the resend dialog casts it to FragmentActivity to reach
     * the support fragment manager.
     */
    private Context context;

    public DiceRightItemView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_dice_right_view;
    }

    @Override
    protected void bindData() {
        // With no chatItem or no msgInfo nothing is bound, and the views keep whatever state they
        // already had.
        if (chatItem != null && chatItem.msgInfo != null) {
            MsgInfo item = chatItem.msgInfo;

            bindAvatar(FeedAvatarMapper.toAvatar(item), avatarView);

            diceView.setTag(item);
            diceView.setOnLongClickListener(longClickListener);
            // Clearing the row click first drops a retry listener left by an earlier bind, unless
            // this message's f_status is still 2.
            setOnClickListener(null);

            // 正在发送
            if (item.f_status == 1) {
                // f_status 1 shows the spinner, 0 hides both indicators and 2 shows the error
                // icon; any other value leaves both indicators as they were.
                progressBar.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.INVISIBLE);
            }
            // 发送成功
            else if (item.f_status == 0) {
                progressBar.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.INVISIBLE);
            }
            // 发送失败
            else if (item.f_status == 2) {
                progressBar.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.VISIBLE);
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final CustomDialogFragment dialog = new CustomDialogFragment();
                        // 8 is the value of View.GONE, so the dialog is shown without a title.
                        dialog.setTitleVisibility(8);
                        dialog.setConfirmText("重新发送");
                        dialog.setConfirmColor(R.color.r_btn_orange_orange);
                        dialog.setContent("是否重新发送该消息？");
                        dialog.setConfirmListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                // The resend route depends on msgType: types 0, 1, 4 and 5 go
                                // through MsgQuery.resend, type 3 through resendDice, and any
                                // other type only closes the dialog. The message is read from
                                // chatItem when the button is pressed, not captured at bind time.
                                if (DiceRightItemView.this.chatItem.msgInfo.f_msgType == 0 ||
                                        DiceRightItemView.this.chatItem.msgInfo.f_msgType == 1 ||
                                        DiceRightItemView.this.chatItem.msgInfo.f_msgType == 4 ||
                                        DiceRightItemView.this.chatItem.msgInfo.f_msgType == 5) {
                                    MsgQuery.resend(DiceRightItemView.this.chatItem.msgInfo);
                                }
                                else if (DiceRightItemView.this.chatItem.msgInfo.f_msgType == 3) {
                                    MsgQuery.resendDice(DiceRightItemView.this.chatItem.msgInfo);
                                }
                            }
                        });
                        // Throws ClassCastException if this view was built with a Context that is
                        // not a FragmentActivity.
                        dialog.show(((FragmentActivity) context).getSupportFragmentManager(),
                                "send_text_again");
                    }
                });
            }

            // 是否显示群信息
            if (item.f_msgType == 0 || item.f_msgType == 1 ||
                    item.f_msgType == 4 || item.f_msgType == 5) {
                // 群
                if (item.f_groupId != 0) {
                    // Inside a group only type 0 shows sender info, with rank 5 getting the leader
                    // variant; group messages of types 1, 4 and 5 leave infoFrame untouched.
                    if (item.f_msgType == 0) {
                        if (item.f_fromRoleRank == 5) {
                            showGroupLeaderInfo(item);
                        } else {
                            showGroupMemberInfo(item);
                        }
                    }
                } else {
                    // A group id of 0 is treated as a private chat.
                    showPrivateInfo(item);
                }
            } else {
                infoFrame.setVisibility(View.GONE);
                // For other types the info block is hidden and the dice view's margins are zeroed.
                // The cast requires the dice view's parent to be a LinearLayout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.diceView.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                this.diceView.setLayoutParams(params);
            }

            // The dice image itself is drawn by the static helper shared with the incoming-side
            // view, after all status and info handling is done.
            DiceLeftItemView.bindDice(context, item, diceView);
        }
    }

    @Override
    protected void initViews() {
        initCommonViews();
        diceView = (ImageView) findViewById(R.id.chat_dice);
        progressBar = (ProgressBar) findViewById(R.id.loading);
        errorView = (ImageView) findViewById(R.id.error);

        infoFrame = (LinearLayout) findViewById(R.id.info_frame);
        initContentView(diceView);
    }
}
