package com.tencent.gamehelper.ui.moment.common;

import android.text.method.LinkMovementMethod;

/**
 * Lets the clickable names and entries in the like and comment texts of a moment take taps.
 */
public class LinkMovementHandler extends LinkMovementMethod {
}
