package com.tencent.gamehelper.video.uicontroller;

import com.tencent.gamehelper.model.MsgInfo;

/**
 * The part of a control layout that follows the host's life and shows chat messages over the video
 * (danmu). DEFAULT shows nothing.
 */
public class UIStyle {
    public static final UIStyle DEFAULT = new UIStyle();

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * @param type ConfigVideo.VC_DANMAKU_MSG_* (normal, own, official)
     */
    public void showDanmu(MsgInfo msgInfo, int type) {
    }
}
