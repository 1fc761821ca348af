package com.tencent.base.notification;

/**
 * Hears the events of one type posted to NotificationCenter.
 */
public interface NotificationListener<T> {
    void onNotify(T event);
}
