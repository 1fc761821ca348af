/*
 * Shows an outgoing distance message with feedback on its send status. bindData sets the avatar,
 * tags the icon with its MsgInfo and enables the icon click only for sent messages. It shows a
 * spinner or error icon from f_status, and for failed sends makes the row open an AlertDialog that
 * resends through MsgQuery.resend. The icon click follows the same flow as the incoming side: a
 * location check through ChatDistanceActivity, then a launch with the message and the chat target.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.FeedAvatarMapper;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.distance.ChatDistanceActivity;

public class DistanceRightChatItemView extends ChatItemView {
    private ProgressBar progressBar;
    private ImageView errorView;
    private ImageView contentIconText;

    public DistanceRightChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.distance_chatlayout_right;
    }

    @Override
    protected void initViews() {
        initCommonViews();
        contentIconText = (ImageView) findViewById(R.id.content_icon_text);
        progressBar = (ProgressBar) findViewById(R.id.loading);
        errorView = (ImageView) findViewById(R.id.error);

        infoFrame = (LinearLayout) findViewById(R.id.info_frame);
    }

    @Override
    protected void bindData() {
        if (chatItem == null || chatItem.msgInfo == null) {
            return;
        }

        MsgInfo item = chatItem.msgInfo;
        bindAvatar(FeedAvatarMapper.toAvatar(item), avatarView);
        contentIconText.setTag(item);
        contentIconText.setOnLongClickListener(longClickListener);
        contentIconText.setOnClickListener(contentClickListener);
        // The click listener is set and then removed when f_status is not 0, so only a message
        // that was sent successfully opens the distance screen.
        if (item.f_status != 0) {
            contentIconText.setOnClickListener(null);
        }
        // The row click is reset on every bind and only status 2 sets it again, so a retry
        // listener from an earlier bind does not survive a status change.
        setOnClickListener(null);

        // 正在发送
        if (item.f_status == 1) {
            // Status 1 means sending, 0 sent and 2 failed; other values leave both indicators
            // unchanged.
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
                    Spannable span = new SpannableString("重新发送");
                    // The span from 0 to 4 covers all four characters of the button label and
                    // colours it opaque red (alpha FF).
                    span.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    new AlertDialog.Builder(getContext())
                            .setMessage("是否重新发送该消息？")
                            .setPositiveButton(span, new DialogInterface.OnClickListener() {
                                @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Unlike the dice row, every message type resends through
                                    // MsgQuery.resend here, and chatItem is read at click time.
                                    MsgQuery.resend(chatItem.msgInfo);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create().show();
                }
            });
        }

        // Group messages of type 0 get leader info (rank 5) or member info, and private chats
        // (group id 0) of types 0, 1, 4 and 5 get private info.
        if (item.f_msgType == 0 || item.f_msgType == 1 ||
                item.f_msgType == 4 || item.f_msgType == 5) {
            // 群
            if (item.f_groupId != 0) {
                if (item.f_msgType == 0) {
                    if (item.f_fromRoleRank == 5) {
                        showGroupLeaderInfo(item);
                    } else {
                        showGroupMemberInfo(item);
                    }
                }
            } else {
                showPrivateInfo(item);
            }
        } else {
            // Any other type hides the info block.
            infoFrame.setVisibility(View.GONE);
        }
    }

    private OnClickListener contentClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view != null && view.getTag() != null && view.getTag() instanceof MsgInfo) {
                if (view.getContext() instanceof BaseActivity) {
                    final BaseActivity activity = (BaseActivity) view.getContext();
                    final MsgInfo msgInfo = (MsgInfo) view.getTag();
                    // Status is checked again at click time, so a message whose status is no
                    // longer 0 opens nothing.
                    if (msgInfo.f_status == 0) {
                        ChatDistanceActivity.checkLocation(activity, new ChatDistanceActivity.ChatDistanceCallback() {
                            @Override
                            public void onSuccess() {
                                ChatDistanceActivity.launch(activity, msgInfo, targetArgs != null ? targetArgs :
                                        new Object[]{targetRole, targetContact, targetGroup, targetExtra});
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                    }
                }
            }
        }
    };
}
