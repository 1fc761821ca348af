package com.tencent.gamehelper.view.hexagonview;

/**
 * Text drawn at one corner of a RegularHexagonView: the text, its size in pixels and its colour
 * resource.
 */
public class Label {
    private final String text;
    private final float textSize;
    private final int colorRes;

    public Label(String text, float textSize, int colorRes) {
        this.text = text;
        this.textSize = textSize;
        this.colorRes = colorRes;
    }

    public String getText() {
        return text;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getColorRes() {
        return colorRes;
    }
}
