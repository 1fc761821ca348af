/*
 * Renders a link share sent by the user, filling avatar and link card from the message JSON the
 * same way as the left-side view. It adds a status indicator: according to f_status it shows the
 * progress bar, the error icon, or neither. For status 2 it also installs a resend click listener
 * on the whole row.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.utils.DensityUtils;

import org.json.JSONObject;

/**
 * 应用内链接分享（右）条目
 */
public class LinkRightChatItemView extends ChatItemView {

    private ImageView avatarView;
    View linkView;
    private ProgressBar progressBar;
    private ImageView errorView;
    private TextView titleView;
    private TextView summaryView;
    private ImageView iconView;
    //长按监听
    private OnLongClickListener longClickListener = new RightLinkLongClickListener(this);
    //点击监听
    private OnClickListener clickListener = new RightLinkClickListener(this);
    Context context;

    public LinkRightChatItemView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_link_right_view;
    }

    @Override
    protected void initViews() {
        avatarView = (ImageView) findViewById(R.id.chat_avatar);
        linkView = findViewById(R.id.chat_link_view);
        progressBar = (ProgressBar) findViewById(R.id.loading);
        errorView = (ImageView) findViewById(R.id.error);
        titleView = (TextView) findViewById(R.id.share_tv_title);
        summaryView = (TextView) findViewById(R.id.share_tv_sunmmary);
        iconView = (ImageView) findViewById(R.id.share_iv_icon);
    }

    @Override
    protected void refresh() {
        if (item != null && item.msgInfo != null) {
            MsgInfo msgInfo = item.msgInfo;
            ImageLoader.getInstance().displayImage("" + msgInfo.f_fromRoleIcon, avatarView, DensityUtils.avatarOptions);
            JSONObject link = MsgTextUtil.getMsgLinkInfo(msgInfo);
            if (link != null) {
                String title = link.optString("title");
                titleView.setText(title);
                String summary = link.optString("summary");
                // An empty summary falls back to the title, and an empty icon URL falls back to
                // app_share below.
                if (TextUtils.isEmpty(summary)) {
                    summaryView.setText(title);
                } else {
                    summaryView.setText(summary);
                }
                String icon = link.optString("icon");
                if (!TextUtils.isEmpty(icon)) {
                    ImageLoader.getInstance().displayImage(icon, iconView);
                } else {
                    iconView.setImageResource(R.drawable.app_share);
                }
                linkView.setTag(msgInfo);
                linkView.setOnLongClickListener(longClickListener);
                linkView.setOnClickListener(clickListener);
                //条目本身不响应点击
                this.setOnClickListener(null);
            }
            // The row's click listener is cleared above only when link data exists; the status 2
            // branch sets the resend listener after that clearing, so it is not removed.
            switch (msgInfo.f_status) {
            // Status 0 hides both indicators; INVISIBLE keeps their space so the layout does not
            // shift.
            case 0:
                progressBar.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                break;

            case 1:
                progressBar.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.INVISIBLE);
                break;

            // Status 2 shows the error icon and makes a tap on the row resend; a status other than
            // 0, 1 or 2 leaves the indicators as they were.
            case 2:
                progressBar.setVisibility(View.INVISIBLE);
                errorView.setVisibility(View.VISIBLE);
                this.setOnClickListener(new LinkRightResendClickListener(this));
                break;
            }
        }
    }
}
