/*
 * Size-setting builder step; asBuilder returns to the ValueProvider step to continue the chain.
 */
package com.tencent.gamehelper.util;

public interface TextDrawableStyleStep {
    ValueProvider asBuilder();

    TextDrawableStyleStep setHeight(int height);

    TextDrawableStyleStep setWidth(int width);
}
