package com.tencent.gamehelper.ui.moment.model;

import org.json.JSONObject;

/**
 * Content of a shared-button moment: a thumbnail, text and summary, and the button (linkInfo)
 * a tap runs.
 */
public class ButtonContent {
    public String thumbnailUrl;
    public String text;
    public String summary;
    public JSONObject linkInfo;
}
