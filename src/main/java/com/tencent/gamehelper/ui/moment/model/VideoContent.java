package com.tencent.gamehelper.ui.moment.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Content of a video moment: its text, the video covers, the size of the first cover and the play
 * info handed to the player.
 */
public class VideoContent {
    public String text;
    public List<String> coverUrls = new ArrayList<String>();
    public int width;
    public int height;
    public String playInfo;
}
