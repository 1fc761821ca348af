/*
 * Shows an incoming distance message in a chat row as a tappable icon. bindData attaches the
 * MsgInfo to the icon as its tag and sets up the sender info block by message type and group.
 * Tapping the icon runs contentClickListener, which reads that tag back and asks
 * ChatDistanceActivity.checkLocation for a location check. On success it launches
 * ChatDistanceActivity with the message and the chat target.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.FeedAvatarMapper;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.distance.ChatDistanceActivity;

public class DistanceLeftChatItemView extends ChatItemView {
    private ImageView contentIconText;

    public DistanceLeftChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.distance_chatlayout_left;
    }

    @Override
    protected void initViews() {
        initCommonViews();
        contentIconText = (ImageView) findViewById(R.id.content_icon_text);
        infoFrame = (LinearLayout) findViewById(R.id.info_frame);
    }

    @Override
    protected void bindData() {
        // Returns early with nothing bound when there is no message.
        if (chatItem == null || chatItem.msgInfo == null) {
            return;
        }

        MsgInfo item = chatItem.msgInfo;
        bindAvatar(FeedAvatarMapper.toAvatar(item), avatarView);
        // contentClickListener later casts this tag back to MsgInfo, so without it a click does
        // nothing.
        contentIconText.setTag(item);
        contentIconText.setOnLongClickListener(longClickListener);
        contentIconText.setOnClickListener(contentClickListener);

        // 是否显示群信息
        if (item.f_msgType == 0 || item.f_msgType == 1 ||
                item.f_msgType == 4 || item.f_msgType == 5) {
            // 群
            if (item.f_groupId != 0) {
                // Group rows show sender info only for type 0, and rank 5 selects the leader
                // variant.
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
            // Types other than 0, 1, 4 and 5 hide the info block.
            infoFrame.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks are ignored unless the tag holds a MsgInfo and the view's context is a
            // BaseActivity.
            if (view != null && view.getTag() != null && view.getTag() instanceof MsgInfo) {
                if (view.getContext() instanceof BaseActivity) {
                    final BaseActivity activity = (BaseActivity) view.getContext();
                    final MsgInfo msgInfo = (MsgInfo) view.getTag();
                    ChatDistanceActivity.checkLocation(activity, new ChatDistanceActivity.ChatDistanceCallback() {
                        @Override
                        public void onSuccess() {
                            // targetArgs is used when it is set; otherwise the four target fields
                            // are packed in the order role, contact, group, extra.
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
    };
}
