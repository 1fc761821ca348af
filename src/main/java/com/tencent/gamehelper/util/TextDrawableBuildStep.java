/*
 * Final builder step: creates the drawable from the text and fill colour.
 */
package com.tencent.gamehelper.util;

public interface TextDrawableBuildStep {
    TextDrawable build(String text, int color);
}
