package com.tencent.gamehelper.ui.moment.common;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

/**
 * A tag shown before a name in a moment header: its text and border colours, background, paddings,
 * text size, corner radius and icon, set through Builder. Subclasses act on a tap in
 * onSpanClick.
 */
public class ForegroundSpanBuilder {
    protected final Builder style;

    public ForegroundSpanBuilder(Builder builder) {
        this.style = builder;
    }

    /**
     * Called when the tag is tapped; rect is where it is drawn.
     */
    public void onSpanClick(View view, Rect rect) {
    }

    /**
     * The look of a tag.
     */
    public static class Builder {
        int textColor;
        int borderColor;
        int backgroundColor;
        int borderStyle;
        int borderWidth;
        int horizontalPadding;
        int verticalPadding;
        int tagPadding;
        int textSize;
        int cornerRadius;
        int iconMargin;
        Bitmap icon;

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder borderColor(int color) {
            borderColor = color;
            return this;
        }

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder borderStyle(int style) {
            borderStyle = style;
            return this;
        }

        public Builder borderWidth(int width) {
            borderWidth = width;
            return this;
        }

        public Builder horizontalPadding(int padding) {
            horizontalPadding = padding;
            return this;
        }

        public Builder verticalPadding(int padding) {
            verticalPadding = padding;
            return this;
        }

        public Builder tagPadding(int padding) {
            tagPadding = padding;
            return this;
        }

        public Builder textSize(int size) {
            textSize = size;
            return this;
        }

        public Builder cornerRadius(int radius) {
            cornerRadius = radius;
            return this;
        }

        public Builder iconMargin(int margin) {
            iconMargin = margin;
            return this;
        }

        public Builder icon(Bitmap bitmap) {
            icon = bitmap;
            return this;
        }
    }
}
