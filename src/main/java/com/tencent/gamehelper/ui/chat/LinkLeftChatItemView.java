/*
 * Renders a received in-app link share in the chat list. initViews looks up the child views once
 * and saves the link box's original background. refresh fills the sender header in one of three
 * ways: messages with no group id, official messages, and normal messages. It then fills the link
 * card from the JSON returned by MsgTextUtil.getMsgLinkInfo. The message is stored as the link
 * box's tag before the shared long-click and click listeners are attached.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.utils.DensityUtils;

import org.json.JSONObject;

/**
 * 应用内链接分享（左）条目
 */
public class LinkLeftChatItemView extends ChatItemView {

    private ImageView avatarView;
    View linkView;
    private TextView nicknameView;
    private TextView jobView;
    private TextView levelView;
    private LinearLayout infoFrame;
    private ImageView deviceView;
    private TextView titleView;
    private TextView summaryView;
    private ImageView iconView;
    /**
     * Captured in initViews and put back for normal messages after an official message has
     * replaced it.
     */
    private Drawable defaultLinkBg;
    //长按监听
    private OnLongClickListener longClickListener = new LeftLinkLongClickListener(this);
    //点击监听
    private OnClickListener clickListener = new LeftLinkClickListener(this);
    Context context;

    public LinkLeftChatItemView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_link_left_view;
    }

    @Override
    protected void initViews() {
        avatarView = (ImageView) findViewById(R.id.chat_avatar);
        linkView = findViewById(R.id.chat_link_view);
        defaultLinkBg = linkView.getBackground();
        nicknameView = (TextView) findViewById(R.id.chat_nickname);
        jobView = (TextView) findViewById(R.id.job);
        levelView = (TextView) findViewById(R.id.level);
        infoFrame = (LinearLayout) findViewById(R.id.info_frame);
        deviceView = (ImageView) findViewById(R.id.online_device);
        
        titleView = (TextView) findViewById(R.id.share_tv_title);
        summaryView = (TextView) findViewById(R.id.share_tv_sunmmary);
        iconView = (ImageView) findViewById(R.id.share_iv_icon);
    }

    @Override
    protected void refresh() {
        // Does nothing until an item carrying a message is bound.
        if (item != null && item.msgInfo != null) {
            MsgInfo msgInfo = item.msgInfo;
            // Prefixing "" turns a null icon into the text "null" rather than passing null.
            ImageLoader.getInstance().displayImage("" + msgInfo.f_fromRoleIcon, avatarView, DensityUtils.avatarOptions);
            
            // With group id 0 the sender info row, the link box's margins and the device icon are
            // all removed.
            if (msgInfo.f_groupId == 0) {
                infoFrame.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linkView.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                linkView.setLayoutParams(params);
                deviceView.setVisibility(View.GONE);
            } else if (msgInfo.f_officially) {// 官方消息
                // Official senders get their own nickname color, empty job and level, and the
                // official icon and background.
                infoFrame.setVisibility(View.VISIBLE);
                deviceView.setVisibility(View.VISIBLE);
                nicknameView.setText(msgInfo.f_fromRoleName + "");
                nicknameView.setTextColor(0xFFFF3D4A);
                jobView.setText("");
                levelView.setText("");
                deviceView.setImageResource(R.drawable.officially_message);
                linkView.setBackgroundResource(R.drawable.officially_message_bg);
            } else {// 正常消息
                infoFrame.setVisibility(View.VISIBLE);
                deviceView.setVisibility(View.VISIBLE);
                nicknameView.setText(msgInfo.f_fromRoleName + "");
                nicknameView.setTextColor(0xFF888888);
                // Restores the saved background, since an earlier official message may have
                // replaced it on this view.
                linkView.setBackgroundDrawable(defaultLinkBg);
                jobView.setText(msgInfo.f_fromRoleJob + "");
                // For example a level string of 30 shows as "Lv30".
                levelView.setText("Lv" + msgInfo.f_stringFromRoleLevel + "");
                // f_from 1 shows the PC device icon; any other value shows the mobile one.
                if (msgInfo.f_from == 1)
                    deviceView.setImageResource(R.drawable.contact_target_device_pc);
                else
                    deviceView.setImageResource(R.drawable.contact_target_device_mobile);
            }

            JSONObject link = MsgTextUtil.getMsgLinkInfo(msgInfo);
            // Without link data the card keeps whatever it showed before and no listeners are
            // attached.
            if (link != null) {
                String title = link.optString("title");
                titleView.setText(title);
                String summary = link.optString("summary");
                // An empty summary falls back to the title.
                if (TextUtils.isEmpty(summary)) {
                    summaryView.setText(title);
                } else {
                    summaryView.setText(summary);
                }
                String icon = link.optString("icon");
                // An empty icon URL uses the bundled app_share image.
                if (!TextUtils.isEmpty(icon)) {
                    ImageLoader.getInstance().displayImage(icon, iconView);
                } else {
                    iconView.setImageResource(R.drawable.app_share);
                }
                // The tag carries the message to the shared listeners.
                linkView.setTag(msgInfo);
                linkView.setOnLongClickListener(longClickListener);
                linkView.setOnClickListener(clickListener);
                //条目本身不响应点击
                this.setOnClickListener(null);
            }
        }
    }
}
