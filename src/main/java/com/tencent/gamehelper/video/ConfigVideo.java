/*
 * Carries the settings for one video playback as public mutable fields, and is serializable so it
 * can be passed as one object. The constants give the codes used for the source, video type, queue
 * mode, quality, danmu state, message type and notice fields. Instances come only from
 * newInstance, because the constructor is private.
 */
package com.tencent.gamehelper.video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Video Config
 * 视频配置类
 */
public class ConfigVideo implements Serializable {

    //视频播放源
    public static final int VC_VIDEO_SOURCE_TVK = 0;
    public static final int VC_VIDEO_SOURCE_URL = 1;

    //直播点播回放类型
    public static final int VC_VIDEO_TYPE_VOD = 0;
    public static final int VC_VIDEO_TYPE_LIVE = 1;
    public static final int VC_VIDEO_TYPE_REP = 3;
    /**
     * These codes are not in declaration order: VC_LIVE_TYPE_REP is 2 and VC_VIDEO_TYPE_REP is 3.
     * Compare against the named constants rather than by position.
     */
    public static final int VC_LIVE_TYPE_REP = 2;

    //回放播放队列类型
    public static final int VC_VIDEO_PLAY_ONCE = 0;
    public static final int VC_VIDEO_PLAY_SEQUENCE = 1;

    //清晰度ID
    public static final String VC_QUALITY_UNDEFN_ID = "non";
    /**
     * Quality ids are short lowercase strings, matching the String type of quality and of the
     * qualityList entries.
     */
    public static final String VC_QUALITY_MSD = "msd";
    public static final String VC_QUALITY_SD = "sd";
    public static final String VC_QUALITY_HD = "hd";
    public static final String VC_QUALITY_SHD = "shd";
    public static final String VC_QUALITY_FHD = "fhd";

    //清晰度文字
    public static final String VC_QUALITY_UNDEFN_TEXT = "未知";

    //弹幕状态
    public static final int VC_DANMU_CLOSE = 0;
    public static final int VC_DANMU_OPEN = 1;
    public static final int VC_DANMU_HALF = 2;
    public static final int VC_DANMU_TWO = 3;

    //弹幕消息类型
    public static final int VC_DANMAKU_MSG_NORMAL = 1;
    public static final int VC_DANMAKU_MSG_MYSELF = 2;
    public static final int VC_DANMAKU_MSG_OFFICIAL = 3;

    //自定义提示消息ID
    public static final int VC_NOTICE_TEXT = 0;

    //提示默认窗口类型
    public static final int VC_NOTICE_NONWIFI = 1;
    public static final int VC_NOTICE_LOADING_ERROR = 2;
    public static final int VC_NOTICE_NETWORK_ERROR = 3;

    public static final int VC_TITLE_LENGTH = 16;

    public int source;
    public int videoType;
    public long groupId;
    public String videoId;
    public String playUrl;
    public String title;
    public String quality;
    public int danmuMode;
    public boolean updateUrl;
    public boolean showShare;
    public boolean backSmall;
    public long imageGroupId;
    public int showIGroup;
    public String route;
    /**
     * Kept as a String that defaults to "0", so a new instance has a count without any null check.
     */
    public String totalCount = "0";
    /**
     * Starts empty rather than null on each new instance.
     */
    public List<String> qualityList = new ArrayList<>();
    public boolean hideOnlieText = false;

    private ConfigVideo() {

    }

    /**
     * The only way to create an instance. Every field starts at its Java default, except
     * totalCount and qualityList.
     */
    public static ConfigVideo newInstance() {
        return new ConfigVideo();
    }
}
