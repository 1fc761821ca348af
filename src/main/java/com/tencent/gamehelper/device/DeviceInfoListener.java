/*
 * A callback with two methods: one receives status numbers and a message, the other receives two
 * untyped data objects.
 */
package com.tencent.gamehelper.device;

public interface DeviceInfoListener {
    public void notifyStatus(int start, int current, String msg);
    public void notifyData(int start, Object data1, Object data2);
}
