// Stand-in for the TIM IM SDK (com.tencent.TIMLogLevel): the SDK's log level.
package com.tencent;

/** The level TIMManager.setLogLevel takes. */
public enum TIMLogLevel {
    OFF
}
