// Stand-in for the X5 web view's value callback (com.tencent.smtt.sdk.ValueCallback).
package com.tencent.smtt.sdk;

/** Receives one value, e.g. the file chosen for an upload. */
public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
