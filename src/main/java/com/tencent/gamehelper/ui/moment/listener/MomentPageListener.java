package com.tencent.gamehelper.ui.moment.listener;

/**
 * Marks the screen a moment page list belongs to.
 */
public interface MomentPageListener {
}
