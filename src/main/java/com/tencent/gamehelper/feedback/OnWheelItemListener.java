package com.tencent.gamehelper.feedback;

/**
 * Told when an item of a WheelView other than the current one is tapped.
 */
public interface OnWheelItemListener {
    void onItemSelected(WheelView wheel, int index);
}
