package com.tencent.skin;

/**
 * Stand-in for the Tencent skin library: which property of a view a skin attribute sets.
 */
public enum SkinSupportType {
    Background,
    /** A TextView's compound drawables: attributes left, top, right, bottom (-1 for none). */
    TextDrawable,
    /** A TextView's right compound drawable. */
    TextDrawableRight
}
