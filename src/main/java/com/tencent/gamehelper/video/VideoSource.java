package com.tencent.gamehelper.video;

/**
 * Where a live room's video comes from: by video id (playerType 0) or by play URL (playerType 1),
 * and whether the URL is refreshed while playing.
 */
public class VideoSource {
    public boolean isUpdate;
    public int playerType;
    public String vid;
    public String playUrl;
}
