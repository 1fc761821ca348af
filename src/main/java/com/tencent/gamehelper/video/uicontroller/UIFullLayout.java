/*
 * The base constructor inflates video_ui_full and calls refresh, and the constructor here then
 * wires back, refresh, send and share. Chat lines reach the layout through the style it returns
 * from getUIStyle, and each one is added to danmuList and removed later by a task posted on the
 * base class's handler. The style's onDestroy calls release, which drops every removal still
 * pending.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.video.ConfigVideo;
import com.tencent.gamehelper.video.player.PlayerController;

/**
 * Controls over a live video in full screen: back, title, online count, share (when the config
 * shows it), refresh, and a text input whose messages go to the player's message handler. Chat
 * messages passed to its style show over the video for a few seconds.
 */
public class UIFullLayout extends UIBaseLayout implements View.OnClickListener {
    /**
     * How long each chat line stays on screen, in milliseconds.
     */
    private static final long DANMU_SHOW_MS = 5000;

    private final LinearLayout danmuList;
    private final EditText input;

    /**
     * Returned by getUIStyle, so the host sends its chat lines and its destroy call here instead
     * of to UIStyle.DEFAULT.
     */
    private final UIStyle danmuStyle = new UIStyle() {
        @Override
        public void onDestroy() {
            release();
        }

        @Override
        public void showDanmu(MsgInfo msgInfo, int type) {
            // The line reads sender role name, a full-width colon, then the message text.
            final TextView line = new TextView(getContext());
            line.setText(msgInfo.f_fromRoleName + "：" + msgInfo.f_content);
            // The colour is a resource id that is turned into a colour when the text colour is
            // set. A normal message keeps the default; an own or official message gets its own
            // colour.
            int color = R.color.video_danmu_normal;
            if (type == ConfigVideo.VC_DANMAKU_MSG_MYSELF) {
                color = R.color.video_danmu_self;
            } else if (type == ConfigVideo.VC_DANMAKU_MSG_OFFICIAL) {
                color = R.color.video_danmu_official;
            }
            line.setTextColor(getResources().getColor(color));
            danmuList.addView(line);
            // The removal runs on the base handler. After release has cleared that handler, the
            // removal never runs and the line stays in the list.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    danmuList.removeView(line);
                }
            }, DANMU_SHOW_MS);
        }
    };

    public UIFullLayout(Context context, ConfigVideo config, PlayerController playerController) {
        super(context, config, playerController, R.layout.video_ui_full);
        danmuList = (LinearLayout) findViewById(R.id.live_danmu_list);
        input = (EditText) findViewById(R.id.live_danmu_input);
        findViewById(R.id.live_full_back).setOnClickListener(this);
        findViewById(R.id.live_refresh).setOnClickListener(this);
        findViewById(R.id.live_danmu_send).setOnClickListener(this);
        // The share button stays hidden unless config.showShare is set.
        View share = findViewById(R.id.live_share);
        share.setOnClickListener(this);
        share.setVisibility(config.showShare ? VISIBLE : GONE);
    }

    @Override
    public UIStyle getUIStyle() {
        return danmuStyle;
    }

    @Override
    public void refresh() {
        super.refresh();
        TextView onlineText = (TextView) findViewById(R.id.live_online_num);
        onlineText.setText(getContext().getString(R.string.video_online_num, config.totalCount));
        // hideOnlieText hides the count; the text is set either way.
        onlineText.setVisibility(config.hideOnlieText ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_full_back:
                // backSmall: back returns to the small player; otherwise it leaves the screen.
                if (config.backSmall) {
                    uiListener.onExitFullScreen();
                } else {
                    uiListener.onBack();
                }
                break;
            case R.id.live_share:
                uiListener.onAction();
                break;
            case R.id.live_refresh:
                // Asks the host for fresh play URLs, then plays the config from the start.
                reloadLive();
                break;
            case R.id.live_danmu_send:
                // The text is trimmed first, so blank input sends nothing and stays in the field.
                // Sent text goes to the player controller's listener, and the field is cleared
                // afterwards.
                String text = input.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    playerController.sendMessage(text);
                    input.setText("");
                }
                break;
        }
    }
}
