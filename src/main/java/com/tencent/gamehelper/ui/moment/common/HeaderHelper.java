package com.tencent.gamehelper.ui.moment.common;

/**
 * Holds the tag, badge and name spans of a moment header.
 */
public class HeaderHelper {
    private ForegroundSpanBuilder tagSpan;
    private DrawableTag badgeSpan;
    private ClickableForegroundColorSpan nameSpan;

    public void setTagSpans(ForegroundSpanBuilder tagSpan, DrawableTag badgeSpan) {
        this.tagSpan = tagSpan;
        this.badgeSpan = badgeSpan;
    }

    public void setNameSpan(ClickableForegroundColorSpan nameSpan) {
        this.nameSpan = nameSpan;
    }
}
