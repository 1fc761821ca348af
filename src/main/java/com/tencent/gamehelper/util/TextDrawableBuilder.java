/*
 * A single mutable object plays all three builder steps, each method returning itself typed as the
 * next step. A chain runs newBuilder(), getPrimary() to set width and height, asBuilder(), then
 * getSecondary(), which switches the shape to an oval, and finally build(text, color), which
 * stores both and copies everything into a new TextDrawable.
 */
package com.tencent.gamehelper.util;

import android.graphics.Typeface;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;

public class TextDrawableBuilder implements ValueProvider, TextDrawableBuildStep, TextDrawableStyleStep {
    public float radius;
    String text = "";
    int color = -7829368;
    public int textColor = -1;
    int borderWidth = 0;
    /**
     * A value of -1 for width, height or fontSize makes TextDrawable size from its bounds.
     */
    int width = -1;
    int height = -1;
    RectShape shape = new RectShape();
    Typeface typeface = Typeface.create("sans-serif-light", 0);
    int fontSize = -1;
    boolean bold = false;
    boolean upperCase = false;

    TextDrawableBuilder() {
    }

    @Override // com.tencent.gamehelper.util.TextDrawableStyleStep
    public TextDrawableStyleStep setWidth(int width) {
        this.width = width;
        return this;
    }

    @Override // com.tencent.gamehelper.util.TextDrawableStyleStep
    public TextDrawableStyleStep setHeight(int height) {
        this.height = height;
        return this;
    }

    @Override // com.tencent.gamehelper.util.ValueProvider
    public TextDrawableStyleStep getPrimary() {
        return this;
    }

    @Override // com.tencent.gamehelper.util.TextDrawableStyleStep
    public ValueProvider asBuilder() {
        return this;
    }

    @Override // com.tencent.gamehelper.util.ValueProvider
    public TextDrawableBuildStep getSecondary() {
        this.shape = new OvalShape();
        return this;
    }

    @Override // com.tencent.gamehelper.util.TextDrawableBuildStep
    public TextDrawable build(String text, int color) {
        // Text and colour are written into this shared builder, so a second build reuses every
        // other earlier setting.
        this.color = color;
        this.text = text;
        return new TextDrawable(this);
    }
}
